package selveno.modules.js.ui.sourceview;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import selveno.api.data.JbNode;
import selveno.api.manager.JbFile;
import selveno.modules.js.editorkit.JsDocument;

/**
 * CaretListener which turns off node highlighting when the user moves the caret
 * out of the highlighted node.
 */
public class JsHighlightListener implements CaretListener {

    private JEditorPane editor;
    private JsDocument doc;

    class HighlightUpdater implements Runnable {
        private CaretEvent event;
        public void run() { updateHighlight(event); }
        HighlightUpdater(CaretEvent e) { event = e; }
    }

    /**
     * Constructs a new listener.
     *
     * @param editor The editor that this listener is associated with.
     * @param file The file that this listener is associated with.
     */
    public JsHighlightListener(JEditorPane editor, JbFile file) {
        this.editor = editor;
        this.doc = (JsDocument) file.getDocument();
    }

    /**
     * Implements CaretListener.
     */
    public void caretUpdate(CaretEvent e) {
        // Nothing is highlighted, so there is nothing to turn off; returning here also avoids
        // queuing a task for every caret move.
        if (doc.getNodeHighlight() == null) return;
        // Deferred to the event thread's queue, so the lookup runs after this caret event has been
        // dispatched.
        SwingUtilities.invokeLater(new HighlightUpdater(e));
    }

    private void updateHighlight(CaretEvent e) {
        // The highlight is cleared as soon as the caret's line maps to any other node, including
        // when the line has no node.
        JbNode node = doc.getNodeForLine(doc.getLineForOffset(e.getDot()));
        if (node != doc.getNodeHighlight()) {
            doc.setNodeHighlight(null);
            editor.repaint();
        }
    }
}
