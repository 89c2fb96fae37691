/*
 * Handles Enter by building a newline plus indentation and putting it in place of the selection.
 * The indentation copies the leading whitespace of the caret's line up to the caret. When a
 * language strategy is present, it then adds one indent level for each open '{' that the strategy
 * reports before the caret. Subclasses can change the counting and append text through the
 * protected hooks before insertion.
 */
package lanrelin.sourceview.action;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import lanrelin.sourceview.util.TextUtil;

import selveno.core.ui.sourceview.LanguageStrategy;
import selveno.core.ui.sourceview.SourceViewStrategy;

public class InsertLineAction extends TextAction {
  public static final String NAME = "action.edit.insertNewline";

  public static final String PROP_AUTO_INDENT = "source.indentation.autoBlockIndent";
  public static final String PROP_INDENT_AFTER_BRACE = "source.indentation.indentAfterBrace";

  protected SourceViewStrategy strategy;
  protected LanguageStrategy langStrategy;

  public InsertLineAction(SourceViewStrategy strategy, LanguageStrategy langStrategy) {
    super("action.edit.insertline");
    this.strategy = strategy;
    this.langStrategy = langStrategy;
  }

  public void actionPerformed(ActionEvent e) {
    JTextComponent target = getTextComponent(e);

    // Read-only or disabled components are left untouched.
    if (target.isEditable() && target.isEnabled()) {
      StringBuffer buf = new StringBuffer("\n");

      int pos = target.getCaretPosition();
      SourceViewStrategy.Line line = strategy.getLineByOffset(pos);

      // Carry over the leading whitespace of the current line
      TextUtil.matchIndent(buf, 0, TextUtil.getWhitespacePrefix(line.text.substring(0, Math.min(line.end - line.start, pos - line.start))));

      if (canFindOpenChars()) {
        int length = line.end - line.start;
        // When the caret lies inside the line, only the text before the caret counts; otherwise
        // the whole line is scanned.
        if (line.start <= pos && pos < line.end) length = pos - line.start;
        int indentCount = getOpenCharCount(line, length, pos);
        for (int i = 0; i < indentCount; i++) {
          // Indent one more level from the column reached so far (without the leading newline)
          String text = buf.toString().substring(1);
          TextUtil.indentOnce(buf, TextUtil.getLineOffset(text, text.length()));
        }
      }
      // Runs before replaceSelection, so any appended text is inserted together with the newline
      // and indentation.
      addNewText(buf, target);
      target.replaceSelection(buf.toString());
    }
  }

  protected boolean canFindOpenChars() {
    return langStrategy != null;
  }

  protected int getOpenCharCount(SourceViewStrategy.Line line, int length, int pos) {
    return langStrategy.getOpenCharCount(line, '{', length);
  }

  /**
   * Does nothing here; subclasses override it to append text.
   */
  protected void addNewText(StringBuffer buf, JTextComponent target) {
  }
}
