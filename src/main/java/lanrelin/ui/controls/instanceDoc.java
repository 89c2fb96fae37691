/*
 * Holds one control's XML description: an object element with properties, events and objects
 * sections inside the designer's Document. init builds fresh sections, or initElements rebinds
 * them after root is replaced. Property reads and writes go through JCLXMLManager.
 */
package lanrelin.ui.controls;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import lanrelin.xml.JCLXMLManager;

public class instanceDoc
{

    public Document doc;
    public Element root;
    public Element properties;
    public Element events;
    public Element objects;
    public String className;
    public String name;

    public instanceDoc()
    {
    }

    /**
     * Creates root with the three sections in order; root is owned by designerdoc but not yet
     * inserted into its tree.
     */
    public void init(Document designerdoc)
    {
        doc = designerdoc;
        root = doc.createElement("object");
        properties = doc.createElement("properties");
        root.appendChild(properties);
        events = doc.createElement("events");
        root.appendChild(events);
        objects = doc.createElement("objects");
        root.appendChild(objects);
    }

    /**
     * Rebinds the sections after root is replaced. It takes the matching child of root, or null
     * if that section is absent.
     */
    public void initElements()
    {
        properties = JCLXMLManager.findElement("properties", root);
        events = JCLXMLManager.findElement("events", root);
        objects = JCLXMLManager.findElement("objects", root);
    }

    public String getproperty(String name)
    {
        return JCLXMLManager.getproperty(this, name);
    }

    public Element setproperty(String name, String value)
    {
        return JCLXMLManager.setProperty(this, name, value);
    }

    /**
     * True when a node with that name exists under properties.
     */
    public boolean isProperty(String name)
    {
        Element property = JCLXMLManager.findNode(name, properties);
        if(property == null)
            return false;
        return true;
    }
}
