/*
 * Popup menu control shown by a palette image loaded in the constructor; style is excluded from
 * generated property code.
 */
package lanrelin.ui.controls;

import lanrelin.LanreLin;

public class PopupMenu extends CustomControl
{

    public PopupMenu()
    {
        imageFile = LanreLin.appPath + "images/compalette/popupmenu_1.gif";
        getImage();
    }

    public boolean isPropertyCode(String propname)
    {
        if(propname.equals("style"))
            return false;
        else
            return super.isPropertyCode(propname);
    }
}
