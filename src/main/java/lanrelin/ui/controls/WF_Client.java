/*
 * Control whose Active property becomes an Open() call in generated runtime code instead of
 * ordinary property code; its painting is the base class's.
 */
package lanrelin.ui.controls;

import java.awt.Graphics;

import org.w3c.dom.Element;

import lanrelin.ui.designer.AbstractGenSourceCode;

public class WF_Client extends Control
{

    public WF_Client()
    {
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    public boolean isPropertyCode(String propname)
    {
        if(propname.equals("Active"))
            return false;
        else
            return super.isPropertyCode(propname);
    }

    /**
     * Emits name.Open() after the base output only when Active is "true". The call is filed under
     * the parent's name, or under null when the parent is the designer.
     */
    public void getRunTimeCode(AbstractGenSourceCode gen, Element property, String parentProp)
    {
        super.getRunTimeCode(gen, property, parentProp);
        String propname = property.getAttribute("name");
        if(propname.equals("Active"))
        {
            String value = property.getAttribute("value");
            if(value.equals("true"))
            {
                String code = getName() + ".Open()";
                String parentName = null;
                if(parent != designer)
                    parentName = ((JCLControl)parent).getName();
                gen.addComponentCode(getName(), parentName, code);
            }
        }
    }
}
