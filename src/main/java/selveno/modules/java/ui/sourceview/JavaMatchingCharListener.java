/*
 * Bolds a bracket and its partner when the caret sits just after a bracket with no selection. Each
 * caret event is queued to the event thread, where updatePair reads the one-character element
 * before the caret and asks the strategy for the partner's offset. It then hands both offsets to
 * setPair, which moves the bold state from the pair kept in openElem and closeElem to the new one.
 * Every other outcome calls setPair(-1, -1) and so clears it.
 */
package selveno.modules.java.ui.sourceview;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;

import selveno.modules.java.editorkit.JavaDocument;
import selveno.util.swing.DocUtil;

/**
 * Listens for caret updates and highlights corresponding java opening and closing tokens.
 * <p>
 */
public class JavaMatchingCharListener implements CaretListener {
  private JEditorPane editor;
  private JavaDocument doc;
  private lanrelin.sourceview.java.JavaLanguageStrategy strategy;

  /**
   * The pair that is bolded now, or null; kept so the next setPair can unbold it.
   */
  private Element openElem = null, closeElem = null;

  public JavaMatchingCharListener(JEditorPane editor, JavaDocument doc, lanrelin.sourceview.java.JavaLanguageStrategy strategy) {
    this.editor  = editor;
    this.doc = doc;
    this.strategy = strategy;
  }

  public void caretUpdate(CaretEvent e) {
    SwingUtilities.invokeLater(new UpdatePairTask(e));
  }

  private void updatePair(CaretEvent e) {
    if (e.getDot() == e.getMark() && e.getDot() > 0) {
      int offset = e.getDot() - 1;
      Element elem = doc.getParagraphElement(offset);
      // Only an element exactly one character long is read as a possible bracket.
      if (elem.getStartOffset() + 1 == elem.getEndOffset()) {
        char ch = DocUtil.getText(doc, elem).charAt(0);
        int matchOffset;
        if (strategy.isOpenChar(ch)) {
          matchOffset = strategy.findMatchingCloseChar(offset, ch);
          if (matchOffset >= 0) {
            setPair(offset, matchOffset);
            return;
          }
        } else if (strategy.isCloseChar(ch)) {
          matchOffset = strategy.findMatchingOpenChar(offset, ch);
          if (matchOffset >= 0) {
            setPair(matchOffset, offset);
            return;
          }
        }
      }
    }

    setPair(-1, -1);
  }

  /**
   * Old elements are unbolded before new ones are bolded, so an element that is in both pairs ends
   * up bold.
   */
  private void setPair(int newOpenOffset, int newCloseOffset) {
    Element newOpenElem = getTokenElem(newOpenOffset);
    Element newCloseElem = getTokenElem(newCloseOffset);
    if (openElem != null)
      doc.setTokenBold(openElem, false);
    if (closeElem != null)
      doc.setTokenBold(closeElem, false);
    if (newOpenElem != null)
      doc.setTokenBold(newOpenElem, true);
    if (newCloseElem != null)
      doc.setTokenBold(newCloseElem, true);
    openElem = newOpenElem;
    closeElem = newCloseElem;
  }

  /**
   * A negative offset, the -1 used to clear, maps to null, which setPair skips.
   */
  private Element getTokenElem(int offset) {
    if (offset >= 0)
      return doc.getParagraphElement(offset);
    return null;
  }

  class UpdatePairTask implements Runnable {
    private CaretEvent event;

    public void run() {
      updatePair(event);      
    }

    UpdatePairTask(CaretEvent e) {
      this.event = e;
    }
  }
}
