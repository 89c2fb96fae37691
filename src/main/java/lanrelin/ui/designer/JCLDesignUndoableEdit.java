package lanrelin.ui.designer;

import javax.swing.undo.AbstractUndoableEdit;

import lanrelin.LanreLin;
import lanrelin.ui.mainframe.DesignPanel;

/**
 * Holds the XML snapshot taken before the change. Undo keeps the XML after the change for redo and
 * reloads the snapshot into the current designer; redo reloads the kept XML.
 */
public class JCLDesignUndoableEdit extends AbstractUndoableEdit
{
  private String xml;
  private String redoXml;
  private boolean canRedo = false;

  public JCLDesignUndoableEdit(String xml)
  {
    this.xml = xml;
  }

  public void undo()
  {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    JCLDesigner design = designPanel.getDesigner();
    redoXml = design.doc.getXML();
    design.openXMLtoDesigner(xml);
    // undo skips super.undo, so the base class would still report no redo. This flag allows it.
    canRedo = true;
  }

  public void redo()
  {
    DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
    JCLDesigner design = designPanel.getDesigner();
    design.openXMLtoDesigner(redoXml);
  }

  public boolean canRedo()
  {
    return super.canRedo() || canRedo;
  }
}
