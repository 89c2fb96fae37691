/*
 * Value editor whose "..." button opens a modal text dialog for a list-valued property of the
 * first selected control. The property's node is found by the edited row's full name in the
 * control's instance properties. Its values are written one per line into the dialog's text area,
 * and the node is handed to the dialog in its strings field.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.propertyeditor.dialog.StringsDlg;
import lanrelin.xml.JCLXMLManager;

public class StringsEditor extends CustomPropertyEditor{
    private JButton open = new JButton("...");
    /**
     * Created on first use and reused afterwards.
     */
    private StringsDlg dlg;

    public StringsEditor(){
        super(0);
        right.add( open );
        right.setPreferredSize( new Dimension( 20, 20 ) );
        open.addActionListener(
                new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showStringsEditor();
            }
        }
        );
    }

    /**
     * Needs a cell under edit, since the property name comes from the owner table's editing row.
     */
    public void showStringsEditor(){
        JCLControl select = (JCLControl)( (PropertyTable)ownerTable ).designer.selects.get(0);
        String propname =  (String)ownerTable.getModel().getValueAt(ownerTable.getEditingRow(), 0);
        Element strings = JCLXMLManager.findNode(propname, select.instanceDoc.properties);

        if (dlg==null)
            dlg = new StringsDlg( LanreLin.mainFrame );
        fillStringsToTextArea(strings, dlg.jTextArea1);
        dlg.strings = strings;
        dlg.setBounds(400, 120, 250, 300);
        dlg.pack();
        dlg.setModal(true);
        dlg.show();

    }

    /**
     * Writes the value attribute of each element under "values", one per line; for example, values
     * a and b give "a\nb". With no "values" element the text area is left empty.
     */
    public void fillStringsToTextArea(Element strings, JTextArea textarea){
        // Cleared before the early return so text from a previously opened property never carries
        // over.
        textarea.setText("");
        Element childs = JCLXMLManager.findElement("values", strings);
        if (childs==null)
            return;
        Element child;
        String value;
        NodeList nl = childs.getChildNodes();
        int index;
        textarea.removeAll();
        textarea.setText("");

        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeType()==Node.ELEMENT_NODE) {
                child = (Element)nl.item(i);
                value = child.getAttribute("value");

                textarea.append(value+"\n");

            }
        // Drops the newline after the last value: "a\nb\n" has its last newline at index 3 and
        // becomes "a\nb". With no values there is no newline, and the text stays empty.
        value = textarea.getText();
        index = value.lastIndexOf("\n");
        if (index>=0)
            textarea.setText(value.substring(0, index));
    }
}
