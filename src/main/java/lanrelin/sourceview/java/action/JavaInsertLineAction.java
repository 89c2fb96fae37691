package lanrelin.sourceview.java.action;

import javax.swing.text.JTextComponent;

import lanrelin.sourceview.action.InsertLineAction;

import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;
import selveno.modules.java.editorkit.JavaDocument;

public class JavaInsertLineAction extends InsertLineAction {

  public JavaInsertLineAction (SourceViewStrategy strategy, LanguageStrategy langStrategy) {
    super(strategy, langStrategy);
  }

  protected void addNewText (StringBuffer buf, JTextComponent target) {
    JavaDocument doc = (JavaDocument) target.getDocument();
    int offset = doc.getMultilineStart(target.getCaretPosition());
    // If the caret is less than two characters into the possible comment, then
    // there is no comment here.
    if (offset == -1 || target.getCaretPosition() < offset + 2) {
      return;
    }

    int startLine = doc.getLineForOffset(offset);
    int cursorLine = doc.getLineForOffset(target.getCaretPosition());
    // See if we're on the first line of a comment.
    if (cursorLine == startLine) {
      buf.append(" * ");
    } else {
      buf.append("* ");
    }
  }
}
