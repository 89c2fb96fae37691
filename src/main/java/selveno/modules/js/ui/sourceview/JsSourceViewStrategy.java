/*
 * Gives JavaScript editor views their key actions, listeners and syntax colors on top of the
 * plain-text strategy. addActions registers actions by name with the main frame's manager, and
 * addKeyBindings looks them up by those names, so addActions has to run first. addListeners builds
 * the caret, mouse and timer objects on its first call only and keeps them in fields, which
 * removeListeners later detaches. Each mouse move restarts a one-shot timer, and when it fires
 * mouseOver checks points near the pointer for token errors. updateProperties stores fixed color
 * and flag values on the document as properties.
 */
package selveno.modules.js.ui.sourceview;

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
import lanrelin.sourceview.action.ShowMemberListAction;
import lanrelin.sourceview.action.TabAction;
import lanrelin.sourceview.js.JsLanguageStrategy;
import lanrelin.sourceview.js.action.JsInsertLineAction;

import selveno.api.manager.JbFile;
import selveno.api.manager.JbManager;
import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.action.LocatableAction;
import selveno.modules.js.editorkit.JsDocument;
import selveno.modules.text.ui.sourceview.TextSourceViewStrategy;

/**
 * Class which provides the behavior and content for editor views that contain
 * JavaScript or generic text categories.
 */
public class JsSourceViewStrategy extends TextSourceViewStrategy {

    // property names:
    private static final String PROP_MOUSE_OVER_DELAY =
        "source.advanced.mouseOverDelay";
    private static final String PROP_COMPLETION_DELAY =
        "source.advanced.completeDelay";

    private boolean autoComplete = true;
    /**
     * One-shot timer created in addListeners. Each mouse move restarts it, so it fires only after
     * the pointer has rested for the configured delay.
     */
    private Timer mouseOverTimer;
    private MouseOverListener mouseOverListener;
    private JsMatchingCharListener matchingCharListener;
    private JsHighlightListener highlightListener;
    private MouseOverMouseListener mouseListener;

    /**
     * Action of mouseOverTimer. It holds the last pointer position recorded by
     * MouseOverMouseListener and passes it to mouseOver when the timer fires.
     */
    private class MouseOverListener implements ActionListener {
        private JEditorPane editor;
        private JbFile file;
        private Point location;
        public void setLocation(Point location) { this.location = location; }
        public void actionPerformed(ActionEvent e) {
            mouseOver(editor, file, location);
        }
        public MouseOverListener(JEditorPane editor, JbFile file) {
            this.editor = editor;
            this.file = file;
        }
    }

    /**
     * Uses mouseOverListener and mouseOverTimer without null checks, and addListeners creates both
     * before registering this listener. Leaving the editor or pressing a button stops the timer,
     * so no check runs after those events.
     */
    private class MouseOverMouseListener
        implements MouseListener, MouseMotionListener
    {
        private JEditorPane editor;
        public void mouseMoved(MouseEvent e) {
            mouseOverListener.setLocation(e.getPoint());
            mouseOverTimer.restart();
        }
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { mouseOverTimer.stop(); }
        public void mousePressed(MouseEvent e) { mouseOverTimer.stop(); }
        public void mouseReleased(MouseEvent e) { }
        public void mouseClicked(MouseEvent e) { }
        public void mouseDragged(MouseEvent e) { }
        public MouseOverMouseListener(JEditorPane editor) {
            this.editor = editor;
        }
    }

    /**
     * Bound to the typed '.' key. Because the binding replaces normal typing, it inserts the dot
     * itself and then starts a delay. If any key is pressed before the delay ends, the member list
     * is cancelled; otherwise the named action runs with the original event.
     */
    private class RunCompletion extends AbstractAction {

        private JEditorPane editor;
        private Action action;
        private ActionEvent event;
        private Timer timer;
        private KeyListener keyListener;

        public void actionPerformed(ActionEvent e) {
            try {
                // A failed insert is only printed, and the timer still starts.
                editor.getDocument().insertString(
                    editor.getCaretPosition(), ".", null);
            }
            catch (Exception ex) { ex.printStackTrace(); }
            event = e;
            timer.start();
            // The key listener is attached only while a completion is pending. Both
            // editor_keyPressed and timer_actionPerformed remove it.
            editor.addKeyListener(keyListener);
        }

        private void editor_keyPressed(KeyEvent e) {
            timer.stop();
            editor.removeKeyListener(keyListener);
        }

        private void timer_actionPerformed(ActionEvent e) {
            editor.removeKeyListener(keyListener);
            // The action was looked up by name when this object was built, so it is this editor's.
            action.actionPerformed(event);
        }

        public RunCompletion(final JEditorPane editor, String name) {
            this.editor = editor;
            // The lookup happens once, here, so the named action must already be registered;
            // addActions adds "action.edit.showMemberList" before it builds this object.
            this.action = LanreLin.mainFrame.manager.getAction(name);
            timer = new Timer(LanreLin.define.completeDelay,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                        { timer_actionPerformed(e); }
                }
            );
            // Fires once per dot.
            timer.setRepeats(false);
            keyListener = new KeyAdapter() {
                public void keyPressed(KeyEvent e)
                    { editor_keyPressed(e); }
            };
        }
    }

    /**
     * Offsets probed around the pointer: the point itself, 3 px left, 8 px up, and both. For a
     * pointer at (100,50) the probes are (100,50), (97,50), (100,42) and (97,42).
     */
    private static final int CHECK_DX = 3;
    private static final int CHECK_DY = 8;
    private static final int[][] CHECK_POINTS = {
        {0, 0},
        {-CHECK_DX, 0},
        {0, -CHECK_DY},
        {-CHECK_DX, -CHECK_DY}
    };

    /**
     * Constructs a new default strategy.
     */
    public JsSourceViewStrategy() { }

    /**
     * Constructs a new strategy.
     *
     * @param autoComplete Set whether the strategy should provide
     * auto-completion of commands.
     */
    public JsSourceViewStrategy(JsDocument doc, boolean autoComplete) {
        super(doc);
        this.autoComplete = autoComplete;
    }

    /**
     * Implements SourceViewStrategy.
     */
    public void addActions(JEditorPane editor) {
        // These names are the keys addKeyBindings uses to fetch the actions, so this method must
        // run before it.
        LanreLin.mainFrame.manager.addAction("action.edit.tab",
            new TabAction(editor, this));
        LanreLin.mainFrame.manager.addAction("action.edit.insertline",
            new JsInsertLineAction(this,
                new JsLanguageStrategy(editor.getDocument())));
        LanreLin.mainFrame.manager.addAction("action.edit.showMemberList",
            new ShowMemberListAction(editor, false));
        LanreLin.mainFrame.manager.addAction("run-show-member-list",
            new RunCompletion(editor, "action.edit.showMemberList"));
    }

    /**
     * Implements SourceViewStrategy.
     */
    public void addKeyBindings(InputMap keys) {
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            LanreLin.mainFrame.manager.getAction("action.edit.insertline"));
        // getKeyStroke(char) makes a key-typed stroke, so every typed dot goes to RunCompletion,
        // which inserts the dot itself.
        keys.put(KeyStroke.getKeyStroke('.'),
            LanreLin.mainFrame.manager.getAction("run-show-member-list"));
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
            LanreLin.mainFrame.manager.getAction("action.edit.tab"));
    }

    /**
     * Implements SourceViewStrategy.
     */
    public void addListeners(JEditorPane editor, JbFile file) {
        // The file's language strategy must be a JsLanguageStrategy, or this cast throws
        // ClassCastException.
        JsLanguageStrategy langStrategy =
            (JsLanguageStrategy) file.getStrategy(LanguageStrategy.KEY);
        addListeners(editor, file, langStrategy);
    }

    /**
     * Set up item listeners for a language strategy.
     *
     * @param	editor  The editor that is using the strategy.
     * @param	file    The file that is using the strategy.
     * @param	langStrategy The language strategy of the file.
     */
    public void addListeners(JEditorPane editor, JbFile file,
            JsLanguageStrategy langStrategy)
    {
        // highlight node listener
        if (highlightListener == null)
            highlightListener = new JsHighlightListener(editor, file);
        // Each listener is built only on the first call. Later calls, even with another editor or
        // file, attach the same objects, which stay tied to the first editor and file.
        editor.addCaretListener(highlightListener);

        // matching character listener
        if (matchingCharListener == null)
            matchingCharListener = new JsMatchingCharListener(editor,
                (JsDocument) file.getDocument(), langStrategy);
        editor.addCaretListener(matchingCharListener);

        // "show member list" mouse over listener
        if (mouseOverListener == null)
            mouseOverListener = new MouseOverListener(editor, file);
        // The delay is read from the manager property once, when the timer is first built.
        // Coalescing merges queued fire events.
        if (mouseOverTimer == null) {
            mouseOverTimer = new Timer(
                file.getManager().getIntProperty(PROP_MOUSE_OVER_DELAY),
                mouseOverListener
            );
            mouseOverTimer.setCoalesce(true);
            mouseOverTimer.setRepeats(false);
        }
        if (mouseListener == null)
            mouseListener = new MouseOverMouseListener(editor);
        editor.addMouseListener(mouseListener);
        editor.addMouseMotionListener(mouseListener);
    }

    /**
     * Implements SourceViewStrategy.removeListeners(JEditorPane,JbFile).
     */
    public void removeListeners(JEditorPane editor, JbFile file) {
        // Removes the same instances that addListeners attached. The fields are kept, so a later
        // addListeners call reattaches them.
        editor.removeCaretListener(matchingCharListener);
        editor.removeCaretListener(highlightListener);
        editor.removeMouseListener(mouseListener);
        editor.removeMouseMotionListener(mouseListener);
    }

    /**
     * Implements SourceViewStrategy.addPopupActions().
     */
    public void addPopupActions(JPopupMenu popup, JbFile file, MouseEvent e) {
        popup.addSeparator();
        popup.add(actionAtPoint(file, e, "action.edit.goToDefinition"));
    }

    /**
     * Sets the location on a clone, not on the action the file returns, so each popup carries its
     * own click point.
     */
    private Action actionAtPoint(JbFile file, MouseEvent e, String name) {
        LocatableAction action = (LocatableAction) file.getAction(name);
        action = (LocatableAction) action.clone();
        action.setLocation(e.getPoint());
        return action;
    }

    private void mouseOver(JEditorPane editor, JbFile file, Point location) {
        // Does nothing when the editor is showing a document other than this file's.
        if (editor.getDocument() != file.getDocument()) return;

        // look for parsing errors near the mouse location
        JsDocument doc = (JsDocument) getDocument();
        boolean hasErrors = false;
        Point errorLocation = null;
        // viewToModel turns each probe pixel into a document offset. The loop stops at the first
        // probe whose paragraph element has token errors.
        for (int i = 0; i < CHECK_POINTS.length; i++) {
            Point pt = new Point(location);
            pt.x += CHECK_POINTS[i][0];
            pt.y += CHECK_POINTS[i][1];
            Element elem = doc.getParagraphElement(editor.viewToModel(pt));
            if (JsDocument.getTokenErrors(elem) != null) {
                hasErrors = true;
                errorLocation = pt;
                break;
            }
        }
    }

    /**
     * Implements SourceViewStrategy.updateProperties(JbManager).
     */
    public void updateProperties(JbManager prefs) {
        // The superclass properties are applied first, and the JavaScript color keys below are
        // then set on the same document.
        super.updateProperties(prefs);
        // syntax coloring properties
        Document doc = getDocument();
        // These values are fixed and do not depend on prefs.
        doc.putProperty("js.showSeparators", new Boolean(false));
        doc.putProperty("js.nodeStartColor", Color.black);
        doc.putProperty("js.identifierColor", new Color(0, 64, 128));
        doc.putProperty("js.commentColor", new Color(0, 128, 0));
        doc.putProperty("js.keywordColor", new Color(0, 64, 128));
        doc.putProperty("js.numberColor", Color.blue);
        doc.putProperty("js.stringColor", Color.blue);
        doc.putProperty("js.symbolColor", Color.black);
        doc.putProperty("js.javadocColor", Color.pink);
        doc.putProperty("js.nodeHighlightColor", Color.black);
        doc.putProperty("js.nodeNonhighlightColor", Color.black);
        doc.putProperty("js.errorColor", Color.black);
        doc.putProperty("js.warningColor", Color.black);
    }
}
