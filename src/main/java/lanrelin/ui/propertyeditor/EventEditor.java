/*
 * Panel that shows a public EventTable in a borderless scroll pane, framed by a black line border,
 * so callers can fill the table directly.
 */
package lanrelin.ui.propertyeditor;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EventEditor extends JPanel {
    private BorderLayout borderLayout1 = new BorderLayout();
    private BoxLayout2 boxLayout21 = new BoxLayout2();
    private BoxLayout2 boxLayout22 = new BoxLayout2();

    private JScrollPane jScrollPane1 = new JScrollPane();
    public EventTable eventTable = new EventTable();
    
    public EventEditor() {
    	super();
        init();
    }

    public void init() {

    	this.setSize(new Dimension(100,200));
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setLayout(borderLayout1);
        // A null constraint puts the scroll pane in the BorderLayout center, so it fills the
        // panel.
        this.add(jScrollPane1, null);

        jScrollPane1.getViewport().add(eventTable, null);
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
    }
}
