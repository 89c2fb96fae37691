/*
 * Handles Tab: with no selection it indents at the caret through TabOneLineAction, and otherwise
 * it shifts every selected line through TabLinesAction. Both are created fresh for each key press.
 */
package lanrelin.sourceview.action;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import selveno.core.ui.sourceview.SourceViewStrategy;

public class TabAction extends TextAction {
  private JEditorPane editor;
  private SourceViewStrategy strategy;
  public TabAction(JEditorPane editor, SourceViewStrategy strategy) {
    super("TAB");
    this.editor = editor;
    this.strategy = strategy;
  }

  public void actionPerformed(ActionEvent e) {
    JTextComponent editor = getTextComponent(e);
    int selStart = editor.getSelectionStart();
    int selEnd = editor.getSelectionEnd();
    if (selStart == selEnd) {
      new TabOneLineAction(strategy).actionPerformed(e);
    } else {
      // The lines action edits the editor passed to this constructor, not the event's component.
      new TabLinesAction(strategy, this.editor).actionPerformed(e);
    }
  }
}
