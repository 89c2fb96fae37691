/*
 * Indents each line touched by the selection by one indent width, rewriting only the part of the
 * leading whitespace that differs.
 */
package lanrelin.sourceview.action;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import lanrelin.LanreLin;
import lanrelin.sourceview.util.TextUtil;

import selveno.core.ui.sourceview.SourceViewStrategy;

/**
 * Shift the selected lines over by one indent width.
 */
public class TabLinesAction extends TextAction {
  private SourceViewStrategy strategy;
  private JEditorPane editor;
  public TabLinesAction(SourceViewStrategy strategy, JEditorPane editor) {
    super("TABLines");
    this.strategy = strategy;
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      JTextComponent editor = this.editor;
      Document doc = editor.getDocument();

      int selStart = editor.getSelectionStart();
      int selEnd = editor.getSelectionEnd();

      int firstLine = strategy.getLineIndex(selStart);
      // Using selEnd - 1 leaves out a line that the selection reaches only at its first offset,
      // such as a selection ending right after a newline. Math.max keeps an empty selection on its
      // own line.
      int lastLine = strategy.getLineIndex(Math.max(selStart, selEnd - 1));

      for (int i = firstLine; i <= lastLine; i++) {
        SourceViewStrategy.Line line = strategy.getLineByIndex(i);
        int curOffset;
        // Counts the leading whitespace characters, stopping at the line's newline so a blank line
        // is not run past.
        for (curOffset = 0; curOffset < line.text.length() && line.text.charAt(curOffset) != '\n' &&
                Character.isWhitespace(line.text.charAt(curOffset)); curOffset++){}
        int curColumn = TextUtil.getLineOffset(line.text, curOffset);
        int newColumn = curColumn + LanreLin.define.INDENT_WIDTH;
        StringBuffer buf = new StringBuffer();
        // Builds fresh indentation from column 0 up to the target column.
        TextUtil.indentToColumn(buf, 0, newColumn);
        String newSpace = buf.toString();
        String strToRemove = doc.getText(line.start, curOffset);
        int iFirstDiff = 0;
        int numToRemove = strToRemove.length();
        int numToInsert = newSpace.length();
        // The shared prefix of the old and new indentation is left in place. For example, if the
        // old indentation is two spaces and the new one is four, nothing is removed and two spaces
        // are inserted after the existing ones.
        while (iFirstDiff < numToInsert &&
               iFirstDiff < numToRemove &&
               strToRemove.charAt(iFirstDiff) == newSpace.charAt(iFirstDiff)) {
          iFirstDiff++;
        }
        if (iFirstDiff < numToRemove)
          doc.remove(line.start + iFirstDiff, numToRemove - iFirstDiff);
        doc.insertString(line.start + iFirstDiff, newSpace.substring(iFirstDiff), null);
      }
      editor.setSelectionStart(selStart);

    } catch (BadLocationException ex) {
      ex.printStackTrace();
    }
  }
}
