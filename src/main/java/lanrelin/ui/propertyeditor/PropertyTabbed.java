/*
 * Builds a tab pane with a Property tab and an Event tab, each holding a horizontal split. On the
 * Property tab the PropertyEditor sits on the left, and the display1 scroll pane sits on the
 * right, where ParamsEditor shows its parameter panel. On the Event tab the EventEditor sits on
 * the left with an empty bordered panel on the right. Tab changes are forwarded to
 * jTabbedPane1_stateChanged.
 */
package lanrelin.ui.propertyeditor;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 依据情况显示属性编辑栏分页。
 */
public class PropertyTabbed extends JTabbedPane {

    public PropertyEditor propertyEditor = new PropertyEditor();
    public EventEditor eventEditor = new EventEditor();
    private JPanel propertyPanel = new JPanel();
    private JPanel eventPanel = new JPanel();
    private static String TABNAME1 = "Property";
    private static String TABNAME2 = "Event";
    /**
     * Public so that editors elsewhere can place their panels in its viewport, as ParamsEditor
     * does.
     */
    public JScrollPane display1 = new JScrollPane();

    public PropertyTabbed() {
        setPreferredSize(new Dimension(150, 200));
        // Property Panel
        propertyPanel.setLayout(new BoxLayout2());
        this.add(propertyPanel, TABNAME1);
        // In a horizontal split, the top component is the left side and the bottom component is
        // the right side.
        JSplitPane jSplitPane1 = new JSplitPane();
        propertyPanel.add(jSplitPane1);
        jSplitPane1.setTopComponent(propertyEditor);

        propertyEditor.setBorder(BorderFactory.createLineBorder(Color.black));
        propertyEditor.setPreferredSize(new Dimension(100, 270));
        display1.setAutoscrolls(true);
        display1.setBorder(BorderFactory.createLineBorder(Color.black));
        jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        jSplitPane1.setBottomComponent(display1);
        jSplitPane1.setTopComponent(propertyEditor);
        jSplitPane1.setBorder(null);


        // Event Panel
        eventPanel.setLayout(new BoxLayout2());
        this.add(eventPanel, TABNAME2);
        JSplitPane jSplitPane2 = new JSplitPane();
        jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        eventPanel.add(jSplitPane2);
        // Event Panel - EventEditor
        eventEditor.setBorder(BorderFactory.createLineBorder(Color.black));
        eventEditor.setPreferredSize(new Dimension(100, 270));

        // Event Panel - empty bottom panel
        JPanel jPanel3 = new JPanel();
        jPanel3.setBorder(BorderFactory.createLineBorder(Color.black));

        // The JSplitPane.BOTTOM and TOP constraints put the blank panel on the right and the event
        // editor on the left.
        jSplitPane2.add(jPanel3, JSplitPane.BOTTOM);
        jSplitPane2.add(eventEditor, JSplitPane.TOP);
        jSplitPane2.setBorder(null);

        this.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jTabbedPane1_stateChanged(e);
            }
        });
    }

    void jTabbedPane1_stateChanged(ChangeEvent e) {

    }

}
