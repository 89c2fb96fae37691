/*
 * An UndoManager that keeps the editor and a document alongside its edit history; the one-argument
 * constructor takes the editor's current document.
 */
package lanrelin.sourceview;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

public class SourceViewUndoManager extends UndoManager {
  private JEditorPane editor;
  private Document doc;

  public SourceViewUndoManager(JEditorPane editor) {
    this(editor, editor.getDocument());
  }

  public SourceViewUndoManager(JEditorPane editor, Document doc) {
    this.editor = editor;
    this.doc = doc;
  }
}
