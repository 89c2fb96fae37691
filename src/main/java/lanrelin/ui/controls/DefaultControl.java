package lanrelin.ui.controls;

/**
 * Bean used for a class definition whose own Java class cannot be created (see
 * ClassDefine.createObject). It behaves as a plain Control: a dashed box with its text.
 */
public class DefaultControl extends Control
{
	public DefaultControl()
	{
		super();
	}
}
