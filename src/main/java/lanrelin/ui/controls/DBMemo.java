/*
 * A memo control type that adds nothing to what Area already provides.
 */
package lanrelin.ui.controls;

public class DBMemo extends Area
{
}
