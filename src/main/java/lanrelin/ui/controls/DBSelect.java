/*
 * A select control that writes its options as Add calls instead of a property assignment.
 * isPropertyCode keeps options out of the property code, and getAddObjectCode builds each call
 * under the parent control's name, or with no parent name when the parent is the designer.
 */
package lanrelin.ui.controls;

import org.w3c.dom.Element;

import lanrelin.ui.designer.AbstractGenSourceCode;

public class DBSelect extends Select {
	public boolean isPropertyCode(String propname) {
		if (propname.equals("options"))
			return false;
		return super.isPropertyCode(propname);
	}

	public void getAddObjectCode(AbstractGenSourceCode gen, Element object,
			String attrName, String parentProp) {
		if (parentProp.equals("options.")) {
			String code = "";
			String value = object.getAttribute(attrName);
			// Only the value attribute is quoted. For a control s1 with an option named a and
			// value 1, the line is s1.options.Add('a','1').
			if(attrName.equals("value"))
				value = "'" + value + "'";
			String name = "'" + object.getAttribute("name") + "'";
			code += getName() + "." + parentProp + "Add(" + name + "," + value
					+ ")";
			String parentName = null;
			if (parent != designer)
				parentName = ((JCLControl) parent)
						.getName();
			gen.addComponentCode(getName(), parentName, code);
		} else {
			super.getAddObjectCode(gen, object, attrName, parentProp);
		}
	}
}
