/*
 * Value editor with a "..." button that opens a modal options dialog for the edited property of
 * the first selected control. The property's node is taken from the control's instance properties.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.w3c.dom.Element;

import lanrelin.LanreLin;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.propertyeditor.dialog.SelectOptionsDlg;
import lanrelin.xml.JCLXMLManager;

public class SelectOptionsEditor extends CustomPropertyEditor{
    private JButton open = new JButton("...");
    /**
     * Created on the first click and reused afterwards.
     */
    private SelectOptionsDlg dlg;

    public SelectOptionsEditor(){
        super(0);
        right.add( open );
        right.setPreferredSize( new Dimension( 20, 20 ) );
        open.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showOptionsEditor();
            }
        }
        );
    }

    public void showOptionsEditor(){
        JCLControl select = (JCLControl)( (PropertyTable)ownerTable ).designer.selects.get(0);
        String propname =  (String)ownerTable.getModel().getValueAt(ownerTable.getEditingRow(), 0);
        Element strings = JCLXMLManager.findNode(propname, select.instanceDoc.properties);

        if (dlg==null)
            dlg = new SelectOptionsDlg( LanreLin.mainFrame );
        dlg.fillOptions(strings);
        dlg.strings = strings;
        // pack resizes the dialog to its preferred size, so only the position from setBounds stays
        // in effect; show blocks until the modal dialog closes.
        dlg.setBounds(400, 120, 250, 300);
        dlg.pack();
        dlg.setModal(true);
        dlg.show();
    }
}
