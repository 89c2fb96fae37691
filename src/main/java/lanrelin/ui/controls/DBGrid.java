/*
 * A grid control type that adds nothing to what Grid already provides.
 */
package lanrelin.ui.controls;

public class DBGrid extends Grid
{
}
