package lanrelin.ui.designer;

import javax.swing.undo.AbstractUndoableEdit;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

/**
 * Holds one XML snapshot. Undo and redo both reload that same snapshot into the current designer.
 */
public class JCLDesignUndoableEdit extends AbstractUndoableEdit
{
  private String xml;
  private boolean canRedo = false;

  public JCLDesignUndoableEdit(String xml)
  {
    this.xml = xml;
  }

  public void undo()
  {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    JCLDesigner design = designPanel.getDesigner();
    design.openXMLtoDesigner(xml);
    // undo skips super.undo, so the base class would still report no redo. This flag allows it.
    canRedo = true;
  }

  public void redo()
  {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    JCLDesigner design = designPanel.getDesigner();
    design.openXMLtoDesigner(xml);
  }

  public boolean canRedo()
  {
    boolean result = super.canRedo();
    return result || canRedo;
  }
}
