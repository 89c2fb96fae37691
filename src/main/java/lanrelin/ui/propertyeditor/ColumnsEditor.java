/*
 * Cell editor whose "..." button shows a columns panel for the selected Grid inside the design
 * panel's property display area. The panel is then made visible, filled with columns, and the main
 * frame is repainted.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import lanrelin.LanreLin;
import lanrelin.ui.controls.Grid;
import lanrelin.ui.mainframe.AbstractDesignPanel;
import lanrelin.ui.propertyeditor.dialog.ColumnsPanel;

public class ColumnsEditor extends CustomPropertyEditor {
    private JButton open = new JButton("...");
    
    private ColumnsPanel columnspanel;


    
    public ColumnsEditor() {
        super(0);
        
        right.add(open);
        right.setPreferredSize(new Dimension(20, 20));
        
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showColumnsEditor();
            }
        });
    };

    
    public void showColumnsEditor(){
        // The first selected designer component must be a Grid, or the cast throws
        // ClassCastException.
        Grid grid = (Grid)((PropertyTable)this.ownerTable).designer.selects.get(0);
        
        // The panel is built once, with the grid selected at that time, and reused on later
        // clicks.
        if(columnspanel==null){
            columnspanel = new ColumnsPanel(grid);
        }

        AbstractDesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
        // Adding to a JViewport replaces its current view, so the columns panel takes over the
        // display area.
        designPanel.propertyTabbed.display1.getViewport().add(columnspanel);
        columnspanel.setVisible(true);
        columnspanel.fillColumns();
        

        LanreLin.mainFrame.repaint();
       
   }
}
