/*
 * Span measured in millimetres, with all painting inherited from Span.
 */
package lanrelin.ui.controls;

public class JRLabel extends Span
{

    public JRLabel()
    {
        unit = "mm";
    }
}
