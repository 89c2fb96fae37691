/*
 * Wraps a PropertyTable in a borderless scroll pane inside a black-bordered panel. Other code
 * reaches the table through the public propertyTable field.
 */
package lanrelin.ui.propertyeditor;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 普通类型属性编辑框。
 */
public class PropertyEditor extends JPanel {
    private BorderLayout borderLayout1 = new BorderLayout();
    private BoxLayout2 boxLayout21 = new BoxLayout2();
    private BoxLayout2 boxLayout22 = new BoxLayout2();
    private JScrollPane jScrollPane1 = new JScrollPane();
    public PropertyTable propertyTable = new PropertyTable();

    public PropertyEditor() {
        init();
    }

    public void init() {
        setSize(new Dimension(100, 200));
        setBorder(BorderFactory.createLineBorder(Color.black));
        setLayout(borderLayout1);
        // A null constraint in BorderLayout places the scroll pane in the center, so it fills the
        // panel.
        add(jScrollPane1, null);
        jScrollPane1.getViewport().add(propertyTable, null);
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
    }

}
