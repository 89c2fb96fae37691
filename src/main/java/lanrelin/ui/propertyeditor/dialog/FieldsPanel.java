/*
 * Shows a DataSet's fields as a list under a small toolbar, with a right-click menu, and turns
 * list actions into calls on the query and its designer. Choosing rows selects the matching field
 * objects in the designer, so its property sheet edits them, and Delete removes what the designer
 * has selected. New, move and refresh actions change the query's fields, then rebuild the list
 * from the query's field names, which keeps list rows and field objects in the same order. Fields
 * can also be picked in a modal SelectFieldsDialog, or all added once the query opens. When the
 * designer gains focus, the panel detaches itself and stops listening to the query and the
 * designer.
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
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lanrelin.LanreLin;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.custom.ToolButton;
import lanrelin.utils.QueryActionListener;

public class FieldsPanel extends JPanel {
  private JMenuItem jMenuItem4 = new JMenuItem();
  private JMenuItem jMenuItem5 = new JMenuItem();
  private JMenuItem jMenuItem6 = new JMenuItem();
  private JPopupMenu jPopupMenu1 = new JPopupMenu();
  /**
   * Built once in jbInit, with the application main frame as owner, and reused by each Add Field;
   * queryListener refreshes its list of data fields whenever the query opens.
   */
  private SelectFieldsDialog selectFieldsDlg;
  /**
   * Read by the listeners when each event arrives; the list rows mirror this query's fields in
   * order.
   */
  public DataSet query;

  public FieldsPanel(DataSet query) {
    this.query = query;
    try {
      // A failure here is only printed, so the panel can come back with only part of its controls
      // or listeners set up.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // Created before queryListener is registered below, because that listener writes into this
    // dialog's list.
    selectFieldsDlg = new SelectFieldsDialog(LanreLin.mainFrame,query);
    jMenuItem4.setText("Select All");
    jMenuItem5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem5_actionPerformed(e);
      }
    });
    jMenuItem5.setText("Add All");
    jMenuItem6.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem6_actionPerformed(e);
      }
    });
    jMenuItem6.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.
        VK_I, java.awt.event.InputEvent.CTRL_MASK, false));
    jMenuItem6.setText("Add Field");
    // Starting size only; fillFieldNames replaces the height once the list has rows.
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
    jMenuItem2.setText("New Field");
    jMenuItem2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem2_actionPerformed(e);
      }
    });
    jMenuItem3.setText("New LOOKUP Field");
    jMenuItem3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem3_actionPerformed(e);
      }
    });
    jMenuItem7.setText("New CALC Field");
    jMenuItem7.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem7_actionPerformed(e);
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
    downColumnButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        downColumnButton_actionPerformed(e);
      }
    });
    downColumnButton.setMaximumSize(new Dimension(21, 21));
    downColumnButton.setPreferredSize(new Dimension(21, 21));
    downColumnButton.setBorder(null);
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
    jPopupMenu1.add(jMenuItem6);
    jPopupMenu1.add(jMenuItem5);
    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.addSeparator();
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu1.add(jMenuItem3);
    jPopupMenu1.add(jMenuItem7);
    jPopupMenu1.addSeparator();
    jPopupMenu1.add(jMenuItem4);
    jPopupMenu1.add(jMenuItem8);
    // Both registrations stay until designerfocuslistener undoes them the first time the designer
    // gains focus.
    query.designer.addFocusListener(designerfocuslistener);
    query.addQueryActionListener(queryListener);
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
        // Ends any edit in progress in the designer before a click can change the selection or
        // open the menu.
        query.designer.stopEditing();
        if (!isdrag && e.isPopupTrigger())
          jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
      }

      public void mouseReleased(MouseEvent e) {
        // The popup opens on the press or the release, whichever the platform reports as the popup
        // trigger.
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
  /**
   * While the panel is registered, each open of the query reloads the picker dialog's list with
   * the query's data fields, so Add Field offers the current columns.
   */
  private QueryActionListener queryListener = new QueryActionListener() {
    public void afterOpen(Object source) {
      selectFieldsDlg.jList1.setListData(query.getDataFields());
    }
  };
  private boolean isdrag=false;

  private void moveFields(int targetindex){
     query.moveFields(jList1.getSelectedIndices(),targetindex);
     fillFieldNames();
  }

  /**
   * Tears the panel down the first time the designer itself gains focus: it stops listening to the
   * query, hides, leaves its parent container and unregisters this listener, so the teardown runs
   * once.
   */
  private java.awt.event.FocusListener designerfocuslistener = new java.awt.
      event.FocusListener() {
    public void focusGained(FocusEvent e){
      query.removeQueryActionListener(queryListener);
      if (FieldsPanel.this!=null){
        FieldsPanel.this.setVisible(false);
        if (FieldsPanel.this.getParent()!=null)
          FieldsPanel.this.getParent().remove(FieldsPanel.this);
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
  private JMenuItem jMenuItem3 = new JMenuItem();
  private JMenuItem jMenuItem7 = new JMenuItem();
  /**
   * Opens the query and, once it answers, creates every field it returns that the list lacks. An
   * open that fails at once leaves nothing waiting for an answer.
   */
  void jMenuItem5_actionPerformed(ActionEvent e) {
    query.addQueryActionListener(addAllListener);
    if (!query.open())
      query.removeQueryActionListener(addAllListener);
  }
  /**
   * Heard once. An answer without field metadata (a failed request) adds nothing; the list is
   * filled on the event thread, as the select dialog fills its own.
   */
  private QueryActionListener addAllListener = new QueryActionListener() {
    public void afterOpen(Object source) {
      // Unregisters before any work, so one Add All answers one open only; later opens leave the
      // fields alone.
      query.removeQueryActionListener(this);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          Vector fields;
          try {
            fields = query.getDataFields();
          } catch (NullPointerException ex) {
            return;
          }
          // The whole set goes to createFields in one call; the list is then rebuilt so any new
          // fields appear as rows.
          query.createFields(fields.toArray());
          fillFieldNames();
        }
      });
    }
  };
  void jMenuItem6_actionPerformed(ActionEvent e) {
    // Points the dialog at this panel's query before each show.
    selectFieldsDlg.query=query;
    selectFieldsDlg.setLocation(400,120);
    selectFieldsDlg.pack();
    selectFieldsDlg.setModal(true);
    // The dialog is modal, so show blocks until it closes; the rows below then reflect what it
    // added, though the panel's preferred height is not recomputed here.
    selectFieldsDlg.show();
    this.jList1.setListData(query.getFieldNames());
  }

  /**
   * Rebuilds the designer's selection from the list: row i is taken as field object i, which
   * relies on getFieldNames and getFieldObjects sharing one order. An empty list selection leaves
   * the designer with nothing selected before the property sheet is refilled.
   */
  void jList1_valueChanged(ListSelectionEvent e) {
    query.designer.stopEditing();
    query.designer.selects.clear();
    int[] selectindices=jList1.getSelectedIndices();
    for (int i=0;i<selectindices.length;i++){
      Component c = (Component) query.getFieldObjects().get(selectindices[i]);
      query.designer.addSelect(c);
    }
    query.designer.fillProperties(query.designer.getSelectProperties());
  }


  /**
   * Preferred height is row count times the height of the first row, at the current width; for
   * example 5 fields with 12-pixel rows ask for 60 pixels. An empty list keeps the previous
   * preferred size, since there is no row 0 to measure.
   */
  public void fillFieldNames(){
     Vector fields = query.getFieldNames();
     jList1.setListData(fields);
     if (fields.size()>0){
       this.setPreferredSize(new Dimension(getWidth(),fields.size()*jList1.getCellBounds(0,0).height));
     }
  }
  private JMenuItem jMenuItem8 = new JMenuItem();

  /**
   * Deletes the designer's current selection, which includes rows picked in the list; the rows are
   * then reset from the query and the property sheet refilled for what is left selected.
   */
  void jMenuItem1_actionPerformed(ActionEvent e) {
    query.designer.removeSelects();
    this.jList1.setListData(query.getFieldNames());
    query.designer.fillProperties(query.designer.getSelectProperties());
  }
  /**
   * A new field with no name passed and type STRING; the LOOKUP and CALC items differ only in the
   * type string.
   */
  void jMenuItem2_actionPerformed(ActionEvent e) {
    query.newField(null,"STRING");
    fillFieldNames();
  }

  void jMenuItem3_actionPerformed(ActionEvent e) {
    query.newField(null,"LOOKUP");
    fillFieldNames();
  }
  void jMenuItem7_actionPerformed(ActionEvent e) {
    this.query.newField(null,"CALC");
    fillFieldNames();
  }
  void jMenuItem8_actionPerformed(ActionEvent e) {
    this.fillFieldNames();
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
   * Moves the selected fields up one row. With rows 2 and 3 selected the target is 1, moveFields
   * gets 1, and the selection is shifted to rows 1 and 2. With row 0 selected the target is -1 and
   * nothing moves.
   */
  void upColumnButton_actionPerformed(ActionEvent e) {
    if (jList1.getSelectedIndices().length>0){
      int targetindex=jList1.getSelectedIndices()[0]-1;
      if (targetindex>=0 && targetindex< jList1.getModel().getSize()){
        // Copied before the move, because fillFieldNames replaces the list model and that clears
        // the list's selection.
        int[] selects = jList1.getSelectedIndices();
        query.moveFields(jList1.getSelectedIndices(),targetindex);
        fillFieldNames();
        jList1.setSelectedIndex(targetindex);
        for (int i=0;i<selects.length;i++)
          selects[i]=selects[i]-1;
        // Replaces the single-row selection set just above with the whole shifted set.
        jList1.setSelectedIndices(selects);
      }
    }
  }

  /**
   * Moves the selected fields down one row. With rows 2 and 3 selected among six, the target is 4
   * and moveFields is given 5, one past it; the selection is then shifted to rows 3 and 4. With
   * the last row selected the target equals the row count and nothing moves.
   */
  void downColumnButton_actionPerformed(ActionEvent e) {
    if (jList1.getSelectedIndices().length>0){
      int targetindex=jList1.getSelectedIndices()[jList1.getSelectedIndices().length-1]+1;
      if (targetindex>=0 && targetindex< jList1.getModel().getSize()){
        // Saved before fillFieldNames swaps the model, which clears the selection.
        int[] selects = jList1.getSelectedIndices();
        query.moveFields(jList1.getSelectedIndices(),targetindex+1);
        fillFieldNames();
        jList1.setSelectedIndex(targetindex);
        for (int i=0;i<selects.length;i++)
          selects[i]=selects[i]+1;
        jList1.setSelectedIndices(selects);
      }
    }
  }
}
