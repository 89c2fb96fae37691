package selveno.modules.js.ui.sourceview;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;

import lanrelin.sourceview.js.JsLanguageStrategy;

import selveno.modules.js.editorkit.JsDocument;
import selveno.util.swing.DocUtil;

/**
 * CaretListener which turns bold open/close parens, braces, etc., when the
 * user moves the caret to an open or close character.
 */
public class JsMatchingCharListener implements CaretListener {

    private JEditorPane editor;
    private JsDocument doc;
    private JsLanguageStrategy strategy;
    private Element openElem = null;
    private Element closeElem = null;

    class PairUpdater implements Runnable {
        private CaretEvent event;
        public void run() { updatePair(event); }
        PairUpdater(CaretEvent e) { event = e; }
    }

    /**
     * Constructs a new listener.
     *
     * @param editor The editor that this listener is associated with.
     * @param doc The document that this listener is associated with.
     * @param strategy The language strategy that this listener should use to
     *  recognize matching characters.
     */
    public JsMatchingCharListener(JEditorPane editor, JsDocument doc,
            JsLanguageStrategy strategy)
    {
        this.editor = editor;
        this.doc = doc;
        this.strategy = strategy;
    }

    /**
     * Implements CaretListener.
     * Catches events asynchronously.
     */
    public void caretUpdate(CaretEvent e) {
        // Runs later on the event thread, after this caret event has been dispatched, so bolding
        // never happens inside the listener call.
        SwingUtilities.invokeLater(new PairUpdater(e));
    }

    private void updatePair(CaretEvent e) {
        // only do matching if caret selection is empty
        if (e.getDot() != e.getMark() || e.getDot() <= 0) {
            setPair(-1, -1);
            return;
        }

        // only do matching if character is open/close char and caret is
        // exactly before that char
        int offset = e.getDot() - 1;
        Element elem = doc.getParagraphElement(offset);
        // Paragraph elements here are used as tokens, as in getTokenElem. Only a token exactly one
        // character long can be an open or close character.
        if (elem.getStartOffset() + 1 != elem.getEndOffset()) {
            setPair(-1, -1);
            return;
        }
        char ch = DocUtil.getText(doc, elem).charAt(0);
        if (strategy.isOpenChar(ch)) {
            int matchOffset = strategy.findMatchingCloseChar(offset, ch);
            // A negative offset means no partner was found, and then nothing is bolded.
            if (matchOffset >= 0)
                setPair(offset, matchOffset);
            else
                setPair(-1, -1);
        } else if (strategy.isCloseChar(ch)) {
            int matchOffset = strategy.findMatchingOpenChar(offset, ch);
            if (matchOffset >= 0)
                setPair(matchOffset, offset);
            else
                setPair(-1, -1);
        } else {
            setPair(-1, -1);
        }
    }

    /**
     * Both new tokens are resolved first. The old pair is unbolded before the new pair is bolded,
     * so a token in both pairs ends up bold. -1 means "no token" for either side.
     */
    private void setPair(int newOpenOffset, int newCloseOffset) {
        Element newOpenElem = getTokenElem(newOpenOffset);
        Element newCloseElem = getTokenElem(newCloseOffset);
        if (openElem != null) doc.setTokenBold(openElem, false);
        if (closeElem != null) doc.setTokenBold(closeElem, false);
        if (newOpenElem != null) doc.setTokenBold(newOpenElem, true);
        if (newCloseElem != null) doc.setTokenBold(newCloseElem, true);
        openElem = newOpenElem;
        closeElem = newCloseElem;
    }

    /**
     * Negative offsets map to null, which setPair skips.
     */
    private Element getTokenElem(int offset) {
        if (offset >= 0)
            return doc.getParagraphElement(offset);
        return null;
    }
}
