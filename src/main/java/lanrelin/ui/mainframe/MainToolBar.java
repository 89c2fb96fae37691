/*
 * Top strip of the main window: a split pane with the ToolBar on the left and a ComponentPalette
 * on the right, its divider at 250 px, above a thin spacer panel. A palette selection is copied
 * onto the designer of the current design panel as the class and import file to insert next.
 */
package lanrelin.ui.mainframe;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import lanrelin.LanreLin;
import lanrelin.ui.componentpalette.ComPaletteSelectedListener;
import lanrelin.ui.componentpalette.ComponentPalette;

public class MainToolBar extends JPanel {
  public  ComponentPalette comPal=new ComponentPalette();
  public  ToolBar toolBar = new ToolBar();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();

  public MainToolBar() {
    this.setPreferredSize(new Dimension(362, 56));
    this.setLayout(new BorderLayout());
    JToolBar jToolBar=new JToolBar();
    jToolBar.setBorder(BorderFactory.createEtchedBorder());
    JSplitPane jSplitPane = new JSplitPane();
    jSplitPane.setBorder(null);
    jSplitPane.setDividerSize(1);
    jToolBar.add(jSplitPane, null);
    jSplitPane.setLeftComponent(toolBar);
    jSplitPane.setRightComponent(comPal);
    // Fills the palette with its entries after it has been placed in the split pane.
    comPal.build();
    this.setLayout(borderLayout1);
    // A 1 px high panel at the bottom, which leaves a thin gap below the split pane.
    jPanel1.setPreferredSize(new Dimension(10, 1));
    this.add(jPanel1, BorderLayout.SOUTH);
    this.add(jSplitPane,  BorderLayout.CENTER);
    // The toolbar gets the first 250 px of width and the palette gets the rest.
    jSplitPane.setDividerLocation(250);

    // Stores the chosen class and import file on the current designer for the next insertion. With
    // no page open there is no designer to store them on.
    this.comPal.addSelectChangedListener(new ComPaletteSelectedListener(){
      public void SelectedChanged(String selectClassName,String importFile){
		  DesignPanel designPanel = LanreLin.mainFrame.manager.designPanel;
		  if (designPanel == null) return;
		  designPanel.getDesigner().insertClass=selectClassName;
		  designPanel.getDesigner().insertImportFile=importFile;
      }
    });

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
  }


}
