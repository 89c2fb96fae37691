/*
 * Reads and writes named entries in a DOM tree, where each entry is a child element whose "name"
 * attribute identifies it and whose "value" attribute holds its data. A dotted name is resolved by
 * findNode: the part before the first dot names a child element, and the rest is looked up again
 * inside that child's "properties" child element. createproperty and createEvent resolve the owner
 * of the last segment the same way, add a "properties" wrapper when it is missing, and then update
 * or append a "property" or "event" element. The instanceDoc overloads start from the document's
 * properties or events element, and the other static helpers find, index, read and write child
 * elements, text and attributes.
 */
package lanrelin.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.ui.controls.instanceDoc;

/**
 * <p>Title: 基于文档对象的xml属性、事件处理器</p>
 * <p>Description:属性节点由Properties节点包裹，事件节点由Events节点包裹</p>
 */

public class JCLXMLManager {

      /**
       * Every method is static, so an instance holds no state and is not needed.
       */
      public JCLXMLManager() {
      }

      //在制定Root下按propname查询属性或者事件子节点（propname May be Properties ,propname May Be Events ,or proname may be Doc's attrname) root指定对象
      public static Element findNode(String propname, Element parent) {
            
            // Only the first dot splits the name, and dot > 0 sends a name that starts with a dot
            // to searchNode whole. Example: "grid.col.width" finds the child named "grid", then
            // "col" inside grid's properties element, then "width" inside col's properties
            // element.
            int dot = propname.indexOf(".");
            if (dot > 0) {

                  String ownerName = propname.substring(0, dot);
                  String restName = propname.substring(dot + 1);
                  // A missing owner gives null, findElement(null) gives null and searchNode(null)
                  // gives null, so any missing segment makes the whole lookup return null rather
                  // than throw.
                  Element owner = searchNode("name",ownerName,parent);
                  return findNode(restName,findElement("properties",owner));
            } else {
                  return searchNode("name", propname, parent);
            }
      }

      /**
       * Looks only at direct children of parent and returns the first element whose attribute
       * equals value, so duplicates after the first are never reached.
       */
      public static Element searchNode(String attrname, String value, Element parent) {
            Element el = null;
            if (parent == null) {
                  return  el;
            }
            NodeList nl = parent.getChildNodes();
            if (nl == null) {
                  return el;
            }
            for (int i = 0; i < nl.getLength(); i++) {
                  if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        el = (Element)nl.item(i);
                        if (el.getAttribute(attrname).equals(value)) {
                              return el;
                        } else {
                              // Resetting el keeps a non-matching last element from being returned
                              // after the loop, so the result is null when nothing matches.
                              el = null;
                        }
                  }
            }
            return el;
      }

      //设置doc的属性值
      public static Element setProperty(instanceDoc doc, String name, String value) {
              // doc.properties is the root that undotted names are looked up and created under.
              Element properties = doc.properties;                  
                  return createproperty(name , value, properties);             

            }

      //设置任何元素的属性值
      public static Element setProperty(Element props, String name, String value) {           
              return createproperty(name , value, props);          
      }

      /**
       * Updates the element that findNode resolves, or creates one, and in both cases writes only
       * the last segment of a dotted name into its name attribute. Example: for "btn.caption" with
       * no match, "btn" is resolved from parent, its properties wrapper is ensured, and a property
       * named "caption" is appended there. Returns null when the owner cannot be resolved.
       */
      private static Element createproperty(String name ,String value,Element parent){
             Element property = null;
        String propname = name;
        property = findNode(name,parent);
        if(property==null)
        {
              //若属性未创建则创建属性节点
              int dot = name.lastIndexOf(".");
              // lastIndexOf splits off only the final segment, so the part before it may itself be
              // dotted and is resolved as the owner by findNode.
              if (dot > 0) {
                    String parentname = name.substring(0,dot);
                    propname = name.substring(dot+1);
                    // From here on, parent refers to the owner element and no longer to the root
                    // passed in.
                    parent=findNode(parentname,parent);
                 if (parent==null)
                       return null;
                  // A "properties" wrapper is created only when the owner has none yet.
                  if(findElement("properties",parent)==null)
                  {
                        //没有properties节点则添加properties节点
                        Element ps = parent.getOwnerDocument().createElement("properties");
                        parent.appendChild(ps);                                  
                  }
                  // The new property goes into the owner's "properties" wrapper, where findNode
                  // looks for it.
                  parent = findElement("properties",parent);
                }
               // For an undotted name, the new element is appended directly under the given root.
               Document doc = parent.getOwnerDocument();
                 Element el = doc.createElement("property");
                  parent.appendChild(el);
              property = el;
        }
        else
        {
              // A found element keeps its position, and its name attribute is rewritten to the
              // last segment, which is the name it was found under.
              int dot = name.lastIndexOf(".");
              if (dot > 0) {                 
                     propname = name.substring(dot+1);               
              }               
        }
        // Any earlier value is overwritten, so calling this again with the same name updates the
        // entry and does not add a second one.
        property.setAttribute("name",propname);
        property.setAttribute("value",value);
        return property;

      }

      /**
       * A dotted name that resolves to a nested property is removed from its own parent.
       */
      public static void removeProperty(instanceDoc doc, String propname) {
              // Names are resolved from doc.properties, and a name that resolves to nothing is
              // ignored.
              Element property = findNode(propname, doc.properties);                  
            if(property==null)
                  return;
              property.getParentNode().removeChild(property);           
      }

      //设置doc事件处理器
      public static Element setEvent(instanceDoc doc, String name, String value) {
              //事件属性集合
                Element events = doc.events;
               // Undotted names go under doc.events, while dotted names reach their owner through
               // properties wrappers.
               return  createEvent(name , value, events);
                }
      public static Element setEvent(Element props, String name, String value) {
               return  createEvent(name , value, props);
                }

           /**
            * This works the same way as createproperty but builds "event" nodes. The owner of a
            * dotted name is found through "properties" elements, and the event goes into the
            * owner's "properties" wrapper, because findNode always descends that way.
            */
           private static Element  createEvent(String name , String value,Element parent) {
                  Element event = null;
                  String propname = name;
                  event = findNode(name,parent);
            if(event==null)
            {
                  int dot = name.lastIndexOf(".");
                  if (dot > 0) {
                        String parentname = name.substring(0,dot);
                        propname = name.substring(dot+1);
                        // If the owner is missing, nothing is created and null is returned.
                        parent=findNode(parentname,parent);
                      if (parent==null)
                            return null;
                      if(findElement("properties",parent)==null)
                      {
                            //没有properties节点则添加properties节点
                            Element ps = parent.getOwnerDocument().createElement("properties");
                            parent.appendChild(ps);                                  
                      }
                      parent = findElement("properties",parent);
                    }
                  Document doc = parent.getOwnerDocument();
                     // Only the tag differs from createproperty, and searchNode matches on the
                     // name attribute whatever the tag, so a property and an event with the same
                     // name in one container cannot be told apart by lookup.
                     Element el = doc.createElement("event");
                  parent.appendChild(el);
                  event = el;
            }
            else
            {
                  int dot = name.lastIndexOf(".");
                  if (dot > 0) {                       
                             propname = name.substring(dot+1);                 
                  }                 
            }
            event.setAttribute("name",propname);
            event.setAttribute("value",value);
            return event;
                }

      public static void removeEvent(instanceDoc doc, String propname) {
              // Resolved from doc.events, and an event that cannot be found is ignored.
              Element event = findNode(propname, doc.events);           
            if(event==null)
                  return;
              event.getParentNode().removeChild(event);
      }

      //返回doc属性值
      public static String getproperty(instanceDoc doc, String name) {
            String result = null;
              Element properties = doc.properties;
                  // Null is returned both for an unknown name and for a null doc.properties,
                  // because findNode treats a null root as having no children.
                  Element property = findNode(name, properties);
                  if (property != null) {
                        result = property.getAttribute("value");
                  } else {
                        result = null;
                  }
            return result;
      }

            
    //返回任何元素的属性值
    public static String getproperty(Element props,String name)
    {    String result = null;
          // Uses the same dotted lookup as the instanceDoc overload but starts from any element.
          Element property = findNode(name, props);            
      if(property!=null)
          result = property.getAttribute("value");
        
      return result;        
    }
      //根据标签名称，返回第一个匹配的子元素
      public static Element findElement(String tagname,Element parent)
      {
            // Compares tag names exactly among direct children only, unlike getElementsByTagName,
            // which also searches deeper. Returns null for a null parent or when there is no
            // match.
            Element ele =null;
            if(parent==null)
                  return ele;
            NodeList nl  = parent.getChildNodes();
            if(nl==null)
                  return ele;
            for(int i=0 ;i<nl.getLength();i++)
            {
                  if(nl.item(i).getNodeType()==Node.ELEMENT_NODE)
                  {
                        ele = (Element)nl.item(i);
                        if(ele.getTagName().equals(tagname))
                              return ele;
                        else
                              ele = null;
                  }
            }

            return ele;
      }
      //返回指定元素的子节点
      public static Element getChild(int index,Element parent){
            Element chl = null;
            if (parent == null) {
                  return chl;
            }
                  NodeList nl = parent.getChildNodes();
                  if (nl == null) {
                        return chl;
                  }
                  // count starts at -1 so that the first element child gets index 0, and text or
                  // comment nodes are not counted. Example: for children text, <a>, text, <b>,
                  // index 1 returns <b>. A negative or too large index returns null.
                  int count=-1;
                  for (int i = 0; i < nl.getLength(); i++) {
                        if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
                        {
                              count++;
                              if(count==index)
                              {
                                    chl = (Element) nl.item(i);
                                    return chl;
                              }
                        }
                  }
                  return chl;}
            //根据标签名称，返回第一个匹配的子元素（同findElement）
      public static Element getElement(String tagname,Element parent)
      {
            return findElement(tagname,parent);
      }
      //返回指定标签子元素的文本，子元素不存在时返回null
      public static String getNodeValue(String tagname,Element parent)
      {
            // A missing child passes null on, and the single-element overload turns that into a
            // null result.
            return getNodeValue(findElement(tagname,parent));
      }
      //返回元素的文本，元素为null或没有文本时返回null
      public static String getNodeValue(Element el)
      {
            if(el==null)
                  return null;
            String text = el.getTextContent();
            // Empty text is reported as null, so callers see the same value for absent and for
            // empty content.
            return "".equals(text) ? null : text;
      }
      //设置指定标签子元素的文本，子元素不存在时创建它
      public static void setNodeValue(String tagname,String value,Element parent)
      {
            // parent must be non-null, because when no child is found, a new one is created
            // through parent's owner document.
            Element el = findElement(tagname,parent);
            if(el==null)
            {
                  el = parent.getOwnerDocument().createElement(tagname);
                  parent.appendChild(el);
            }
            setNodeValue(el,value);
      }
      //设置元素的文本
      public static void setNodeValue(Element el,String value)
      {
            // setTextContent replaces every existing child of el, including nested elements, with
            // one text node.
            el.setTextContent(value);
      }
      public static String getAttribute(String name,Element el)
      {
            return el.getAttribute(name);
      }
      //value为null时不设置
      public static void setAttribute(String name,String value,Element el)
      {
            if(value!=null)
                  el.setAttribute(name,value);
      }
}
