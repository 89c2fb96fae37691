/*
 * Holds the designer's DOM document: a window root with properies, events, includes and objects
 * sections, where properies starts with an empty PageURL. The constructor builds this from
 * nothing. initElements instead points the element fields at a document that is already loaded, so
 * it must run after doc is replaced, or the fields keep pointing into the old tree.
 */
package lanrelin.ui.designer;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import lanrelin.xml.JCLXMLManager;
import lanrelin.xml.TpXmlParser;

public class DesignerDoc
{
  public Document doc;
  public Element root;
  public Element properies;
  public Element events;
  public Element includes;
  public Element objects;

  public DesignerDoc()
  {
    doc = new DocumentImpl();
    init();
  }

  public void init()
  {
    root = doc.createElement("window");
    doc.appendChild(root);

    root.setAttribute("classname","window");

    properies = doc.createElement("properies");
    root.appendChild(properies);
    initProperty();

    events = doc.createElement("events");
    root.appendChild(events);

    includes = doc.createElement("includes");
    root.appendChild(includes);

    objects = doc.createElement("objects");
    root.appendChild(objects);
  }

  private void initProperty()
  {
    JCLXMLManager.setProperty(properies, "PageURL", "");
  }

  /**
   * With a null parent, c is returned unattached.
   */
  public Element insertComponent(Element c,Element parent)
  {
    if(parent != null)
    {
      parent.appendChild(c);
    }
    return c;
  }

  public void removeComponent(Element c)
  {
    // A null element, or one that has no parent, makes removal do nothing.
    if(c == null) return;
    if(c.getParentNode() == null) return;
    c.getParentNode().removeChild(c);
  }

  public String getXML()
  {
    return TpXmlParser.getXml(doc);
  }

  public void initElements()
  {
    root = doc.getDocumentElement();
    // getElementsByTagName searches all descendants, so item(0) is the first match in document
    // order, or null if the tag is absent.
    properies = (Element)(root.getElementsByTagName("properies").item(0));
    events = (Element)(root.getElementsByTagName("events").item(0));
    objects = (Element)(root.getElementsByTagName("objects").item(0));
    includes = (Element)(root.getElementsByTagName("includes").item(0));
  }
}
