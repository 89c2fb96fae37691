/*
 * A visual page designer panel that keeps a tree of JCLControl objects, each with its own
 * components vector, and mirrors every control in an XML DesignerDoc. Mouse presses pick the
 * current container and the selection. Drags draw XOR outlines on the Graphics saved by paint.
 * Releases commit an insert, move, resize or rubber-band selection. The selects vector drives the
 * property and event tables, whose listeners write edits back into each selected control's
 * instance XML. Before each change, fireBeforeChange hands the whole document XML to every
 * ChangeListener, and undo and redo go through the design panel's undo manager.
 */
package lanrelin.ui.designer;

import com.borland.jbcl.layout.XYLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import joyistar.webservice.client.WebServiceClient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.modules.Project;
import lanrelin.ui.controls.ClassDefine;
import lanrelin.ui.controls.CustomControl;
import lanrelin.ui.controls.JCLControl;
import lanrelin.ui.mainframe.DesignPanel;
import lanrelin.ui.propertyeditor.EventEditor;
import lanrelin.ui.propertyeditor.EventTable;
import lanrelin.ui.propertyeditor.EventUpdateListener;
import lanrelin.ui.propertyeditor.PropertyEditor;
import lanrelin.ui.propertyeditor.PropertyTable;
import lanrelin.ui.propertyeditor.PropertyUpdateListener;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.WebShopCipher;
import lanrelin.xml.JCLXMLManager;
import lanrelin.xml.TpXmlParser;

public class JCLDesigner
    extends JPanel
    implements MouseMotionListener, MouseListener, KeyListener {
  /**
   * Layout manager installed by initDesigner; the controls themselves are drawn by
   * refreshComponents from the components vector.
   */
  private XYLayout Layout1 = new XYLayout();
  /**
   * Press point of the current gesture. It anchors the rubber band, the move delta and the
   * rectangle of an inserted control.
   */
  private int oldX;
  private int oldY;
  /**
   * Last pointer position seen while dragging, used to redraw and so erase the previous XOR
   * outline; -1 until the first press.
   */
  private int oX = -1;
  private int oY = -1;
  /**
   * Set by the first drag over a selection with no resize handle; mouseReleased then commits a
   * move and clears it.
   */
  private boolean ismove = false;
  /**
   * True from a left press until release; a shift-click clears it so toggling a control in or out
   * of the selection never starts a move.
   */
  private boolean canmove = false;
  /**
   * 0 means no handle; 1 to 8 are top, right, bottom, left, top-left, top-right, bottom-right and
   * bottom-left, as returned by getResizeType and mapped to cursors in mouseMoved.
   */
  private int resizetype = 0;
  /**
   * Set on a press while insertClass is pending; the matching release creates the control and
   * clears it.
   */
  private boolean isinsert = false;
  public String sourceCode;
  /**
   * Either this designer or a container JCLControl. Inserted and pasted controls go into it, and a
   * rubber band selects among its direct children.
   */
  public Component currContainer;
  public DesignerDoc doc;
  private TpXmlParser topxml = new TpXmlParser();
  /**
   * Class name of the control to create on the next press and release; null means normal selection
   * mode.
   */
  public String insertClass;
  public String insertImportFile;
  /**
   * Top-level controls only; nested controls live in each JCLControl's own components vector.
   */
  public Vector components;
  /**
   * Selected controls in the order they were added; index 0 is the reference for aligning, sizing,
   * resizing and the values shown in the property table.
   */
  public Vector selects;
  /**
   * Copy of the selection taken just before it changes, so drawunSelects can XOR-erase the old
   * handles.
   */
  public Vector oldSelects;
  public PropertyEditor propertyEditor;
  public EventEditor eventEditor;
  public int newTop = 10;
  private Clipboard sysClipboard = Toolkit.getDefaultToolkit().
      getSystemClipboard();
  /**
   * Graphics fetched at the end of each paint and used by the drag handlers to draw XOR outlines
   * outside paint.
   */
  private Graphics g;
  /**
   * XOR colour for selection handles when more than one control is selected; a single selection
   * uses white.
   */
  private Color focusColor = Color.gray;
  public String oldCode = null;

  /**
   * Receives edits from the property table; a null value stays null, anything else becomes its
   * String.valueOf form before it is applied to the selection or the page.
   */
  public PropertyUpdateListener propertylistener = new PropertyUpdateListener() {

    public void PropertyUpdated(String propertyName,
                                Object newValue) {
      String value = null;
      if (newValue != null) {
        value = String.valueOf(newValue);
      }
      updateSelectsProperty(propertyName, value);
    }
  };

  /**
   * Receives edits from the event table and applies them like the property listener, through
   * updateSelectsEvent.
   */
  public EventUpdateListener eventlistener = new EventUpdateListener() {

    public void eventUpdated(String propertyName,
                             Object newValue) {
      String value = null;
      if (newValue != null) {
        value = String.valueOf(newValue);
      }
      updateSelectsEvent(propertyName, value);
    }
  };

  /**
   * Sizes the panel and sets up state, but does not call jbInit, so the popup menu has no items.
   */
  public JCLDesigner(int w, int h) {
    setSize(w, h);
    initDesigner();
  }

//------------------------ Constructor ---------------------------

  public JCLDesigner() {
    initDesigner();
    try {
      // Builds the right-click popup menu; any failure is only printed.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

//------------------------- events deal ---------------------------
//*********** JCLDesigner init ***************

  public void initDesigner() {
    setBackground(Color.WHITE);
    setLayout(Layout1);
    // The designer listens to its own key and mouse events; the input map used for the shortcuts
    // only fires while the panel has focus, which mousePressed requests.
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    addActionMap();
    components = new Vector();
    selects = new Vector();
    oldSelects = new Vector();
    // Starts with a fresh empty document; newDesigner and the open methods replace its content
    // later.
    doc = new DesignerDoc();
  }

  /**
   * Binds Ctrl+X, Ctrl+C, Ctrl+V, Delete and Ctrl+A to the same methods as the popup menu items.
   */
  private void addActionMap() {
    getActionMap().put("Cut",
                       new AbstractAction("Cut") {
      public void actionPerformed(ActionEvent evt) {
        cut();
      }
    });
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK),
                      "Cut");

    getActionMap().put("Copy",
                       new AbstractAction("Copy") {
      public void actionPerformed(ActionEvent evt) {
        copy();
      }
    });
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK),
                      "Copy");
    getActionMap().put("Paste",
                       new AbstractAction("Paste") {
      public void actionPerformed(ActionEvent evt) {
        paste();
      }
    });
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK),
                      "Paste");
    getActionMap().put("Delete",
                       new AbstractAction("Delete") {
      public void actionPerformed(ActionEvent evt) {
        deleteSelects();
      }
    });
    getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "Delete");
    getActionMap().put("SelectAll",
                       new AbstractAction("SelectAll") {
      public void actionPerformed(ActionEvent evt) {
        selectAll();
      }
    });
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK),
                      "SelectAll");
  }

  public void selectAll() {
    // Only top-level controls are selected, not their children; addSelects refreshes the property
    // and event tables.
    addOldSelects();
    selects.clear();
    addSelects(components);
    repaint();
  }

// ********** JCLDesigner init complete *****************

//********** align ******************

  public void alignLeft() {

    // Needs at least two selected controls. The first one is the reference: each other control
    // gets its x, and the undo snapshot is taken only when something moves.
    if (selects.size() > 1) {
      fireBeforeChange();
      int left1 = ( (JCLControl) selects.get(0)).getX();
      for (int i = 1; i < selects.size(); i++) {
        ( (JCLControl) selects.get(i)).setX(left1);
      }
      repaint();
    }
  }

  public void alignRight() {
    if (selects.size() > 1) {
      fireBeforeChange();
      // Right edge of the reference. For example, x=40 and width=100 give 140, so a 30-wide
      // control is placed at x=110.
      int right1 = ( (JCLControl) selects.get(0)).getX() +
          ( (JCLControl) selects.get(0)).getWidth();
      for (int i = 1; i < selects.size(); i++) {
        ( (JCLControl) selects.get(i)).setX(right1 -
                                            ( (JCLControl) selects.get(i)).
                                            getWidth());
      }
      repaint();
    }
  }

  public void alignTop() {
    fireBeforeChange();
    if (selects.size() > 1) {
      // Every other selected control gets the reference control's y.
      int top1 = ( (JCLControl) selects.get(0)).getY();
      for (int i = 1; i < selects.size(); i++) {
        ( (JCLControl) selects.get(i)).setY(top1);
      }
      repaint();
    }
  }

  public void alignBottom() {
    fireBeforeChange();
    if (selects.size() > 1) {
      // Bottom edge of the reference. For example, y=20 and height=50 give 70, so a 20-high
      // control is placed at y=50.
      int bottom1 = ( (JCLControl) selects.get(0)).getY() +
          ( (JCLControl) selects.get(0)).getHeight();
      for (int i = 1; i < selects.size(); i++) {
        ( (JCLControl) selects.get(i)).setY(bottom1 -
                                            ( (JCLControl) selects.get(i)).
                                            getHeight());
      }
      repaint();
    }
  }

  public void sameWidth() {
    if (selects.size() > 1) {
      fireBeforeChange();
      // Copies the reference control's width to every other selected control; positions stay
      // unchanged.
      int width1 = ( (JCLControl) selects.get(0)).getWidth();
      for (int i = 1; i < selects.size(); i++) {
        ( (JCLControl) selects.get(i)).setWidth(width1);
      }
      repaint();
    }
  }

  public void sameHeight() {
    if (selects.size() > 1) {
      fireBeforeChange();
      // Copies the reference control's height to every other selected control.
      int height1 = ( (JCLControl) selects.get(0)).getHeight();
      for (int i = 1; i < selects.size(); i++) {
        ( (JCLControl) selects.get(i)).setHeight(height1);
      }
      repaint();
    }
  }

  //********** align completed ******************************

  public JCLControl insertClass(String className) {
    // Loads the class definition by name and builds a control from it, then fires ClassInserted
    // with this designer. mouseReleased treats a null result as a failed insert.
    ClassDefine classDefine = new ClassDefine();
    classDefine.open(className);
    JCLControl c = classDefine.createObject();
    fireClassInserted(this);
    return c;
  }

  public void removeComponent(Object o) {
    // The control's XML root is removed from the document first, then the control is dropped from
    // its parent's components vector. Listeners get a null parent for a top-level control.
    Component container = ( (JCLControl) o).parent;
    JCLControl c = (JCLControl) o;
    doc.removeComponent(c.instanceDoc.root);
    if (container == this) {
      ( (JCLDesigner) container).components.remove(o);
      fireObjectRemoved(c, null);
    }
    else {
      ( (JCLControl) container).components.remove(o);
      fireObjectRemoved(c, ( (JCLControl) container));
    }
    c = null;
  }

  /**
   * Removes every descendant of c from the selection, depth first, so that a drag started on a
   * selected control acts on the selected ancestors and not also on their children.
   */
  private void removeChildsInSelects(JCLControl c) {
    for (int i = 0; i < c.components.size(); i++) {
      JCLControl c1 = (JCLControl) c.components.get(i);
      removeChildsInSelects(c1);
      if (selects.contains(c1)) {
        selects.remove(c1);
      }
    }
  }

  public void removeSelects() {
    // Each selected control has its children removed before the control itself is taken out of the
    // tree and the XML.
    for (int i = 0; i < selects.size(); i++) {
      Component c = (Component) selects.get(i);
      ( (JCLControl) c).removeChilds();
      removeComponent(c);
      c = null;
    }
    // The selection is snapshotted, then emptied. The panel shrinks to fit what is left, and the
    // tables switch to the page's own properties.
    addOldSelects();
    selects.clear();
    resizeDesigner();
    repaint();
    fillProperties(getSelectProperties());
  }

//********************* events *****************************

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e) {
    // Ctrl plus an arrow key nudges the selection by one pixel. Each press records its own undo
    // snapshot, and other keys are ignored.
    if (e.isControlDown()) {
      setCursor(null);
      switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT: //left
          moveComponentsByStep(selects, -1, 0);
          e.consume();
          repaint();
          break;
        case KeyEvent.VK_UP: //up
          moveComponentsByStep(selects, 0, -1);
          e.consume();
          repaint();
          break;
        case KeyEvent.VK_RIGHT: //Right
          moveComponentsByStep(selects, 1, 0);
          e.consume();
          repaint();
          break;
        case KeyEvent.VK_DOWN: //down
          moveComponentsByStep(selects, 0, 1);
          e.consume();
          repaint();
          break;
      }
    }
  }

  public void keyReleased(KeyEvent e) {}

//******************** deal with MouseEvent *****************************
  public void mousePressed(MouseEvent e) {
    // Ends any cell edit in the property and event tables before the selection they show can
    // change.
    e.consume();
    stopEditing();
    Component c;
    canmove = true;
    // Focus is needed for the Ctrl shortcuts and arrow nudges, whose bindings only fire on the
    // focused panel.
    requestFocus();
    int x = e.getX();
    int y = e.getY();
    // Right button: focus is taken and editing stops, but the press point and the selection stay
    // unchanged. The popup opens on the press or the release, whichever is the trigger here.
    if (e.getButton() == MouseEvent.BUTTON3) {
      if (e.isPopupTrigger()) {
        jPopupMenu1.show(e.getComponent(), x, y);
      }
      return;
    }
    // Both the anchor and the last drag point start at the press point, so the first drag event
    // erases from here.
    oldX = x;
    oldY = y;
    oX = x;
    oY = y;
    // Finds the deepest visible control under the pointer. A container becomes the current
    // container itself, any other control makes its parent current, and empty space makes the
    // designer current.
    c = getComponentAtXY(components, x, y);
    if (c != null) {
      if ( ( (JCLControl) c).isContainer()) {
        currContainer = c;
      }
      else {
        currContainer = ( (JCLControl) c).parent;
      }
      ( (JCLControl) c).onMousePressed(e);
    }
    else {
      currContainer = this;
    }
    if (insertClass == null) {
      // resizetype was set by the last mouseMoved over a sole selected control; the selection is
      // kept and the release performs the resize.
      if (resizetype > 0) { //resize
        return;
      }
      else {
        // Ctrl+press just clears the selection and returns, without repainting or refreshing the
        // tables.
        if (e.isControlDown()) {
          //clear selects
          resizetype = 0;
          setCursor(null);
          addOldSelects();
          selects.clear();
          return;
        }
        else {
          // A press on empty space clears the selection, so a following drag becomes a rubber
          // band.
          if (c == this || c == null) {
            resizetype = 0;
            setCursor(null);
            addOldSelects();
            selects.clear();
          }
          else {
            // Shift toggles the control's membership and disables moving for this gesture.
            if (e.isShiftDown()) {
              canmove = false;
              if (!selects.contains(c)) {
                //not selected yet, add it to the selection
                addSelect(c);
              }
              else {
                //already selected, so deselect it
                removeSelect(c);
              }
            }
            else {
              // A press on a control that is already selected keeps the whole group, so it can be
              // dragged together, minus any selected descendants.
              if (selects.contains(c)) {
                for (int i = 0; i < selects.size(); i++) {
                  removeChildsInSelects( (JCLControl) selects.get(i));
                }
              }
              else {
                // A press on an unselected control replaces the selection with that control alone.
                addOldSelects();
                selects.clear();
                addSelect(c);
              }
            }
          }
        }
        fillProperties(getSelectProperties());
      }
    }
    else { //insert
      // Insert mode: only the selection snapshot is taken here; the control is created on release.
      addOldSelects();
      isinsert = true;
    }
    // Cleared here and set again only by a drag, so a plain click never commits a move.
    ismove = false;
    repaint();
  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {

  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
    // The tooltip shows "name:class" for the control under the pointer, or "x,y" over empty space.
    e.consume();
    int x = e.getX();
    int y = e.getY();
    Point p = new Point(x, y);
    Component curr = getComponentAtXY(components, x, y);
    if (curr != null && curr != this) {
      setToolTipText(( (JCLControl) curr).getName() + ":" +
                     ( (JCLControl) curr).getClassName());
    }
    else {
      setToolTipText(String.valueOf(x) + "," + String.valueOf(y));

    }
    // Resize handles apply only to a sole selected control. The type computed here is what the
    // next press and drag use, and the cursor is set to match it.
    if (selects.size() == 1) {
      Component c = (Component) selects.get(0);
      resizetype = getResizeType(p, c);
      switch (resizetype) {
        case 0:
          setCursor(null);
          break;
        case 1:
          setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
          break;
        case 2:
          setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
          break;
        case 3:
          setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
          break;
        case 4:
          setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
          break;
        case 5:
          setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
          break;
        case 6:
          setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
          break;
        case 7:
          setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
          break;
        case 8:
          setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
          break;
      }
    }
  }

  public void mouseDragged(MouseEvent e) {
    // Each step XOR-redraws the previous outline at oX,oY to erase it, then draws the new one.
    // Insert mode or an empty selection gives a rubber band from the press point, a movable
    // selection gives shifted outlines, and otherwise the first selected control's resize outline
    // is drawn.
    e.consume();
    Component c;
    int x = e.getX();
    int y = e.getY();
    if (!isinsert) {
      if (selects.size() > 0) {
        if (resizetype == 0 && canmove) {
          ismove = true;
          setCursor(new Cursor(Cursor.MOVE_CURSOR));
          undrawmoves(g, oX, oY);
          drawmoves(g, x, y);
        }
        else {
          c = (Component) selects.get(0);
          undrawResize(g, c);
          drawResize(g, c, x, y);
        }
      }
      else {
        undrawDrag(g);
        drawDrag(g, x, y);
      }
    }
    else {
      undrawDrag(g);
      drawDrag(g, x, y);
    }
    // Remembered so the next drag event, or the release, can erase exactly this outline.
    oX = x;
    oY = y;
  }

  public void mouseReleased(MouseEvent e) {
    e.consume();
    Component c;
    // Moving ends with the button; mousePressed turns it back on for the next gesture.
    canmove = false;
    int x = e.getX();
    int y = e.getY();
    // On a right release the popup is shown if this event is the trigger, and nothing else is
    // done.
    if (e.getButton() == MouseEvent.BUTTON3) {
      if (e.isPopupTrigger()) {
        jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());
      }
      return;
    }
    if (isinsert) {
      // Insert: an undo snapshot is taken, then the pending class is built; if it cannot be built,
      // insert mode is left without changes.
      fireBeforeChange();
      c = insertClass(insertClass);
      if (c == null) {
        insertClass = null;
        isinsert = false;
        return;
      }
      // isinit true gives the new control a fresh instance XML filled from its class definition,
      // placed under the page's objects or under the current container's objects.
      if (currContainer == this) {
        insertComponentToDoc( (JCLControl) c, doc.objects, true);
      }
      else {
        insertComponentToDoc( (JCLControl) c,
                             ( (JCLControl) currContainer).instanceDoc.objects,
                             true);
      }
      addComponent(c, currContainer);
      // A click without a drag keeps the class's default size at the click point. A drag uses the
      // normalized rectangle: press (50,60) and release (20,100) give x=20, y=60, width 30, height
      // 40.
      if (x == oldX && y == oldY) {
        ( (JCLControl) c).setBounds(x, y, ( (JCLControl) c).getWidth(),
                                    ( (JCLControl) c).getHeight());
      }
      else {
        Rectangle r = getRectByXYXY(x, y, oldX, oldY);
        ( (JCLControl) c).setBounds(r.x, r.y, r.width, r.height );
        undrawDrag(g);
      }
      // Container controls are told about the new child after its bounds are set.
      if (currContainer != this) {
        ( (JCLControl) currContainer).onChildInsert( (JCLControl) c);
      }
      insertClass = null;
      isinsert = false;
      resizeDesigner();
      // The new control becomes the only selection and the tables are refilled for it.
      selects.clear();
      addSelect(c);
      ismove = false;
      repaint();
      fillProperties(getSelectProperties());
      return;
    }
    // Commits a move: the delta from press to release is added to every selected control's bounds.
    // Only the values in the property table are refreshed, because its rows stay the same.
    if (ismove) {
      moveSelects(g, x, y);
      resizeDesigner();
      repaint();
      if (selects.size() > 0) {
        setProperties(getSelectProperties());
      }

      ismove = false;
      setCursor(null);
      return;
    }
    // Commits a resize of the first selected control using the handle chosen at press time.
    if (resizetype != 0 && selects.size() > 0) {
      c = (Component) selects.get(0);
      //resize select
      resizeComponent(c, x, y);
      resizetype = 0;
      setCursor(null);
      resizeDesigner();
      repaint();
      if (selects.size() > 0) {
        setProperties(getSelectProperties());
      }
      return;
    }
    else {
      // A click with no drag on empty space ends here, with the selection already cleared by the
      // press.
      if (x == oldX && y == oldY) {
        return;
      }
      // Rubber band: direct children of the current container that meet the rectangle are added to
      // the selection; nested children are not searched.
      Rectangle r = getRectByXYXY(oldX, oldY, x, y);
      Vector v, cs;
      if (currContainer == this) {
        cs = components;
      }
      else {
        cs = ( (JCLControl) currContainer).components;
      }
      v = getComponentsInRect(cs, r);
      addSelects(v);
      undrawDrag(g);
      repaint();
      fillProperties(getSelectProperties());
    }
  }

//********************* component deal *****************************

  public void paint(Graphics g) {
    // Background first, then the dotted grid, then the controls, then the XOR selection handles on
    // top.
    super.paint(g);
    paintXYGrid(g);
    //refresh visual components
    refreshComponents(g,components);
    drawSelects(g);
    // A fresh Graphics for the drag handlers' XOR drawing, replaced on every paint.
    this.g = getGraphics();
  }

  public void paintXYGrid(Graphics g) {
    // Draws dotted vertical lines every 8 pixels, from x=8 up to the last multiple of 8 within the
    // width; a width of 100 gives 12 lines, x=8 to 96.
    Graphics2D g2 = (Graphics2D) g;
    //paint xygrid
    int width = getWidth() / 8;
    int height = getHeight() / 8;
    int gridX = 8;
    int gridY = 8;
    Stroke oldStroke = g2.getStroke();
    // One pixel drawn, then an 8-pixel gap, so the dots along each line are 9 pixels apart.
    float[] dash1 = {
        1.0f, 8.0f};
    BasicStroke g_DashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                                               BasicStroke.JOIN_MITER,
                                               1.0f, dash1, 0.0f);
    g2.setStroke(g_DashStroke);
    g2.setColor(Color.BLACK);
    for (int i = 1; i <= width; i++) {
      g2.drawLine(i * gridX, 8, i * gridX, getHeight());
    }

    if (oldStroke != null) {
      g2.setStroke(oldStroke);
    }
  }

  /**
   * Paints each control in list order, then paints every CustomControl a second time so those end
   * up above the others. cc only supplies the class for the isInstance test.
   */
  public static void refreshComponents(Graphics g,Vector components){
    Component c;
    for(int i = 0; i < components.size(); i++) {
      c = (Component)components.get(i);
      c.paint(g);
    }
    CustomControl cc =new CustomControl();
    for (int i = 0; i < components.size(); i++) {
      c = (Component) components.get(i);
      if (cc.getClass().isInstance(c)) {
        c.paint(g);
      }
    }

  }


  /**
   * Draws the handles of every selected control.
   */
  public void drawSelects(Graphics g) {
    for (int i = 0; i < selects.size(); i++) {
      Component c = (Component) selects.get(i);
      drawSelect(g, c);
    }
  }

  public void drawSelect(Graphics g, Component c) {
    // XOR with gray for a multiple selection and with white for a single one. Drawing the same
    // handles twice with the same colour erases them.
    if (selects.size() > 1) {
      g.setXORMode(focusColor);
    }
    else {
      g.setXORMode(Color.WHITE);
    }
    // Eight 4x4 squares sit at the corners and edge midpoints of the bounds grown by one pixel.
    // For bounds (10,20,100,50) the outline is (9,19,102,52), the top-left square is at (7,17) and
    // the top-middle one at (58,17).
    Rectangle r = c.getBounds();
    int x = r.x - 1;
    int y = r.y - 1;
    int w = r.width + 2;
    int h = r.height + 2;
    g.fillRect(x - 2, y - 2, 4, 4);
    g.fillRect(x + w - 2, y - 2, 4, 4);
    g.fillRect(x - 2, y + h - 2, 4, 4);
    g.fillRect(x + w - 2, y + h - 2, 4, 4);
    g.fillRect(x + w / 2 - 2, y - 2, 4, 4);
    g.fillRect(x + w - 2, y + h / 2 - 2, 4, 4);
    g.fillRect(x + w / 2 - 2, y + h - 2, 4, 4);
    g.fillRect(x - 2, y + h / 2 - 2, 4, 4);
    g.setPaintMode();
  }

  /**
   * Erases the handles of the snapshot taken before the last selection change, then empties the
   * snapshot.
   */
  public void drawunSelects(Graphics g) {
    for (int i = 0; i < oldSelects.size(); i++) {
      Component c = (Component) oldSelects.get(i);
      drawunSelect(g, c);
    }
    oldSelects.clear();
  }

  /**
   * Redrawing with XOR is what erases the handles.
   */
  public void drawunSelect(Graphics g, Component c) {
    drawSelect(g, c);
  }

  private Vector getComponentsInRect(Vector components, Rectangle r) {
    Vector v = new Vector();
    for (int i = 0; i < components.size(); i++) {
      Component c = (Component) components.get(i);
      Rectangle cr = c.getBounds();
      // Rectangle.intersects is false for an empty rectangle, so controls of zero width or height
      // are picked when the band contains their top-left corner.
      if (cr.width > 0 && cr.height > 0) {
        if (r.intersects(cr)) {
          v.add(c);
        }
      }
      else {
        if (r.contains(cr.x, cr.y)) {
          v.add(c);
        }
      }
    }
    return v;
  }

  /**
   * First pass: CustomControl instances at this level, checked directly in list order. Second
   * pass: visible controls from last to first, each searched for a child hit before its own
   * bounds, so the deepest control wins. Returns null when nothing is hit.
   */
  private Component getComponentAtXY(Vector components, int x, int y) {
    CustomControl cc = new CustomControl();
    Component c;
    for (int i = 0; i < components.size(); i++) {
      c = (Component) components.get(i);
      if (cc.getClass().isInstance(c)) {
        if ( (c.getBounds()).contains(x, y)) {
          return c;
        }
      }
    }
    for (int i = components.size() - 1; i >= 0; i--) {
      c = (Component) components.get(i);
      if ( ( (JCLControl) c).visible) {
        Component c1 = getComponentAtXY( ( (JCLControl) c).components, x, y);
        if (c1 != null) {
          return c1;
        }
        if ( (c.getBounds()).contains(x, y)) {
          return c;
        }
      }
    }
    return null;
  }

  /**
   * Turns any two corners into a rectangle with non-negative size; (50,60) and (20,100) give
   * (20,60,30,40), and equal points give size 0.
   */
  private Rectangle getRectByXYXY(int x1, int y1, int x2, int y2) {
    int x, y, w, h;
    if (x1 > x2) {
      x = x2;
      w = x1 - x2;
    }
    else {
      x = x1;
      w = x2 - x1;
    }
    if (y1 > y2) {
      y = y2;
      h = y1 - y2;
    }
    else {
      y = y1;
      h = y2 - y1;
    }
    return new Rectangle(x, y, w, h);
  }

  private void drawDrag(Graphics g, int newX, int newY) {
    // XOR with black and a 3-on, 3-off dash, so redrawing the same rectangle restores the pixels
    // underneath.
    g.setXORMode(Color.BLACK);
    int x, y, w, h;
    Rectangle r = getRectByXYXY(newX, newY, oldX, oldY);
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;

    Graphics2D g2 = (Graphics2D) g;
    Stroke oldStroke = g2.getStroke();
    float[] dash1 = {
        3.0f, 3.0f};
    BasicStroke g_DashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                                               BasicStroke.JOIN_MITER,
                                               1.0f, dash1, 0.0f);
    g2.setStroke(g_DashStroke);
    g2.drawRect(x, y, w, h);
    g.setPaintMode();
  }

  private void undrawDrag(Graphics g) {
    g.setXORMode(Color.BLACK);
    int x, y, w, h;
    // Recomputes the rectangle from the press point to the last drag point, so drawing it again
    // removes the outline drawDrag left there.
    Rectangle r = getRectByXYXY(oX, oY, oldX, oldY);
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;

    Graphics2D g2 = (Graphics2D) g;
    Stroke oldStroke = g2.getStroke();
    float[] dash1 = {
        3.0f, 3.0f};
    BasicStroke g_DashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                                               BasicStroke.JOIN_MITER,
                                               1.0f, dash1, 0.0f);
    g2.setStroke(g_DashStroke);
    g.drawRect(x, y, w, h);
    g.setPaintMode();
  }

  private void drawResize(Graphics g, Component c, int nx, int ny) {
    // The edge or corner opposite the handle stays fixed and the dragged one follows (nx,ny). For
    // type 2 the corners are (x,y) and (nx,y+h), so only the width changes; dragging past x flips
    // the rectangle. The same case table appears in undrawResize and resizeComponent, and all
    // three must match or the erase misses the drawn outline.
    g.setXORMode(Color.darkGray);
    Rectangle r = c.getBounds();
    int x, y, w, h;
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;
    switch (resizetype) {
      case 1:
        r = getRectByXYXY(x, y + h, x + w, ny);
        break;
      case 2:
        r = getRectByXYXY(x, y, nx, y + h);
        break;
      case 3:
        r = getRectByXYXY(x, y, x + w, ny);
        break;
      case 4:
        r = getRectByXYXY(x + w, y, nx, y + h);
        break;
      case 5:
        r = getRectByXYXY(x + w, y + h, nx, ny);
        break;
      case 6:
        r = getRectByXYXY(x, y + h, nx, ny);
        break;
      case 7:
        r = getRectByXYXY(x, y, nx, ny);
        break;
      case 8:
        r = getRectByXYXY(x + w, y, nx, ny);
        break;
    }
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;
    g.drawRect(x, y, w, h);
    g.setPaintMode();
  }

  private void undrawResize(Graphics g, Component c) {
    // Same case table as drawResize, but with the last drag point, so this redraw erases the
    // outline drawn there.
    g.setXORMode(Color.darkGray);
    Rectangle r = c.getBounds();
    int x, y, w, h;
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;
    int nx = oX;
    int ny = oY;
    switch (resizetype) {
      case 1:
        r = getRectByXYXY(x, y + h, x + w, ny);
        break;
      case 2:
        r = getRectByXYXY(x, y, nx, y + h);
        break;
      case 3:
        r = getRectByXYXY(x, y, x + w, ny);
        break;
      case 4:
        r = getRectByXYXY(x + w, y, nx, y + h);
        break;
      case 5:
        r = getRectByXYXY(x + w, y + h, nx, ny);
        break;
      case 6:
        r = getRectByXYXY(x, y + h, nx, ny);
        break;
      case 7:
        r = getRectByXYXY(x, y, nx, ny);
        break;
      case 8:
        r = getRectByXYXY(x + w, y, nx, ny);
        break;
    }
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;
    g.drawRect(x, y, w, h);
    g.setPaintMode();
  }

  //***************** deal with components move ************************

  private void drawmove(Graphics g, Component c, int mx, int my) {
    // Outline of c shifted by (mx,my), drawn in XOR dark gray so the same call later erases it.
    g.setXORMode(Color.darkGray);
    Rectangle r = c.getBounds();
    int x, y, w, h;
    x = r.x + mx;
    y = r.y + my;
    w = r.width;
    h = r.height;
    g.drawRect(x, y, w, h);
    g.setPaintMode();
  }

  private void drawmoves(Graphics g, int newx, int newy) {
    int rx, ry;
    // Offset is measured from the press point; press (100,100) and pointer (110,95) shift each
    // outline by +10,-5.
    rx = newx - oldX;
    ry = newy - oldY;
    for (int i = 0; i < selects.size(); i++) {
      Component c = (Component) selects.get(i);
      drawmove(g, c, rx, ry);
    }
  }

  private void undrawmove(Graphics g, Component c, int mx, int my) {
    // Identical to drawmove; the XOR redraw is what removes the outline.
    g.setXORMode(Color.darkGray);
    Rectangle r = c.getBounds();
    int x, y, w, h;
    x = r.x + mx;
    y = r.y + my;
    w = r.width;
    h = r.height;
    g.drawRect(x, y, w, h);
    g.setPaintMode();
  }

  /**
   * Erases the outlines drawn for the last drag point; mouseDragged passes oX,oY.
   */
  private void undrawmoves(Graphics g, int newx, int newy) {
    int rx, ry;
    rx = newx - oldX;
    ry = newy - oldY;
    for (int i = 0; i < selects.size(); i++) {
      Component c = (Component) selects.get(i);
      undrawmove(g, c, rx, ry);
    }
  }

  private void moveSelects(Graphics g, int newx, int newy) {
    // Takes the undo snapshot before any bounds change.
    fireBeforeChange();
    moveComponents(g, selects, newx, newy);
  }

  private void moveComponents(Graphics g,Vector components,int newx, int newy) {
    int rx, ry;
    // The controls' bounds do not change while dragging, so one delta from press to release is
    // added to the bounds they had at the press.
    rx = newx - oldX;
    ry = newy - oldY;

    for (int i = 0; i < components.size(); i++) {
      Component c = (Component) components.get(i);
      moveComponent(g, c, rx, ry);
    }
  }

  private void moveComponent(Graphics g, Component c, int x, int y) {
    // Shifts c by (x,y) from its current location.
    Rectangle r = c.getBounds();
    int x1, y1;
    x1 = r.x + x;
    y1 = r.y + y;
    c.setLocation(x1, y1);
  }


  private void moveComponentsByStep(Vector components, int x, int y) {
    // One undo snapshot for each nudge.
    fireBeforeChange();
    for (int i = 0; i < components.size(); i++) {
      Component c = (Component) components.get(i);
      moveComponent(g, c, x, y);
    }
  }

//***************** deal with components resize ************************

  private void resizeDesigner() {
    // Size becomes the farthest right and bottom edge among top-level controls, but never less
    // than the parent's size. With an 800x600 parent and a control reaching x=950 and y=300, the
    // panel becomes 950x600.
    int x = 0;
    int y = 0;
    int w = 0;
    int h = 0;
    for (int i = 0; i < components.size(); i++) {
      Component c = (Component) components.get(i);
      Rectangle r = c.getBounds();
      if (x < r.x + r.width) {
        x = r.x + r.width;
      }
      if (y < r.y + r.height) {
        y = r.y + r.height;
      }
    }
    if (x > getParent().getWidth()) {
      w = x;
    }
    else {
      w = getParent().getWidth();
    }
    if (y > getParent().getHeight()) {
      h = y;
    }
    else {
      h = getParent().getHeight();
    }
    setSize(new Dimension(w, h));
    setPreferredSize(new Dimension(w, h));
    // Needs a parent and a grandparent; both are revalidated so the new preferred size takes
    // effect.
    getParent().validate();
    getParent().getParent().validate();
  }

  private void resizeComponent(Component c, int nx, int ny) {
    // Takes the undo snapshot, then applies the same rectangle as drawResize for the release point
    // and grows the panel if needed.
    fireBeforeChange();
    Rectangle r = c.getBounds();
    int x, y, w, h;
    x = r.x;
    y = r.y;
    w = r.width;
    h = r.height;
    switch (resizetype) {
      case 1:
        r = getRectByXYXY(x, y + h, x + w, ny);
        break;
      case 2:
        r = getRectByXYXY(x, y, nx, y + h);
        break;
      case 3:
        r = getRectByXYXY(x, y, x + w, ny);
        break;
      case 4:
        r = getRectByXYXY(x + w, y, nx, y + h);
        break;
      case 5:
        r = getRectByXYXY(x + w, y + h, nx, ny);
        break;
      case 6:
        r = getRectByXYXY(x, y + h, nx, ny);
        break;
      case 7:
        r = getRectByXYXY(x, y, nx, ny);
        break;
      case 8:
        r = getRectByXYXY(x + w, y, nx, ny);
        break;
    }

    c.setBounds(r);
    resizeDesigner();
  }

  //***************** get resize mode  ************************

  private int getResizeType(Point p, Component c) {
    // Bands about 4 pixels wide run along each edge, reaching one pixel past the bounds so a
    // handle can be grabbed just outside. Edges are tested before corners, so where they overlap
    // the edge wins. For bounds (10,10,100,40), point (50,12) gives 1 and (109,49) gives 7.
    Rectangle r = c.getBounds();
    int x = r.x;
    int y = r.y;
    int w = r.width;
    int h = r.height;

    r = new Rectangle(x + 3, y, w - 4, 4);
    if (r.contains(p)) {
      return 1;
    }
    r = new Rectangle(x + w - 3, y + 3, 4, h - 4);
    if (r.contains(p)) {
      return 2;
    }
    r = new Rectangle(x + 3, y + h - 3, w - 4, 4);
    if (r.contains(p)) {
      return 3;
    }
    r = new Rectangle(x, y + 3, 4, h - 4);
    if (r.contains(p)) {
      return 4;
    }
    r = new Rectangle(x, y, 4, 4);
    if (r.contains(p)) {
      return 5;
    }
    r = new Rectangle(x + w - 3, y, 4, 4);
    if (r.contains(p)) {
      return 6;
    }
    r = new Rectangle(x + w - 3, y + h - 3, 4, 4);
    if (r.contains(p)) {
      return 7;
    }
    r = new Rectangle(x, y + h - 3, 4, 4);
    if (r.contains(p)) {
      return 8;
    }
    return 0;
  }

  //***************** deal with selects and components ************************

  public void addComponent(Component c, Component parent) {
    // Only links c into the control tree; the XML is handled separately by insertComponentToDoc or
    // createFromElement.
    JCLControl c1 = (JCLControl) c;
    c1.parent = parent;
    JCLDesigner p;
    if (parent == this) {
      p = (JCLDesigner) parent;
      p.components.add(c);
      fireObjectInserted( (JCLControl) c, null);
    }
    else {
      ( (JCLControl) parent).components.add(c);
      fireObjectInserted( (JCLControl) c, ( (JCLControl) parent));
    }
  }

  public Component getComponent(int i) {
    // Indexes the top-level controls only.
    return (Component) components.get(i);
  }

  public JCLControl getComponent(String name) {
    return findComponent(name, components);
  }

  /**
   * Depth-first search: each control is compared before its children, and the first exact name
   * match is returned, or null if there is none.
   */
  public JCLControl findComponent(String name, Vector components) {
    JCLControl result = null, c;
    for (int i = 0; i < components.size(); i++) {
      c = (JCLControl) components.get(i);
      if (c.getName().equals(name)) {
        return c;
      }
      result = findComponent(name, c.components);
      if (result != null) {
        return result;
      }
    }
    return result;
  }

  public void addSelect(Component object) {
    // Every change to the selection refills both tables. No duplicate check is made here; callers
    // test contains where it matters.
    selects.add(object);
    fillProperties(getSelectProperties());
  }

  public void removeSelect(Component object) {
    selects.remove(object);
    fillProperties(getSelectProperties());
  }

  public void addSelects(Vector objects) {
    selects.addAll(objects);
    fillProperties(getSelectProperties());
  }

  /**
   * Replaces the snapshot with the current selection; drawunSelects consumes it.
   */
  public void addOldSelects() {
    oldSelects.clear();
    oldSelects.addAll(selects);
  }

  private void writepropertys(Vector v, String name, String value) {
    JCLControl c;
    for (int i = 0; i < v.size(); i++) {
      c = (JCLControl) v.get(i);
      writeproperty(c, name, value);
    }
  }

  private void writeproperty(JCLControl c, String name, String value) {
    JCLXMLManager.setProperty(c.instanceDoc, name, value);
  }

//***************** deal with  file ************************

  public boolean savetoFile(String fileName) {
    String s;
    DesignPanel designPanel;
    try {
      // The file is overwritten with the document's XML. The method returns true once the write
      // and close have both succeeded.
      s = doc.getXML();
      FileOutputStream os = new FileOutputStream(fileName);
      // Written in the charset the XML declares. A failure is printed and returns false.
      os.write(s.getBytes("gb2312"));
      os.close();
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    designPanel = LanreLin.mainFrame.manager.designPanel;
    return true;
  }

  public void newDesigner() {
    // The old root is detached and the document rebuilt. PageURL is then set in the new document,
    // and the controls and selections are emptied.
    currContainer = this;
    doc.doc.removeChild(doc.root);
    doc.init();
    // A new page gets its default PageURL from the open project's site URL (which holds the
    // scheme), or without a project from the web service client's server address.
    Project project = LanreLin.mainFrame.manager.project;
    setPageURL(project != null ? project.serverIP : "http://" + WebServiceClient.serverIP);
    oldSelects.clear();
    selects.clear();
    components.clear();
    fillProperties(getSelectProperties());
    repaint();
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    // Undo history is dropped, so undo cannot bring back the previous page.
    designPanel.getUndoManager().discardAllEdits();
  }

  public void openFiletoDesigner(String fileName) {
    try {
      // If the file cannot be opened, everything stays as it was, undo history included.
      if (!topxml.OpenFile( fileName)) {
        return;
      }
      Document sourcedoc;
      sourcedoc = topxml.getDoc();
      // The parsed DOM replaces the document. The controls are then rebuilt from its objects
      // element, with the designer as container.
      doc.doc = sourcedoc;

      clearComponents();
      doc.initElements();
      currContainer = this;
      createFromDoc(doc.objects);
      resizeDesigner();
      fillProperties(getSelectProperties());
      repaint();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Reached after an exception too; the history is discarded once the file has been opened.
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    designPanel.getUndoManager().discardAllEdits();

  }

  public void openXMLtoDesigner(String xml) {
    // Listeners are told the page is cleared before parsing. Unlike opening a file, undo history
    // is kept.
    fireObjectCleared(null,null);
    try {

      if (!topxml.Open( xml)) {
        return;
      }
      Document sourcedoc;
      sourcedoc = topxml.getDoc();
      doc.doc = sourcedoc;

      clearComponents();
      doc.initElements();
      currContainer = this;
      createFromDoc(doc.objects);
      resizeDesigner();
      fillProperties(getSelectProperties());
      repaint();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void createFromDoc(Element objects) {
    // Each element child becomes a control in currContainer, unselected, bound to its existing XML
    // element.
    NodeList nl = objects.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
        Element o = (Element) nl.item(i);
        createFromElement(o, false, false);
      }
    }

  }

  public JCLControl createFromElement(Element object, boolean isselect, boolean isnewdoc) {
    JCLControl c = null;
    String classname, name;
    // Attributes read from the element: the class to instantiate and the control's name.
    classname = object.getAttribute("classname");
    name = object.getAttribute("name");
    // Set only for this call and cleared below, so the next mouse press does not enter insert
    // mode.
    insertClass = classname;
    c = insertClass(classname);

    c.designer = this;
    // The control's instance document is bound to this element of the design document, not to
    // fresh defaults.
    c.instanceDoc.doc = doc.doc;
    c.instanceDoc.root = object;
    c.instanceDoc.initElements();
    // With isnewdoc the element is also placed under the current container's objects through the
    // document; isinit false keeps its content.
    if (isnewdoc) {
      if (currContainer == this) {
        insertComponentToDoc(c, doc.objects, false);
      }
      else {
        insertComponentToDoc(c,
                             ( (JCLControl) currContainer).instanceDoc.objects,
                             false);
      }
    }
    addComponent(c, currContainer);
    insertClass = null;
    // A name already used in the designer's components is replaced by one generated from the class
    // name.
    if (JCLUtils.isExistName(components, c, name)) {
      c.setName(JCLUtils.autoGenName(components, c.getClassName()));
    }
    // Children are built from the control's XML once its designer and instance document are set.
    c.createChildsFromXML();
    if (isselect) {
      addSelect(c);
    }
    return c;
  }

  public void insertComponentToDoc(JCLControl c, Element parent, boolean isinit) {
    // With isinit the control gets a new instance XML in this document, filled with its class
    // defaults; either way its root is then inserted under parent.
    c.designer = this;
    if (isinit){
      c.instanceDoc.init(doc.doc);
      c.classDefine.initinstanceDoc(c.instanceDoc);
    }
    doc.insertComponent(c.instanceDoc.root, parent);
  }

  public void clearComponents() {
    // Only the in-memory lists are emptied; the XML and the listeners are left untouched.
    components.clear();
    selects.clear();
    oldSelects.clear();
    repaint();
  }

  //************************ propertys ***************************//
  public Vector getSelectProperties() {
    // With a selection, the property definitions of the first control's class are kept when every
    // other selected class has a node of the same name. If one class defines Name, Text and Color
    // and another Name and Text, the result is Name and Text. With no selection, the page's
    // properties are returned.
    Vector v = new Vector();
    Element property;
    if (selects.size() > 0) {
      JCLControl c = (JCLControl) selects.get(0);
      NodeList nl = c.classDefine.pproperties.getChildNodes();
      boolean isexist = true;
      for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
          property = (Element) nl.item(i);
          String name = property.getAttribute("name");
          isexist = true;
          for (int j = 1; j < selects.size(); j++) {
            JCLControl c1 = (JCLControl) selects.get(j);
            if (JCLXMLManager.findNode(name, c1.classDefine.pproperties) ==
                null) {
              isexist = false;
              break;
            }
          }
          if (isexist) {
            v.add(property);
          }
        }
      }
      return v;
    }
    else {
      NodeList nl = doc.properies.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
          property = (Element) nl.item(i);
          v.add(property);
        }
      }
    }
    return v;
  }

  //************************ events ***************************//
  private Vector getSelectEvents() {
    // Same intersection as getSelectProperties, applied to the event definitions of the selected
    // classes, or the page's events when nothing is selected.
    Vector v = new Vector();
    Element el_event;
    if (selects.size() > 0) {
      JCLControl c1 = null;
      JCLControl c = (JCLControl) selects.get(0);
      NodeList nl_events = c.classDefine.pevents.getChildNodes();
      el_event = null;
      boolean isexist = true;
      for (int i = 0; i < nl_events.getLength(); i++) {
        if (nl_events.item(i).getNodeType() == Node.ELEMENT_NODE) {
          el_event = (Element) nl_events.item(i);
          String name = el_event.getAttribute("name");
          isexist = true;
          for (int j = 1; j < selects.size(); j++) {
            c1 = (JCLControl) selects.get(j);
            if (JCLXMLManager.findNode(name, c1.classDefine.pevents) ==
                null) {
              isexist = false;
              break;
            }
          }
          if (isexist) {
            v.add(el_event);
          }
        }
      }
      return v;
    }
    else {
      NodeList nl = doc.events.getChildNodes();
      el_event = null;
      for (int i = 0; i < nl.getLength(); i++) {
        if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
          el_event = (Element) nl.item(i);
          v.add(el_event);
        }
      }
    }
    return v;
  }

  public void fillProperties() {
    fillProperties(getSelectProperties());
  }

  public void fillProperties(Vector properties) {
    // The listener is detached while the rows are rebuilt, so filling them is not taken as user
    // edits, and reattached afterwards. The event table is refilled as well.
    propertyEditor.propertyTable.removePropertyUpdateListener(propertylistener);
    PropertyTable table = propertyEditor.propertyTable;
    fillProperties(properties, table);
    propertyEditor.propertyTable.addPropertyUpdateListener(propertylistener);
    //set events
    fillEvents(getSelectEvents());
  }

  public void fillProperties(Vector properties, PropertyTable table) {
    // Values come from the first selected control's instance properties, or from the page's
    // properties when nothing is selected; one row is added per definition element.
    table.clear();
    if (selects.size() > 0) {
      table.props = ( (JCLControl) selects.get(0)).instanceDoc.properties;
    }
    else {
      table.props = doc.properies;
    }
    for (int i = 0; i < properties.size(); i++) {
      Element property = (Element) properties.get(i);
      table.appendProperty(property, 0, "");
    }
  }

  public void fillEvents(Vector events) {
    // Same detach, fill and reattach pattern as fillProperties, for the event table.
    eventEditor.eventTable
        .removeEventUpdateListener(eventlistener);
    EventTable table = eventEditor.eventTable;
    fillEvents(events, table);
    table.addEventUpdateListener(eventlistener);
  }

  public void fillEvents(Vector events, EventTable table) {
    // With nothing selected, the table edits the page's events under the object name "window".
    table.clear();
    if (selects.size() > 0) {
      table.props = ( (JCLControl) selects.get(0)).instanceDoc.events;
      table.objectName = ( (JCLControl) selects.get(0)).getName();
    }
    else {
      table.props = doc.events;
      table.objectName = "window";
    }
    for (int i = 0; i < events.size(); i++) {
      Element event = (Element) events.get(i);
      table.appendProperty(event);
    }
  }

  private void setProperties(Vector properties) {
    // Same detach and reattach as in fillProperties. Only values change here; the property rows
    // stay as they are, and every row shown, nested ones included, is refreshed.
    propertyEditor.propertyTable.removePropertyUpdateListener(propertylistener);
    PropertyTable table = propertyEditor.propertyTable;
    String name;
    String value = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      // Column 0 holds the property name; its value is reread from the first selected control's
      // XML.
      name = (String) table.getModel().getValueAt(i, 0);
      if (selects.size() > 0) {
        value = JCLXMLManager.getproperty( ( (JCLControl) selects.get(0)).
                                          instanceDoc, name);
        table.setPropertyValue(name, value);
      }
    }
    propertyEditor.propertyTable.addPropertyUpdateListener(propertylistener);
  }

  //----------------------- get & set ----------------------------

  public void setPropertyEditor(PropertyEditor propertyEditor) {
    // Only the back reference is set; the property listener is attached on the next
    // fillProperties. Both editors must be set before any selection change, because the fill and
    // stopEditing methods use them.
    this.propertyEditor = propertyEditor;
    propertyEditor.propertyTable.designer = this;
  }

  public void removeEditor() {
    // Detaches both tables from this designer and stops forwarding their edits.
    propertyEditor.propertyTable.designer = null;
    eventEditor.eventTable.designer = null;
    propertyEditor.propertyTable.removePropertyUpdateListener(propertylistener);
    eventEditor.eventTable.removeEventUpdateListener(eventlistener);
  }

  public void setEventEditor(EventEditor eventEditor) {
    // Unlike the property editor, the event listener is attached at once.
    this.eventEditor = eventEditor;
    eventEditor.eventTable.designer = this;
    eventEditor.eventTable.addEventUpdateListener(eventlistener);
  }

  private void updateSelectsProperty(String propertyName, String newValue) {
    JCLControl c;
    String oldvalue;
    // With no selection the edit goes to the page's properties, with no undo snapshot.
    if (selects.size() == 0) {
      JCLXMLManager.setProperty(doc.properies, propertyName, newValue);
      return;
    }
    for (int i = 0; i < selects.size(); i++) {
      c = (JCLControl) selects.get(i);
      if (propertyName.equals("Name")) {
        oldvalue = c.getName();
        // An empty name is refused, and the old name is put back in the table with the listener
        // detached so the revert is not applied as a new edit.
        if (newValue == null || newValue.equals("")) {
          JCLUtils.showMessage(this, "The name of object is not empty");
          propertyEditor.propertyTable.removePropertyUpdateListener(
              propertylistener);
          propertyEditor.propertyTable.setPropertyValue("Name", oldvalue);
          propertyEditor.propertyTable.addPropertyUpdateListener(
              propertylistener);
          return;
        }
        // A name already used in the designer is refused and reverted the same way.
        if (JCLUtils.isExistName(components, c, newValue)) {
          JCLUtils.showMessage(this, "Duplicate Name");
          propertyEditor.propertyTable.removePropertyUpdateListener(
              propertylistener);
          propertyEditor.propertyTable.setPropertyValue("Name", oldvalue);
          propertyEditor.propertyTable.addPropertyUpdateListener(
              propertylistener);
          return;
        }
      }
      // One undo step for the whole edit, recorded once the first control's name has passed.
      if (i == 0)
        fireBeforeChange();
      if (propertyName.equals("Name"))
        c.setName(newValue);
      // A null value removes the property from the control's XML; propertyChanged then lets the
      // control react to the new value.
      if (newValue == null)
        JCLXMLManager.removeProperty(c.instanceDoc, propertyName);
      else
        JCLXMLManager.setProperty(c.instanceDoc, propertyName, newValue);
      c.propertyChanged(propertyName, newValue);
    }
    // Repaint and resize follow because a property edit can change a control's look or bounds.
    repaint();
    resizeDesigner();
  }

  private void updateSelectsEvent(String propertyName, String newValue) {
    JCLControl c;
    // With no selection the handler is stored on the page's events.
    if (selects.size() == 0) {
      JCLXMLManager.setEvent(doc.events, propertyName, newValue);
      return;
    }
    for (int i = 0; i < selects.size(); i++) {
      c = (JCLControl) selects.get(i);
      // A null value removes the event from each selected control; otherwise it is set, and
      // eventChanged notifies the control.
      if (newValue == null)
        JCLXMLManager.removeEvent(c.instanceDoc, propertyName);
      else
        JCLXMLManager.setEvent(c.instanceDoc, propertyName, newValue);
      c.eventChanged(propertyName, newValue);
    }
  }

  public Vector getComponentsFromClass(String className) {
    // Collects the names of all controls in the tree for which isFromClass is true.
    Vector result = new Vector();
    getComponentsFromClass(components, className, result);
    return result;
  }

  private void getComponentsFromClass(Vector components,
                                      String className, Vector result) {
    JCLControl c;
    for (int i = 0; i < components.size(); i++) {
      c = (JCLControl) components.get(i);
      // Children are visited before their parent, so nested names come first.
      getComponentsFromClass(c.components, className, result);
      if (c.isFromClass(className)) {
        result.add(c.getName());
      }
    }
  }

//************************ others ***************************//
  public void undo() {
    // Undo and redo both act on the main frame's design panel undo manager, and only when it
    // reports a step is available.
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    if (designPanel.getUndoManager().canUndo()) {
      designPanel.getUndoManager().undo();
    }
  }

  public void redo() {
    try {
      DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
      if (designPanel.getUndoManager().canRedo()) {
        designPanel.getUndoManager().redo();
      }
    } catch (Exception e) {

    }
  }

  public void copy() {
    // The selection is turned into a string by ClipboardDoc and put on the system clipboard with
    // no owner.
    String str = ClipboardDoc.getContents(selects);
    StringSelection selection = new StringSelection(str);
    sysClipboard.setContents(selection, null);
  }

  public void cut() {
    // Copies first, then deletes, and the delete records the undo snapshot.
    copy();
    deleteSelects();
  }

  public void paste() {
    Transferable content = sysClipboard.getContents(this);
    if (content == null) {
      return;
    }
    try {
      // An XML declaration naming the charset is put in front of the clipboard text before
      // parsing.
      String str = "<?xml version=\"1.0\" encoding=\"gb2312\"?>";
      str = str + (String) content.getTransferData(DataFlavor.stringFlavor);
      TpXmlParser parser = new TpXmlParser();
      parser.Open(str);
      // The snapshot is taken before any change, even when the clipboard holds no elements.
      fireBeforeChange();
      // Pasted controls go into the first selected control if it is a container, into its parent
      // otherwise, and into the designer when nothing is selected.
      if (selects.size() > 0) {
        JCLControl c = (JCLControl) selects.get(0);
        if (c != null) {
          if (!c.isContainer()) {
            {
              currContainer = c.parent;
            }
          }
          else {
            {
              currContainer = c;
            }
          }
        }
      }
      else {
        currContainer = this;
      }
      selects.clear();
      Element objects = parser.getDoc().getDocumentElement();
      NodeList nl = objects.getChildNodes();
      Node newobject;
      int size = nl.getLength();
      for (int i = 0; i < size; i++) {
        if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
          Node object = nl.item(i);
          // Each element is deep-imported into the design document and appended to its objects.
          // createFromElement then builds it and adds it to the selection; text other than
          // elements is skipped.
          newobject = doc.doc.importNode(object, true);
          doc.objects.appendChild(newobject);
          if (objects != null) {
            createFromElement((Element) newobject, true, true);
          }
        }
      }
      repaint();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

//***************** ClassInserted ***************************
  protected EventListenerList listeners = new EventListenerList();

  public void addClassInsertedListener(ClassInsertedListener l) {
    // EventListenerList keeps (class, listener) pairs. The fire methods match on the same Class
    // object.
    listeners.add(ClassInsertedListener.class, l);
  }

  public void removeClassInsertedListener(ClassInsertedListener l) {
    listeners.remove(ClassInsertedListener.class, l);
  }

  protected void fireClassInserted(Object designer) {
    // Entries alternate between a listener class and a listener, hence the step of 2 and the cast
    // of entry i+1.
    Object[] listeners = this.listeners.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ClassInsertedListener.class) {
        ( (ClassInsertedListener) listeners[i + 1]).ClassInserted(designer);
      }
    }
  }

//***************** ObjectInserted ***************************

  public void addObjectInsertedAndRemovedListener(ObjectInsertedAndRemovedListener
      l) {
    listeners.add(ObjectInsertedAndRemovedListener.class, l);
  }

  public void removeObjectInsertedAndRemovedListener(
      ObjectInsertedAndRemovedListener l) {
    listeners.remove(ObjectInsertedAndRemovedListener.class, l);
  }

  protected void fireObjectInserted(JCLControl object, JCLControl parent) {
    // Guaranteed to return a non-null array
    Object[] listeners = this.listeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ObjectInsertedAndRemovedListener.class) {
        ( (ObjectInsertedAndRemovedListener) listeners[i + 1]).objectInserted(
            object, parent);
      }
    }
  }

  protected void fireObjectRemoved(JCLControl object, JCLControl parent) {
    // Called by removeComponent once the control has left both the XML and its parent's list.
    Object[] listeners = this.listeners.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ObjectInsertedAndRemovedListener.class) {
        ( (ObjectInsertedAndRemovedListener) listeners[i + 1]).objectRemoved(
            object, parent);
      }
    }
  }


  protected void fireObjectCleared(JCLControl object, JCLControl parent) {
    // Fired by openXMLtoDesigner before a new page replaces the controls; both arguments are null
    // there.
    Object[] listeners = this.listeners.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ObjectInsertedAndRemovedListener.class) {
        ( (ObjectInsertedAndRemovedListener) listeners[i + 1]).objectCleared(object, parent);
      }
    }
  }

  public void setPageURL(String url) {
    // The page URL is stored as the PageURL property of the page's own properties.
    JCLXMLManager.setProperty(doc.properies, "PageURL", url);
  }

  public String getPageURL() {
    return JCLXMLManager.getproperty(doc.properies, "PageURL");
  }

  public void deleteSelects() {
    // The snapshot is taken before removal. The resize mode and cursor are reset because the
    // handle under the pointer may belong to a removed control.
    fireBeforeChange();
    removeSelects();
    resizetype = 0;
    setCursor(null);

  }

  public void stopEditing() {
    // Both editors must be set, as mousePressed calls this on every press.
    propertyEditor.propertyTable.stopEditing();
    eventEditor.eventTable.stopEditing();
  }

  //****************** ChangeListener *************************
  protected void fireBeforeChange() {
    // Guaranteed to return a non-null array
    Object[] listeners = this.listeners.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // The whole document is serialized again for each ChangeListener, before the change, so each
      // receives the state to restore.
      if (listeners[i] == ChangeListener.class) {
        ( (ChangeListener) listeners[i + 1]).beforeChange(getXML());

      }
    }
  }

  public void addChangeListener(ChangeListener l) {
    listeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    listeners.remove(ChangeListener.class, l);
  }

  private String getXML() {
    return doc.getXML();
  }

  private void checkRegister() {

    Date currTime = new Date();
    if (LanreLin.mainFrame.getStartTime().getHours()!=currTime.getHours())
    {
        if (WebShopCipher.validate())return;
        JCLUtils.showMessage(this,"Please register the product width contact the provider.");
        System.exit(0);
    }
  }

  /**
   * Popup shown on a right-button press or release; its items are added in jbInit.
   */
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem jMenuItem2 = new JMenuItem();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  JMenuItem jMenuItem4 = new JMenuItem();
  JMenuItem jMenuItem5 = new JMenuItem();
  JMenu jMenu1 = new JMenu();
  JMenuItem jMenuItem6 = new JMenuItem();
  JMenuItem jMenuItem8 = new JMenuItem();
  JMenuItem jMenuItem9 = new JMenuItem();
  JMenuItem jMenuItem10 = new JMenuItem();
  JMenu jMenu2 = new JMenu();
  JMenuItem jMenuItem7 = new JMenuItem();
  JMenuItem jMenuItem11 = new JMenuItem();
  JMenuItem jMenuItem13 = new JMenuItem();
  JMenuItem jMenuItem12 = new JMenuItem();

  private void jbInit() throws Exception {
    // Menu order: Cut, Copy, Paste, Delete, then Undo and Redo, then Select All, then the Position
    // and Size submenus. Each item gets its own adapter built with this designer.
    jMenuItem2.setText("Cut");
    jMenuItem2.addActionListener(new JCLDesigner_jMenuItem2_actionAdapter(this));
    jMenuItem1.setText("Copy");
    jMenuItem1.addActionListener(new JCLDesigner_jMenuItem1_actionAdapter(this));
    jMenuItem3.setText("Paste");
    jMenuItem3.addActionListener(new JCLDesigner_jMenuItem3_actionAdapter(this));
    jMenuItem4.setText("Undo");
    jMenuItem4.addActionListener(new JCLDesigner_jMenuItem4_actionAdapter(this));
    jMenuItem5.setText("Redo");
    jMenuItem5.addActionListener(new JCLDesigner_jMenuItem5_actionAdapter(this));
    jMenu1.setText("Position");
    jMenuItem6.setText("Align left");
    jMenuItem6.addActionListener(new JCLDesigner_jMenuItem6_actionAdapter(this));
    jMenuItem8.setText("Align top");
    jMenuItem8.addActionListener(new JCLDesigner_jMenuItem8_actionAdapter(this));
    jMenuItem9.setText("Align right");
    jMenuItem9.addActionListener(new JCLDesigner_jMenuItem9_actionAdapter(this));
    jMenuItem10.setText("Align bottom");
    jMenuItem10.addActionListener(new JCLDesigner_jMenuItem10_actionAdapter(this));
    jMenu2.setText("Size");
    jMenuItem7.setText("Same width");
    jMenuItem7.addActionListener(new JCLDesigner_jMenuItem7_actionAdapter(this));
    jMenuItem11.setText("Same height");
    jMenuItem11.addActionListener(new JCLDesigner_jMenuItem11_actionAdapter(this));
    jMenuItem13.setText("Select All");
    jMenuItem13.addActionListener(new JCLDesigner_jMenuItem13_actionAdapter(this));
    jMenuItem12.setText("Delete");
    jMenuItem12.addActionListener(new JCLDesigner_jMenuItem12_actionAdapter(this));
    jPopupMenu1.add(jMenuItem2);
    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.add(jMenuItem3);
    jPopupMenu1.add(jMenuItem12);
    jPopupMenu1.addSeparator();
    jPopupMenu1.add(jMenuItem4);
    jPopupMenu1.add(jMenuItem5);
    jPopupMenu1.addSeparator();
    jPopupMenu1.add(jMenuItem13);
    jPopupMenu1.addSeparator();
    jPopupMenu1.add(jMenu1);
    jPopupMenu1.add(jMenu2);
    jMenu1.add(jMenuItem6);
    jMenu1.add(jMenuItem8);
    jMenu1.add(jMenuItem9);
    jMenu1.add(jMenuItem10);
    jMenu2.add(jMenuItem7);
    jMenu2.add(jMenuItem11);
  }

  /**
   * Each menu handler calls the same method as the matching shortcut, where one exists.
   */
  void jMenuItem2_actionPerformed(ActionEvent e) {
    cut();
  }

  void jMenuItem1_actionPerformed(ActionEvent e) {
    copy();
  }

  void jMenuItem3_actionPerformed(ActionEvent e) {
    paste();
  }

  void jMenuItem12_actionPerformed(ActionEvent e) {
    deleteSelects();
  }

  /**
   * Undo and Redo have no keyboard binding in this class; the menu is their only entry point here.
   */
  void jMenuItem4_actionPerformed(ActionEvent e) {
    undo();
  }

  void jMenuItem5_actionPerformed(ActionEvent e) {
    redo();
  }

  void jMenuItem13_actionPerformed(ActionEvent e) {
    selectAll();
  }

  void jMenuItem6_actionPerformed(ActionEvent e) {
    alignLeft();
  }

  void jMenuItem8_actionPerformed(ActionEvent e) {
    alignTop();
  }

  void jMenuItem9_actionPerformed(ActionEvent e) {
   alignRight();
  }

  void jMenuItem10_actionPerformed(ActionEvent e) {
   alignBottom();
  }

  void jMenuItem7_actionPerformed(ActionEvent e) {
    sameWidth();
  }

  void jMenuItem11_actionPerformed(ActionEvent e) {
    sameHeight();
  }

}
