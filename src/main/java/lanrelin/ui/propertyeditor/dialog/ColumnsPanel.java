/*
 * Edits a Grid's columns: a list shows the column names, and toolbar buttons add, delete and move
 * columns up or down. Choosing names in the list finds designer components by those names and
 * makes them the designer's selection, then refreshes the properties. Most actions first call
 * stopEditing on the designer so that a pending edit is ended before anything changes. The list
 * starts empty until fillColumns is called. The panel hides and removes itself as soon as the
 * designer regains focus.
 */
package lanrelin.ui.propertyeditor.dialog;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;

import lanrelin.LanreLin;
import lanrelin.ui.controls.Grid;
import lanrelin.ui.custom.ToolButton;

public class ColumnsPanel extends JPanel {
  private BorderLayout borderLayout1 = new BorderLayout();
  private JToolBar jToolBar1 = new JToolBar();
  private JPanel jPanel1 = new JPanel();
  private ToolButton upColumnButton = new ToolButton();
  private ToolButton downColumnButton = new ToolButton();
  private ToolButton deleteColumnButton = new ToolButton();
  private ToolButton newColumnButton = new ToolButton();
  private BoxLayout2 boxLayout21 = new BoxLayout2();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JList jList1 = new JList();
  public Grid grid;
  private boolean isdrag = false;

  /**
   * Registers the focus listener on grid.designer during jbInit, so grid and its designer must be
   * non-null.
   */
  public ColumnsPanel(Grid grid) {
    this.grid = grid;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    upColumnButton.setMaximumSize(new Dimension(21, 21));
    upColumnButton.setPreferredSize(new Dimension(21, 21));
    // The icon path is appended directly to LanreLin.appPath, so appPath has to end with a
    // separator.
    upColumnButton.setIcon(new ImageIcon(LanreLin.appPath+"images/propertyeditor/column_moveup.gif"));
    upColumnButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upColumnButton_actionPerformed(e);
      }
    });
    jPanel1.setLayout(boxLayout21);
    downColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
        "images/propertyeditor/column_movedown.gif"));
    downColumnButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        downColumnButton_actionPerformed(e);
      }
    });
    downColumnButton.setMaximumSize(new Dimension(21, 21));
    downColumnButton.setPreferredSize(new Dimension(21, 21));
    this.setPreferredSize(new Dimension(100, 60));
    jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList1_valueChanged(e);
      }
    });
    upColumnButton.setBorder(null);
    downColumnButton.setBorder(null);
    deleteColumnButton.setBorder(null);
    deleteColumnButton.setPreferredSize(new Dimension(21, 21));
    deleteColumnButton.setMaximumSize(new Dimension(21, 21));
    deleteColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
        "images/propertyeditor/deletecolumn.gif"));
    deleteColumnButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        deleteColumnButton_actionPerformed(e);
      }
    });
    newColumnButton.setBorder(null);
    newColumnButton.setPreferredSize(new Dimension(21, 21));
    newColumnButton.setMaximumSize(new Dimension(21, 21));
    newColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
        "images/propertyeditor/newcolumn.gif"));
    newColumnButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newColumnButton_actionPerformed(e);
      }
    });
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(newColumnButton, null);
    jToolBar1.add(deleteColumnButton, null);
    jToolBar1.add(upColumnButton, null);
    jToolBar1.add(downColumnButton, null);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jList1, null);
    // designerfocuslistener is a field initializer, so it already holds a value when the
    // constructor body reaches this line.
    grid.designer.addFocusListener(designerfocuslistener);
    jList1.addMouseListener(new MouseListener(){

      public void mouseClicked(MouseEvent e){}

      public void mouseEntered(MouseEvent e){}           

      public void mouseExited(MouseEvent e){}

      // Ends any edit in the designer before the click changes the list selection.
      public void mousePressed(MouseEvent e){
        grid.designer.stopEditing();
      }

      public void mouseReleased(MouseEvent e){}

    });
    jList1.addMouseMotionListener(new MouseMotionListener(){

      public void mouseDragged(MouseEvent e){
      }

      public void mouseMoved(MouseEvent e){}
   
    });
  }

  // Removes this panel as soon as the designer regains focus
  private FocusListener designerfocuslistener = new FocusListener(){

    // Unregisters itself after removing the panel, so a later focus gain does not act on a panel
    // that is no longer attached.
    public void focusGained(FocusEvent e){
      setVisible(false);
      getParent().remove(ColumnsPanel.this);
      grid.designer.removeFocusListener(designerfocuslistener);
    }

    public void focusLost(FocusEvent e){}

  };

  /**
   * Sizes the panel to fit every row: for example, 5 columns with 16-pixel cells give a preferred
   * height of 80. The width stays at the current width. With no columns the previous preferred
   * size is kept.
   */
  public void fillColumns(){
    Vector columns = grid.getColumnNames();
    jList1.setListData(columns);
    if (columns.size()>0){
      this.setPreferredSize(new Dimension(this.getWidth(), columns.size()*jList1.getCellBounds(0,0).height));
    }    
  }

  /**
   * Looks components up by the selected names, not by position, so each list value must be a
   * String naming a designer component.
   */
  void jList1_valueChanged(ListSelectionEvent e) {
    grid.designer.stopEditing();
    grid.designer.selects.clear();
    Object[] selectvalues = jList1.getSelectedValues();
    for (int i = 0; i < selectvalues.length; i++) {
      Component c = grid.designer.getComponent( (String) selectvalues[i]);
      grid.designer.addSelect(c);
    }
    grid.designer.fillProperties(grid.designer.getSelectProperties());
  }

  /**
   * setListData in fillColumns resets the list's selection, so callers that want it kept must save
   * it beforehand.
   */
  private void moveColumns(int targetindex)
  {
    grid.moveColumns(this.jList1.getSelectedIndices(), targetindex);
    this.fillColumns();
  }

  /**
   * The designer selection mirrors the list selection, so removing the selected components deletes
   * the chosen columns.
   */
  void deleteColumnButton_actionPerformed(ActionEvent e) {
    grid.designer.stopEditing();
    grid.designer.removeSelects();
    jList1.setListData(grid.getColumnNames());
    grid.designer.fillProperties(grid.designer.getSelectProperties());
  }

  void newColumnButton_actionPerformed(ActionEvent e) {
    grid.designer.stopEditing();
    grid.createColumn();
    fillColumns();
  }

  /**
   * The target is one above the first selected row. Selecting {2,3} gives target 1, the columns
   * move, and the selection becomes {1,2}. If row 0 is selected, the target is -1 and nothing
   * moves.
   */
  void upColumnButton_actionPerformed(ActionEvent e) {
    if (jList1.getSelectedIndices().length > 0) {
      int targetindex = jList1.getSelectedIndices()[0] - 1;
      if ( (targetindex >= 0) && (targetindex < jList1.getModel().getSize())) {
        // Saved before fillColumns resets the selection, and then shifted so it follows the moved
        // rows.
        int[] selects = jList1.getSelectedIndices();
        grid.moveColumns(jList1.getSelectedIndices(), targetindex);
        fillColumns();
        this.jList1.setSelectedIndex(targetindex);
        for(int i=0; i<selects.length; i++)
        {
          selects[i]--;
        }
        this.jList1.setSelectedIndices(selects);
      }
    }
  }

  /**
   * The target is one below the last selected row. In a 5-row list, selecting {1,2} gives target
   * 3, moveColumns receives 4, and the selection becomes {2,3}. If the last row is selected, the
   * target equals the size and nothing moves.
   */
  void downColumnButton_actionPerformed(ActionEvent e) {
    if (this.jList1.getSelectedIndices().length > 0) {
      int targetindex = this.jList1.getSelectedIndices()[ this.jList1.
          getSelectedIndices().length - 1] +
          1;
      if ( (targetindex >= 0) && (targetindex < this.jList1.getModel().getSize())) {
        int[] selects = this.jList1.getSelectedIndices();
        grid.moveColumns(this.jList1.getSelectedIndices(), targetindex+1);
        fillColumns();
        // This single selection is overwritten right away by setSelectedIndices with the shifted
        // rows.
        this.jList1.setSelectedIndex(targetindex);
        for(int i=0; i<selects.length; i++)
        {
          selects[i]++;
        }
        this.jList1.setSelectedIndices(selects);
      }
    }
  }

}
