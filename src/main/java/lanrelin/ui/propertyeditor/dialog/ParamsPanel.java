/*
 * Lists a DataSet's parameters under a toolbar, with a right-click menu, and turns list actions
 * into calls on the query and its designer. Picking rows selects the matching parameter objects in
 * the designer so its property sheet edits them, and Delete removes whatever the designer has
 * selected. New, move and refresh actions change the parameters, then rebuild the list from the
 * query's parameter names, keeping rows and parameter objects in the same order. When the designer
 * gains focus, the panel hides, leaves its parent and unregisters its focus listener.
 */
package lanrelin.ui.propertyeditor.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lanrelin.LanreLin;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.custom.ToolButton;

public class ParamsPanel extends JPanel {
  private JMenuItem jMenuItem4 = new JMenuItem();
  private JPopupMenu jPopupMenu1 = new JPopupMenu();
  /**
   * Read by each listener when its event arrives; list rows follow this query's parameters in
   * order.
   */
  public DataSet query;

  public ParamsPanel(DataSet query) {
    this.query = query;
    try {
      // Exceptions are printed and swallowed, so a failure leaves the panel partly built.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    jMenuItem4.setText("Select All");
    // Initial size; fillParamNames sets the height once there are parameters.
    this.setPreferredSize(new Dimension(154, 100));
    this.setLayout(borderLayout1);
    jMenuItem1.setText("Delete");
    jMenuItem1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem1_actionPerformed(e);
      }
    });
    jScrollPane1.setAutoscrolls(true);
    jList1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 9));
    jList1.setPreferredSize(new Dimension(150, 0));
    jList1.setToolTipText("");
    jList1.setVisibleRowCount(0);
    jList1.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList1_valueChanged(e);
      }

    });
    jMenuItem2.setActionCommand("New Param");
    jMenuItem2.setText("New Param");
    jMenuItem2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem2_actionPerformed(e);
      }
    });
    jMenuItem8.setText("Refresh");
    jMenuItem8.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem8_actionPerformed(e);
      }
    });
    deleteColumnButton.setBorder(null);
    deleteColumnButton.setPreferredSize(new Dimension(21, 21));
    deleteColumnButton.setMaximumSize(new Dimension(21, 21));
    deleteColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
                                             "images/propertyeditor/deletecolumn.gif"));
    deleteColumnButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteColumnButton_actionPerformed(e);
      }
    });
    newColumnButton.setBorder(null);
    newColumnButton.setPreferredSize(new Dimension(21, 21));
    newColumnButton.setMaximumSize(new Dimension(21, 21));
    newColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
                                          "images/propertyeditor/newcolumn.gif"));
    newColumnButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newColumnButton_actionPerformed(e);
      }
    });
    downColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
                                           "images/propertyeditor/column_movedown.gif"));
    downColumnButton.setMaximumSize(new Dimension(21, 21));
    downColumnButton.setPreferredSize(new Dimension(21, 21));
    downColumnButton.setBorder(null);
    downColumnButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        downColumnButton_actionPerformed(e);
      }
    });
    upColumnButton.setMaximumSize(new Dimension(21, 21));
    upColumnButton.setPreferredSize(new Dimension(21, 21));
    upColumnButton.setIcon(new ImageIcon(LanreLin.appPath+
                                         "images/propertyeditor/column_moveup.gif"));
    upColumnButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upColumnButton_actionPerformed(e);
      }
    });
    upColumnButton.setBorder(null);
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.addSeparator();
    jPopupMenu1.add(jMenuItem4);
    jPopupMenu1.add(jMenuItem8);
    // Registered once here and removed by the listener itself on its first focus gain.
    query.designer.addFocusListener(designerfocuslistener);
    this.add(jScrollPane1, BorderLayout.CENTER);
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(newColumnButton, null);
    jToolBar1.add(deleteColumnButton, null);
    jToolBar1.add(upColumnButton, null);
    jToolBar1.add(downColumnButton, null);
    jScrollPane1.getViewport().add(jList1, null);
    jList1.addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
      }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }

      public void mousePressed(MouseEvent e) {
        // Stops any designer edit before the click changes the selection or shows the menu.
        query.designer.stopEditing();
        if (!isdrag && e.isPopupTrigger())
          jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
      }

      // The popup opens on the press or the release, whichever the platform reports as the popup
      // trigger.
      public void mouseReleased(MouseEvent e) {
        if (!isdrag && e.isPopupTrigger())
          jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
      }
    });
    jList1.addMouseMotionListener(new MouseMotionListener() {
      public void mouseDragged(MouseEvent e) {

      }

      public void mouseMoved(MouseEvent e) {

      }
    });
  }
  private boolean isdrag=false;

  private void moveParams(int targetindex){
     query.moveParams(jList1.getSelectedIndices(),targetindex);
     fillParamNames();
  }

  /**
   * On the designer's first focus gain the panel hides, drops out of its parent container and
   * unregisters this listener, so the removal happens once.
   */
  private java.awt.event.FocusListener designerfocuslistener = new java.awt.
      event.FocusListener() {
    public void focusGained(FocusEvent e){
      if (ParamsPanel.this!=null){
        ParamsPanel.this.setVisible(false);
        if (ParamsPanel.this.getParent()!=null)
          ParamsPanel.this.getParent().remove(ParamsPanel.this);
      }
      query.designer.removeFocusListener(designerfocuslistener);
    }
    public void focusLost(FocusEvent e) {
    }
  };
  private JMenuItem jMenuItem1 = new JMenuItem();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JList jList1 = new JList();
  private JMenuItem jMenuItem2 = new JMenuItem();
  /**
   * Row i is mapped to parameter object i, so getParamNames and getParamObjects must list
   * parameters in the same order. The designer's selection is cleared first, so an empty list
   * selection leaves nothing selected before the property sheet is refilled.
   */
  void jList1_valueChanged(ListSelectionEvent e) {
    query.designer.stopEditing();
    query.designer.selects.clear();
    int[] selectindices=jList1.getSelectedIndices();
    for (int i=0;i<selectindices.length;i++){
      Component c = (Component) query.getParamObjects().get(selectindices[i]);
      query.designer.addSelect(c);
    }
    query.designer.fillProperties(query.designer.getSelectProperties());
  }


  /**
   * Sizes the panel to its rows: height is row count times the first row's height at the current
   * width, e.g. 4 parameters with 12-pixel rows give 48 pixels. With no parameters the old
   * preferred size stays, since row 0 cannot be measured.
   */
  public void fillParamNames(){
     Vector params = query.getParamNames();
     jList1.setListData(params);
     if (params.size()>0){
       this.setPreferredSize(new Dimension(getWidth(),params.size()*jList1.getCellBounds(0,0).height));
     }
  }
  private JMenuItem jMenuItem8 = new JMenuItem();

  /**
   * Removes the designer's selection, which rows picked in the list feed, then resets the rows and
   * refreshes the property sheet for what remains selected.
   */
  void jMenuItem1_actionPerformed(ActionEvent e) {
    query.designer.removeSelects();
    this.jList1.setListData(query.getParamNames());
    query.designer.fillProperties(query.designer.getSelectProperties());
  }
  void jMenuItem2_actionPerformed(ActionEvent e) {
    // A new parameter with no name passed and type STRING.
    query.newParam(null,"STRING");
    fillParamNames();
  }

  void jMenuItem8_actionPerformed(ActionEvent e) {
    this.fillParamNames();
  }
  JToolBar jToolBar1 = new JToolBar();
  ToolButton deleteColumnButton = new ToolButton();
  ToolButton newColumnButton = new ToolButton();
  BorderLayout borderLayout1 = new BorderLayout();
  ToolButton downColumnButton = new ToolButton();
  ToolButton upColumnButton = new ToolButton();

  void newColumnButton_actionPerformed(ActionEvent e) {
    jMenuItem2_actionPerformed(e);
  }

  void deleteColumnButton_actionPerformed(ActionEvent e) {
    jMenuItem1_actionPerformed(e);
  }

  /**
   * Shifts the selected parameters up one row. Rows 1 and 4 selected give target 0; after the move
   * the selection becomes rows 0 and 3. A selection that starts at row 0 gives target -1 and is
   * left alone.
   */
  void upColumnButton_actionPerformed(ActionEvent e) {
    if (jList1.getSelectedIndices().length>0){
      int targetindex=jList1.getSelectedIndices()[0]-1;
      if (targetindex>=0 && targetindex< jList1.getModel().getSize()){
        // Kept before the move, since fillParamNames installs a new model and the list's selection
        // is cleared.
        int[] selects = jList1.getSelectedIndices();
        query.moveParams(jList1.getSelectedIndices(),targetindex);
        fillParamNames();
        jList1.setSelectedIndex(targetindex);
        for (int i=0;i<selects.length;i++)
          selects[i]=selects[i]-1;
        jList1.setSelectedIndices(selects);
      }
    }
  }

  /**
   * Shifts the selected parameters down one row. Rows 0 and 1 selected among five give target 2,
   * moveParams is passed 3, one past it, and the selection becomes rows 1 and 2. A selection
   * ending on the last row makes the target equal the row count, so nothing moves.
   */
  void downColumnButton_actionPerformed(ActionEvent e) {
    if (jList1.getSelectedIndices().length>0){
      int targetindex=jList1.getSelectedIndices()[jList1.getSelectedIndices().length-1]+1;
      if (targetindex>=0 && targetindex< jList1.getModel().getSize()){
        int[] selects = jList1.getSelectedIndices();
        query.moveParams(jList1.getSelectedIndices(),targetindex+1);
        fillParamNames();
        jList1.setSelectedIndex(targetindex);
        for (int i=0;i<selects.length;i++)
          selects[i]=selects[i]+1;
        // Overrides the single-row selection made just above with the full shifted set.
        jList1.setSelectedIndices(selects);
      }
    }
  }
}
