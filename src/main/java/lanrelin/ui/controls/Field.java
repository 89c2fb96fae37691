/*
 * Field control whose generated creation code passes its FieldName and Type properties as quoted
 * string arguments, e.g. var field1 = new Field("Name","String"). The line is registered under the
 * parent's name, or null at top level.
 */
package lanrelin.ui.controls;

import lanrelin.ui.designer.AbstractGenSourceCode;

public class Field extends CustomControl {
	// Instances methods

	public Field() {
	}

	public void getCreateCode(AbstractGenSourceCode gen) {
		// var
		String code = "var " + getName() + " = " + "new ";
		// class
		code += getClassName();
		code += "(";
		// fieldname
		code += "\"" + instanceDoc.getproperty("FieldName") + "\"";
		code += ",";
		// type
		code += "\"" + instanceDoc.getproperty("Type") + "\"";
		code += ")";

		String parentName = null;
		if (parent != designer)
			parentName = ((JCLControl) parent).getName();

		gen.addComponentCode(getName(), parentName, code);
	}
}
