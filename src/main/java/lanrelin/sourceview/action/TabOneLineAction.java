/*
 * Handles Tab with no selection. It replaces the whitespace directly before the caret with new
 * indentation that reaches the next indent stop, measured from the caret's column.
 */
package lanrelin.sourceview.action;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import lanrelin.LanreLin;
import lanrelin.sourceview.util.TextUtil;

import selveno.core.ui.sourceview.SourceViewStrategy;

/**
 * Replace the whitespace before the caret with indentation up to the next indent stop.
 */
public class TabOneLineAction extends TextAction {
  private SourceViewStrategy strategy;
  public TabOneLineAction(SourceViewStrategy strategy) {
    super("TABOneLine");
    this.strategy = strategy;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      JTextComponent target = getTextComponent(e);
      Document doc = target.getDocument();

      int currentPos = target.getCaretPosition();

      SourceViewStrategy.Line line = strategy.getLineByOffset(currentPos);

      int curColumn = TextUtil.getLineOffset(line.text, currentPos - line.start);
      int newColumn = TextUtil.nextMultiple(curColumn, LanreLin.define.INDENT_WIDTH);

      int startOffset;
      // Walks left over whitespace before the caret, stopping at the line start. If the caret
      // follows a non-whitespace character, nothing is removed and the indentation is only
      // inserted.
      for (startOffset = currentPos; startOffset - 1 >= line.start &&
              Character.isWhitespace(line.text.charAt(startOffset - 1 - line.start)); startOffset--) {}
      int startColumn = TextUtil.getLineOffset(line.text, startOffset - line.start);

      StringBuffer buf = new StringBuffer();
      // The new text starts at the column where the whitespace began, so it covers the distance up
      // to newColumn.
      TextUtil.indentToColumn(buf, startColumn, newColumn);
      String newSpace = buf.toString();

      doc.remove(startOffset, currentPos - startOffset);
      doc.insertString(startOffset, newSpace, null);
    } catch(BadLocationException ex) {
      ex.printStackTrace();
    }
  }
}
