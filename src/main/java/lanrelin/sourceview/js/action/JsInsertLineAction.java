/*
 * Adds JavaScript block-comment continuation to line insertion: addNewText appends a leader when
 * the caret sits inside a multiline comment.
 */
package lanrelin.sourceview.js.action;

import javax.swing.text.JTextComponent;

import lanrelin.sourceview.action.InsertLineAction;

import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;
import selveno.modules.js.editorkit.JsDocument;

public class JsInsertLineAction extends InsertLineAction {

    public JsInsertLineAction(SourceViewStrategy strategy, LanguageStrategy langStrategy) {
        super(strategy, langStrategy);
    }

    protected void addNewText(StringBuffer buf, JTextComponent target) {
        JsDocument doc = (JsDocument)target.getDocument();
        int offset = doc.getMultilineStart(target.getCaretPosition());
        // The caret must be at least two characters past the comment start. On the comment's first
        // line the leader is " * ", and on later lines it is "* ".
        if(offset == -1 || target.getCaretPosition() < offset + 2)
            return;
        int startLine = doc.getLineForOffset(offset);
        int cursorLine = doc.getLineForOffset(target.getCaretPosition());
        if(cursorLine == startLine)
            buf.append(" * ");
        else
            buf.append("* ");
    }

}
