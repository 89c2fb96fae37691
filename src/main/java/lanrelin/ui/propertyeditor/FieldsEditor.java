/*
 * Cell editor whose "..." button shows a fields panel for the selected DataSet inside the design
 * panel's property display area, then makes it visible and refills its field names.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import lanrelin.LanreLin;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.mainframe.AbstractDesignPanel;
import lanrelin.ui.propertyeditor.dialog.FieldsPanel;

public class FieldsEditor extends CustomPropertyEditor {
    private JButton open = new JButton("...");
    
    private FieldsPanel dlg;


    
    public FieldsEditor() {
        super(0);
        
        right.add(open);
        right.setPreferredSize(new Dimension(20, 20));
        
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFieldsEditor();
            }
        });
    };

    
    public void showFieldsEditor(){
       // The first selected designer component must be a DataSet, or the cast throws
       // ClassCastException.
       DataSet query = (DataSet)((PropertyTable)this.ownerTable).designer.selects.get(0);
       
       // The panel is created once and reused on later clicks.
       if(dlg==null){
    	   dlg = new FieldsPanel(query);
       }

       AbstractDesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
       designPanel.propertyTabbed.display1.getViewport().add(dlg);
       // query is set on every click, so the reused panel works on the data set selected now.
       dlg.query = query;
       dlg.setVisible(true);
       dlg.fillFieldNames();
   }
}
