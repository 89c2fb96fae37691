/*
 * Builds a tabbed component palette from an XML file and keeps track of the one selected button.
 * build opens the config file, and each palette element becomes a ComponentPanel tab whose buttons
 * come from its classes element. When the selection is set, the selected button's class name and
 * import file, or nulls, are sent to every registered ComPaletteSelectedListener. The constructor
 * only sets up the tabs, so build has to be called before the palette holds anything.
 */
package lanrelin.ui.componentpalette;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.ui.basic.UIFromXml;
import lanrelin.xml.TpXmlParser;

public class ComponentPalette extends JTabbedPane implements UIFromXml
{

  private BorderLayout borderLayout1 = new BorderLayout();  
  /**
   * Resolved against LanreLin.appPath with "/" separators.
   */
  private String configFile = LanreLin.appPath+"config/WebShop_Palette.xml";

  private TpXmlParser parser = new TpXmlParser();
	private Document doc;

	public ComButton select;                                      //当前选中的按钮

  protected EventListenerList listeners = new EventListenerList();
  
  public ComponentPalette() 
  {
    try
    {
      this.setBorder(null);
      jbInit();  
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  //通过配置文件来构建整个ComponentPalette
  public void build()
  {
    try
    {
      parser.OpenFile(configFile);
      doc=parser.getDoc();      
      // If OpenFile throws, the exception is printed and no tabs are created.
      createFromXML();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  //构建palette
  private void createFromXML()
  {
  	Element root = doc.getDocumentElement();    
    
  	NodeList pages = root.getElementsByTagName("palette");
    //创建页
  	for(int i=0;i<pages.getLength();i++)
  	{
  		Element el_page = (Element)pages.item(i);
      ComponentPanel page = new ComponentPanel();
      page.pageName = el_page.getAttribute("name");
      page.classes = (Element)el_page.getElementsByTagName("classes").item(0);
      // The page is added before its buttons are created because createButtonsFromXML takes
      // getParent() as the palette its buttons report to; swapping these two calls would leave the
      // buttons with no palette.
      this.add(page,page.pageName);
      page.createButtonsFromXML();
    }    
  }
  
  private void jbInit() throws Exception 
  {
    this.setTabPlacement(SwingConstants.TOP);
  }  

  /**
   * Gives the selected button's class name, or null when nothing is selected.
   */
  public String getSelectClass()
  {
    if(select!=null)
    {
      return select.className;
    }
    return null;
  }
  
  /**
   * Raises the old selection, unless it is the button chosen again, before replacing it; null
   * clears the selection. Listeners are always fired, even if nothing changed.
   */
  public void setSelect(ComButton button)
  {
    String classname;
    String importFile;
    
    if(select!=null && select!=button)
    {
      select.setState(ComButton.BUTTON_UP);
    }
    select = button;
    //fire事件通知组件listeners，classname变化了
    if(button!=null)
    {
      classname = button.className;
      importFile=button.importFile;
    }
    else
    {
      classname = null;
      importFile=null;
    }
    // Fired on every call, so selecting the same button twice notifies listeners twice.
    fireSelectChanged(classname,importFile);
    
  }

  public void addSelectChangedListener(ComPaletteSelectedListener l)
  {
    // The class object is the key in EventListenerList; add, remove and fire must use the same
    // one.
    listeners.add(ComPaletteSelectedListener.class, l);
   
  }
  public void removeSelectChangedListener(ComPaletteSelectedListener l)
  {
    listeners.remove(ComPaletteSelectedListener.class, l);
  
  }

  protected void fireSelectChanged(String className,String importFile)
  {
          Object[] listeners = this.listeners.getListenerList();
          // EventListenerList stores pairs of key class and listener in one array; stepping back
          // two at a time visits the listeners from the most recently added to the first.
          for (int i = listeners.length-2; i>=0; i-=2)
	  {
            if (listeners[i]==ComPaletteSelectedListener.class) 
            {
              ((ComPaletteSelectedListener)listeners[i+1]).SelectedChanged(className,importFile);
	    }
	  }
  }

  public JComponent	getComponent()
  {
    return this;
  }
}
