/*
 * Button subclass with only an empty constructor, so all its behaviour comes from Button.
 */
package lanrelin.ui.controls;

public class Reset extends Button
{

    public Reset()
    {
    }
}
