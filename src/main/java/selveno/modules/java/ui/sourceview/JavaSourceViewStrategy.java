/*
 * Adds Java editing behaviour to the text source-view strategy. This covers insert-line and tab
 * actions bound to Enter and Tab, caret listeners for bracket matching and node highlighting, a
 * popup go-to-definition entry, and a hover check for token errors. The hover check runs from a
 * single-shot timer that mouse motion restarts, so it fires only after the pointer rests.
 * updateProperties writes the Java display settings into the document.
 */
package selveno.modules.java.ui.sourceview;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.text.Document;
import javax.swing.text.Element;

import lanrelin.LanreLin;
import lanrelin.sourceview.action.TabAction;
import lanrelin.sourceview.java.action.JavaInsertLineAction;

import selveno.api.manager.JbFile;
import selveno.api.manager.JbManager;
import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.action.LocatableAction;
import selveno.modules.java.editorkit.JavaDocument;
import selveno.modules.text.ui.sourceview.TextSourceViewStrategy;

/**
 * Default implementation of SourceViewStrategy for Java documents.
 * <p>
 */
public class JavaSourceViewStrategy extends TextSourceViewStrategy {
  /**
   * Keys of integer delays read from the file's manager and used as Swing Timer delays in
   * milliseconds.
   */
  private static final String PROP_MOUSE_OVER_DELAY = "source.advanced.mouseOverDelay";
  private static final String PROP_COMPLETION_DELAY = "source.advanced.completeDelay";

  private boolean autoComplete = true;

  private Timer mouseOverTimer;
  private MouseOverListener mouseOverListener;
  private JavaMatchingCharListener matchingCharListener;
  private JavaHighlightListener highlightListener;
  private MouseOverMouseListener mouseListener;

  /**
   * Offsets that mouseOver probes around the pointer: the point itself, 3 px left, 8 px up, and
   * both. So (100, 50) checks (100, 50), (97, 50), (100, 42) and (97, 42).
   */
  private static final int CHECK_DX = 3, CHECK_DY = 8;
  private static final int[][] CHECK_POINTS = {
    {0, 0}, {-CHECK_DX, 0}, {0, -CHECK_DY}, {-CHECK_DX, -CHECK_DY}
  };

  public JavaSourceViewStrategy() {
  }

  public JavaSourceViewStrategy(JavaDocument doc, boolean autoComplete) {
    super(doc);
    this.autoComplete = autoComplete;
  }

  /**
   * Registers both actions on the main frame's manager, and addKeyBindings fetches them back by
   * these same names, so it depends on this having run first. The insert-line action gets its own
   * language strategy built on the editor's document.
   */
  public void addActions(JEditorPane editor) {
    LanreLin.mainFrame.manager.addAction("action.edit.insertline",
      new JavaInsertLineAction(this, new lanrelin.sourceview.java.JavaLanguageStrategy(editor.getDocument())));
    LanreLin.mainFrame.manager.addAction("action.edit.tab", new TabAction(editor, this));
  }

  public void addKeyBindings(InputMap keys) {
    keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), LanreLin.mainFrame.manager.getAction("action.edit.tab"));
    keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), LanreLin.mainFrame.manager.getAction("action.edit.insertline"));
  }

  /**
   * The file's LanguageStrategy.KEY entry must be the lanrelin variant, or this cast throws
   * ClassCastException.
   */
  public void addListeners(JEditorPane editor, JbFile file) {
    lanrelin.sourceview.java.JavaLanguageStrategy langStrategy =
      (lanrelin.sourceview.java.JavaLanguageStrategy) file.getStrategy(LanguageStrategy.KEY);
    addListeners(editor, file, langStrategy);
  }

  /**
   * The listeners and the timer are built only when their fields are null and are then reused, but
   * every call adds the listeners to the given editor. The timer is non-repeating and coalesced,
   * so after a pause of the configured delay it fires once and MouseOverListener runs mouseOver.
   */
  public void addListeners(JEditorPane editor, JbFile file, lanrelin.sourceview.java.JavaLanguageStrategy langStrategy) {
    if (matchingCharListener == null)
      matchingCharListener = new JavaMatchingCharListener(editor, (JavaDocument) file.getDocument(), langStrategy);
    editor.addCaretListener(matchingCharListener);
    if (highlightListener == null)
      highlightListener = new JavaHighlightListener(editor, file);
    editor.addCaretListener(highlightListener);

    if (mouseOverListener == null)
      mouseOverListener = new MouseOverListener(editor, file);
    if (mouseOverTimer == null) {
      mouseOverTimer = new Timer(file.getManager().getIntProperty(PROP_MOUSE_OVER_DELAY), mouseOverListener);
      mouseOverTimer.setCoalesce(true);
      mouseOverTimer.setRepeats(false);
    }

    if (mouseListener == null)
      mouseListener = new MouseOverMouseListener(editor);

    editor.addMouseListener(mouseListener);
    editor.addMouseMotionListener(mouseListener);
  }

  /**
   * Detaches the instances that addListeners stored; the fields keep them, so a later addListeners
   * attaches the same objects again.
   */
  public void removeListeners(JEditorPane editor, JbFile file) {
    editor.removeCaretListener(matchingCharListener);
    editor.removeCaretListener(highlightListener);
    editor.removeMouseListener(mouseListener);
    editor.removeMouseMotionListener(mouseListener);
  }

  public void addPopupActions(JPopupMenu popup, JbFile file, MouseEvent e) {
    popup.addSeparator();
    popup.add(actionAtPoint(file, e, "action.edit.goToDefinition"));
  }

  /**
   * The named action must be a LocatableAction or the cast throws. The location is set on the
   * object returned by clone(), not on the action fetched from the file.
   */
  private Action actionAtPoint(JbFile file, MouseEvent e, String name) {
    LocatableAction action = (LocatableAction) file.getAction(name);
    action = (LocatableAction) action.clone();
    action.setLocation(e.getPoint());
    return action;
  }

  /**
   * Skips the check when the editor shows another document. Each CHECK_POINTS offset is added to
   * the pointer location and mapped to a model offset by viewToModel, and the element there is
   * checked for token errors. The first probe with errors ends the loop and records that point in
   * errorLocation.
   */
  private void mouseOver(JEditorPane editor, JbFile file, Point location) {
    if (editor.getDocument() != file.getDocument())
      return;

    JavaDocument doc = (JavaDocument) getDocument();

    boolean hasErrors = false;
    Point errorLocation = null;
    for (int i = 0; i < CHECK_POINTS.length; i++) {
      Point pt = new Point(location);
      pt.x += CHECK_POINTS[i][0];
      pt.y += CHECK_POINTS[i][1];
      Element elem = doc.getParagraphElement(editor.viewToModel(pt));
      if (JavaDocument.getTokenErrors(elem) != null) {
        hasErrors = true;
        errorLocation = pt;
        break;
      }
    }
  }

  /**
   * After the superclass settings, writes the Java colour and separator keys into the document's
   * properties, replacing any earlier values under these keys.
   */
  public void updateProperties(JbManager prefs) {
    super.updateProperties(prefs);

    Document doc = getDocument();
    doc.putProperty("java.showSeparators", new Boolean(false));
    doc.putProperty("java.nodeStartColor", Color.black);
    doc.putProperty("java.identifierColor", new Color(0x00, 0x40, 0x80));
    doc.putProperty("java.commentColor", new Color(0x00, 0x80, 0x00));
    doc.putProperty("java.keywordColor", new Color(0x00, 0x40, 0x80));
    doc.putProperty("java.numberColor", Color.blue);
    doc.putProperty("java.stringColor", Color.blue);
    doc.putProperty("java.symbolColor", Color.black);
    doc.putProperty("java.javadocColor", Color.pink);

    doc.putProperty("java.nodeHighlightColor", Color.black);
    doc.putProperty("java.nodeNonhighlightColor", Color.black);
    doc.putProperty("java.errorColor", Color.black);
    doc.putProperty("java.warningColor", Color.black);
  }

  /**
   * Defers the file's named action. actionPerformed saves the event, starts a one-shot timer and
   * listens for keys. A key press first stops the timer and removes the listener, cancelling the
   * run; if the timer fires first, it removes the listener and runs the action with the saved
   * event.
   */
  private class RunCompletion extends AbstractAction {
    private JbFile file;
    private JEditorPane editor;
    private String name;
    private ActionEvent event;
    private Timer timer;
    private KeyListener keyListener;

    public void actionPerformed(ActionEvent e) {
      event = e;
      timer.start();
      editor.addKeyListener(keyListener);
    }

    private void editor_keyPressed(KeyEvent e) {
      timer.stop();
      editor.removeKeyListener(keyListener);
    }

    private void timer_actionPerformed(ActionEvent e) {
      editor.removeKeyListener(keyListener);
      file.getAction(name).actionPerformed(event);
    }

    public RunCompletion(JbFile file, JEditorPane editor, String name) {
      this.file = file;
      this.editor = editor;
      this.name = name;

      // The timer and the key listener are built here, so both exist before actionPerformed starts
      // or adds them.
      timer = new Timer(file.getManager().getIntProperty(PROP_COMPLETION_DELAY),
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            timer_actionPerformed(e);
          }
        });
      timer.setRepeats(false);

      keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          editor_keyPressed(e);
        }
      };
    }
  }

  /**
   * Action listener of mouseOverTimer: MouseOverMouseListener stores the latest pointer position
   * through setLocation, and each timer fire passes it to mouseOver.
   */
  private class MouseOverListener implements ActionListener {
    private JEditorPane editor;
    private JbFile file;
    private Point location;

    public void setLocation(Point location) {
      this.location = location;
    }

    public void actionPerformed(ActionEvent e) {
      mouseOver(editor, file, location);
    }

    public MouseOverListener(JEditorPane editor, JbFile file) {
      this.editor = editor;
      this.file = file;
    }
  }

  /**
   * Each mouse move stores the point and restarts the timer, so mouseOver runs only once the
   * pointer has rested for the delay. Leaving the editor or pressing a button stops the timer
   * before it fires.
   */
  private class MouseOverMouseListener implements MouseListener, MouseMotionListener {
    private JEditorPane editor;

    public void mouseMoved(MouseEvent e) {
      mouseOverListener.setLocation(e.getPoint());
      mouseOverTimer.restart();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
      mouseOverTimer.stop();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
      mouseOverTimer.stop();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public MouseOverMouseListener(JEditorPane editor) {
      this.editor = editor;
    }
  }
}
