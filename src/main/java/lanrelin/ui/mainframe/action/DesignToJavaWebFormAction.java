package lanrelin.ui.mainframe.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import lanrelin.LanreLin;
import lanrelin.Util;
import lanrelin.language.java.JavaWebFormUnit;
import lanrelin.ui.designer.GenJavaWebForm;
import lanrelin.ui.mainframe.AbstractDesignPanel;

public class DesignToJavaWebFormAction extends AbstractAction {
  public DesignToJavaWebFormAction() {
  }

  /**
   * Writes the design as a web form class, named after the page, whose initWebComponents() holds
   * the generated lines, and shows it in the web form source tab. The package is a placeholder.
   */
  public void actionPerformed(ActionEvent e) {
    AbstractDesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    GenJavaWebForm gen = new GenJavaWebForm();
    gen.tabLevel = 2;
    JavaWebFormUnit unit = new JavaWebFormUnit();
    unit.packageName = "yourpackage";
    unit.className = Util.getShortFileName(designPanel.getFileName());
    unit.webComponents = gen.genCode(designPanel.getDesigner().components);
    designPanel.webFormEditor.setText(unit.genDefaultCode());
    DesignToModelAction.showTab(designPanel.webFormEditor);
  }

}
