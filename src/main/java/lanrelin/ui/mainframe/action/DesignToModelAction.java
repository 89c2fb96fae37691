package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class DesignToModelAction extends AbstractAction {
  public DesignToModelAction() {
  }

  /**
   * Replaces the whole model editor text with the designer document's XML, discarding any edits
   * made there.
   */
  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    JEditorPane editor = designPanel.getModelEditorPane();
    String code = designPanel.getDesigner().doc.getXML();
    editor.setText(code);
  }

}
