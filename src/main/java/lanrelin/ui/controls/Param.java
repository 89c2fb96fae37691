/*
 * Design-time parameter control that emits its creation statement from its Name and Type
 * properties.
 */
package lanrelin.ui.controls;

import lanrelin.ui.designer.AbstractGenSourceCode;

public class Param extends CustomControl
{

    public Param()
    {
    }

    /**
     * For a Name of id and a Type of int, the statement ends in ("id","int"), with values quoted
     * as stored. parentName stays null when the parent is the designer.
     */
    public void getCreateCode(AbstractGenSourceCode gen)
    {
        String code = "var ";
        code += getName() + " = ";
        code += "new ";
        code += getClassName();
        code += "(";
        code += "\"" + instanceDoc.getproperty("Name") + "\"";
        code += ",";
        code += "\"" + instanceDoc.getproperty("Type") + "\"";
        code += ")";

        String parentName = null;
        if(parent != designer)
            parentName = ((JCLControl)parent).getName();
        gen.addComponentCode(getName(), parentName, code);
    }
}
