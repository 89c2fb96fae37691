/*
 * A lookup select type that inherits all of its behaviour from DBSelect.
 */
package lanrelin.ui.controls;

public class DBLookupSelect extends DBSelect
{
}
