/*
 * Adapts a TextDocument to the source-view strategy by treating each child of the document's
 * default root element as one line. Offsets map to element indexes, and each Line is built from
 * that element's start and end offsets and the text between them, read through DocUtil.
 */
package selveno.modules.text.ui.sourceview;

import java.awt.Color;

import javax.swing.text.Document;
import javax.swing.text.Element;

import selveno.api.manager.JbManager;
import selveno.core.ui.sourceview.DefaultSourceViewStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;
import selveno.modules.text.editorkit.TextDocument;
import selveno.util.swing.DocUtil;

public class TextSourceViewStrategy extends DefaultSourceViewStrategy {

    /**
     * Set only by the one-argument constructor; every method below reads it through getDocument.
     */
    private TextDocument doc;

    public TextSourceViewStrategy() {
    }

    public TextSourceViewStrategy(TextDocument doc) {
        this.doc = doc;
    }

    protected TextDocument getDocument() {
        return doc;
    }

    /**
     * Writes the same fixed font, whitespace and colour properties on each call.
     */
    public void updateProperties(JbManager prefs) {
        Document doc = getDocument();
        doc.putProperty("java.fontName", "DialogInput");
        doc.putProperty("java.fontSize", new Integer(11));
        doc.putProperty("java.showWhitespace", new Boolean(false));
        doc.putProperty("java.foreColor", Color.black);
        doc.putProperty("java.backColor", Color.white);
    }

    public int getLineCount() {
        Document doc = getDocument();
        return doc.getDefaultRootElement().getElementCount();
    }

    public int getLineIndex(int pos) {
        Document doc = getDocument();
        return doc.getDefaultRootElement().getElementIndex(pos);
    }

    public SourceViewStrategy.Line getLineByIndex(int index) {
        Document doc = getDocument();
        Element line = doc.getDefaultRootElement().getElement(index);

        SourceViewStrategy.Line result = new SourceViewStrategy.Line();
        result.start = line.getStartOffset();
        result.end = line.getEndOffset();
        // The end offset is exclusive; DocUtil.getText returns null if the range is not valid in
        // the document.
        result.text = DocUtil.getText(doc, result.start, result.end);

        return result;
    }

    /**
     * Resolves the offset to its element index first, so an offset and the index of its line yield
     * the same Line.
     */
    public SourceViewStrategy.Line getLineByOffset(int pos) {
        Document doc = getDocument();
        return getLineByIndex(doc.getDefaultRootElement().getElementIndex(pos));
    }

}
