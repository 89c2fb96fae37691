/*
 * Stand-in for the pages' runtime script library (jcl/jcl.js), the maker's, which can't be had
 * here. It holds only what the program's pages call: Reflector, which the member list runs, and a
 * constructor for each control class that the designer's generated init() code creates, with the
 * lists its Add calls fill and the methods it calls. The controls draw nothing.
 */

function Reflector() {
}

/* "name:type;" for each member of o; a method's type is "function(its parameters)". */
Reflector.prototype.getMembers = function (o) {
  var s = "";
  for (var k in o) {
    var t = typeof o[k];
    if (t == "function")
      t = "function(" + (/\(([^)]*)\)/.exec(String(o[k])) || ["", ""])[1].replace(/\s+/g, "") + ")";
    s += k + ":" + t + ";";
  }
  return s;
};

/* A list property: init() calls Add(item) or, for options, Add(name, value). */
function List() {
  this.items = [];
}

List.prototype.Add = function (item, value) {
  this.items.push(arguments.length > 1 ? {name: item, value: value} : item);
};

/* Each control is made as "new Class(parent)", which it ignores, and gets its style and
   properties assigned. */
function control(lists, methods) {
  var c = function () {
    this.style = {};
    for (var i = 0; i < lists.length; i++)
      this[lists[i]] = new List();
  };
  for (var m in methods)
    c.prototype[m] = methods[m];
  return c;
}

var Button = control([]), Submit = control([]), Reset = control([]), Edit = control([]),
    CheckBox = control([]), Radio = control([]), Span = control([]), Div = control([]),
    DateInput = control([]), FileUpload = control([]), TreeView = control([]),
    PopupMenu = control([]), DBEdit = control([]), DBMemo = control([]),
    DBCheckBox = control([]), DBLabel = control([]), DBNavigator = control([]),
    DBPageNavigator = control([]), JRBand = control([]), JRDetailBand = control([]),
    JRLabel = control([]), JRDBLabel = control([]);

var Select = control(["options"]), DBSelect = control(["options"]),
    DBLookupSelect = control(["options"]), DBRadioGroup = control(["Items", "Values"]),
    Grid = control(["Columns"]), DBGrid = control(["Columns"]), Column = control(["PickList"]);

/* TabSet1.Add('caption', child) for each page, then SetSelectIndex(index). */
var TabSet = control([], {
  Add: function (caption, page) {
    this.pages = this.pages || [];
    this.pages.push({caption: caption, page: page});
  },
  SetSelectIndex: function (index) {
    this.SelectIndex = index;
  }
});

/* new DataSet(master), then Fields.Add, Params.Add and Open() when Active. */
var DataSet = control(["Fields", "Params"], {
  Open: function () {
    this.Active = true;
  }
});

var WF_Client = control([], {
  Open: function () {
    this.Active = true;
  }
});

/* Preview() when its Preview property is true. */
var JRPage = control([], {
  Preview: function () {
  }
});

/* new Field("FieldName", "Type") and new Param("Name", "Type"). */
function Field(fieldName, type) {
  this.FieldName = fieldName;
  this.Type = type;
}

function Param(name, type) {
  this.Name = name;
  this.Type = type;
}
