/*
 * Control subclass with only an empty constructor, so all its behaviour comes from Control.
 */
package lanrelin.ui.controls;

public class TreeView extends Control
{

    public TreeView()
    {
    }
}
