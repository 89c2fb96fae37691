/*
 * A navigator control type that adds nothing to what DBControl provides.
 */
package lanrelin.ui.controls;

public class DBNavigator extends DBControl
{
}
