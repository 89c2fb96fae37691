/*
 * Adds nothing to Control; painting and behaviour come from Control.
 */
package lanrelin.ui.controls;

/**
 * <p>带有DB属性的基本控件 </p>
 */
public class DBControl extends Control 
{
	public DBControl()
	{
		super();
	}
}
