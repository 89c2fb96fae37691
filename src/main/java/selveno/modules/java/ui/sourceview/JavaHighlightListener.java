/*
 * Clears the document's node highlight once the caret moves onto a line whose node is not the
 * highlighted one. caretUpdate returns at once when nothing is highlighted and otherwise queues an
 * UpdateHighlightTask that holds the event. On the event thread, updateHighlight maps the caret
 * dot to a line and the line to a node; on a mismatch it clears the highlight and repaints.
 */
package selveno.modules.java.ui.sourceview;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import selveno.api.data.JbNode;
import selveno.api.manager.JbFile;
import selveno.modules.java.editorkit.JavaDocument;

/**
 * Removes the node highlight of a Java document when the caret moves
 * away from the highlighted node.
 * <p>
 *
 */
public class JavaHighlightListener implements CaretListener {
  private JEditorPane editor;
  private JavaDocument doc;

  public JavaHighlightListener(JEditorPane editor, JbFile file) {
    this.editor = editor;
    doc = (JavaDocument) file.getDocument();
  }

  public void caretUpdate(CaretEvent e) {
    if (doc.getNodeHighlight() == null)
      return;
      
    SwingUtilities.invokeLater(new UpdateHighlightTask(e));
  }

  private void updateHighlight(CaretEvent e) {
    JbNode node = doc.getNodeForLine(doc.getLineForOffset(e.getDot()));
    // Compares by identity, so the highlight is kept only when the caret's line maps to the very
    // node object that was set as the highlight.
    if (node != doc.getNodeHighlight()) {
      doc.setNodeHighlight(null);
      editor.repaint();
    }
  }
  
  class UpdateHighlightTask implements Runnable {
    private CaretEvent event;

    public void run() {
      updateHighlight(event);
    }
    
    UpdateHighlightTask(CaretEvent e) {
      this.event = e;
   }
  }
}
