/*
 * Same as DBLabel except that its unit is mm.
 */
package lanrelin.ui.controls;

public class JRDBLabel extends DBLabel {
	public JRDBLabel() {
		unit = "mm";
	}
}
