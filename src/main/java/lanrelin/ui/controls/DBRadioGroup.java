/*
 * Keeps Items and Values out of property code; every other property name is decided by the base
 * control.
 */
package lanrelin.ui.controls;

public class DBRadioGroup extends DBControl
{
	public boolean isPropertyCode(String propname)
	{
		if(propname.equals("Items"))
			return false;
		if(propname.equals("Values"))
			return false;
		return super.isPropertyCode(propname);
	}
}
