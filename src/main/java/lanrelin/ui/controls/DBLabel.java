/*
 * A label control type that adds nothing to what Span already provides.
 */
package lanrelin.ui.controls;

public class DBLabel extends Span
{
}
