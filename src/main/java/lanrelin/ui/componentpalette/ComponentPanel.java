/*
 * One palette tab: a toolbar with absolute XY layout that holds a pointer button at the origin and
 * one ComButton for each class element. The palette sets the classes element and then calls
 * createButtonsFromXML, which lays the buttons out in a single row. The pointer button clears the
 * palette's selection.
 */
package lanrelin.ui.componentpalette;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;

public class ComponentPanel extends JToolBar 
{
  private JButton jButton1 = new JButton();
  public String pageName;
  private Border border1;
  public Element classes;              //class标签

  private Vector buttons = new Vector();

  private XYLayout xYLayout1 = new XYLayout();

  private ComponentPalette palette;

  public ComponentPanel() 
  {
    try 
    {
      jbInit();
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
  }

	private void jbInit() throws Exception 
  {
    border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, SystemColor.control, Color.white, SystemColor.controlShadow, SystemColor.control);
    jButton1.setBorder(border1);
    jButton1.setIcon(new ImageIcon(LanreLin.appPath+"images/compalette/point.gif"));
    jButton1.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        jButton1_actionPerformed(e);
      }
    });
  	this.setLayout(xYLayout1);
    this.add(jButton1, new XYConstraints(0, 0, -1, -1));
	}
  /**
   * 读class标签, 创建buttons
   */
  public void createButtonsFromXML()
  {
    NodeList classes = this.classes.getElementsByTagName("class");
    buttons.clear();
    // The panel must already have been added to the ComponentPalette, or this cast and the
    // buttons' palette reference fail.
    palette = (ComponentPalette)this.getParent();
    for(int i=0;i<classes.getLength();i++)
    {
      Element el_class = (Element)classes.item(i);
      ComButton button = new ComButton(palette);
      button.className = el_class.getAttribute("classname");
      button.importFile = el_class.getAttribute("file");
      button.setImage(LanreLin.appPath+el_class.getAttribute("icon"));
      button.setToolTipText(button.className);
      buttons.add(button);
      // Each button is a new object appended after the clear, so its index equals the loop counter
      // i.
      int index = buttons.indexOf(button);
      // Slots are 26 pixels apart with the first slot left for the pointer button: index 0 goes to
      // x 31, index 1 to x 57, each button 24 wide.
      int x = 26*(index+1)+5;
      this.add(button, new XYConstraints(x, 1, 24, 24));
    }
  }

  /**
   * The palette field is set in createButtonsFromXML, so this handler relies on that having run;
   * setSelect(null) then sends null class and file to the listeners.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    if(palette.select != null)
    {
      palette.select.setState(ComButton.BUTTON_UP);
    }
    palette.setSelect(null);
  }
}
