package lanrelin.ui.mainframe.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

public class DesignToModelAction extends AbstractAction {
  public DesignToModelAction() {
  }

  /**
   * Replaces the whole model editor text with the designer document's XML, discarding any edits
   * made there, and brings the editor's tab to the front.
   */
  public void actionPerformed(ActionEvent e) {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    JEditorPane editor = designPanel.getModelEditorPane();
    String code = designPanel.getDesigner().doc.getXML();
    editor.setText(code);
    showTab(editor);
  }

  /**
   * The editor sits in a scroll pane on its tab's panel; that tab, if it is one, is selected.
   */
  static void showTab(JEditorPane editor) {
    Component tab = SwingUtilities.getAncestorOfClass(JPanel.class, editor);
    if (tab != null && tab.getParent() instanceof JTabbedPane) {
      ((JTabbedPane) tab.getParent()).setSelectedComponent(tab);
    }
  }

}
