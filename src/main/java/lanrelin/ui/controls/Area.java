package lanrelin.ui.controls;

/**
 * Multi-line text input (a textarea), painted like Edit with the text starting at the top.
 */
public class Area extends Edit
{
	public Area()
	{
		v_textAlign = "top";
	}
}
