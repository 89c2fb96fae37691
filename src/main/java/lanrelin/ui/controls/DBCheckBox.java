/*
 * A CheckBox subclass that adds nothing; it paints exactly like CheckBox.
 */
package lanrelin.ui.controls;

public class DBCheckBox extends CheckBox
{
	public DBCheckBox()
	{
		super();
	}
}
