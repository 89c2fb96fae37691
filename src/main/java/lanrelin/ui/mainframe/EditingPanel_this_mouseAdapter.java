/*
 * Forwards mouse presses on an EditingPanel to its this_mousePressed; all other mouse events are
 * ignored.
 */
package lanrelin.ui.mainframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditingPanel_this_mouseAdapter extends MouseAdapter
{
    EditingPanel adaptee;

    EditingPanel_this_mouseAdapter(EditingPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.this_mousePressed(e);
    }
}
