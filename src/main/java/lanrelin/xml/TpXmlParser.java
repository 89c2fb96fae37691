/*
 * Parses XML with the Xerces DOMParser from a URL, a string or a file, keeps the resulting
 * Document, and reads element attributes into Properties objects. Each Open method builds a fresh
 * parser, turns off deferred node expansion and the loading of external general and parameter
 * entities, then stores the document in doc and sets isOpen. The attribute readers and the
 * NodeList search throw unless isOpen has been set by one of the Open methods. The static getXml
 * and getElementXML serialize a document or element to an indented string that declares the gb2312
 * encoding, whether or not anything has been parsed.
 */
package lanrelin.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TpXmlParser {

      /**
       * Replaced on every Open call, so it only ever holds the parser from the most recent parse.
       */
      protected DOMParser  MyParser;
      /**
       * Assigned only after a parse succeeds, and read by getDoc, getXml() and readAllAttr.
       */
      protected Document doc;
      protected String xml="";
      /**
       * Starts false, and each Open method sets it true; nothing in the class sets it back.
       */
      public boolean isOpen=false;

      public TpXmlParser() {
      }
      public Document getDoc()
      {
            return doc;
      }

      public TpXmlParser(String xml)throws Exception
      { }
      public void setXml(String xml)
      {
            this.xml=xml;
      }
      public String getXml()
      {
            // Before any Open call doc is null, and the static method catches the resulting
            // exception and returns null.
            return getXml(this.doc);
      }
      public static String getXml(Document doc) {
            try {
                  OutputFormat format = new OutputFormat(doc);
                  format.setOmitXMLDeclaration(false);
                  format.setIndenting(true);
                  format.setEncoding("gb2312");
                  StringWriter stringOut = new StringWriter();
                  XMLSerializer serial = new XMLSerializer(stringOut, format);
                  serial.asDOMSerializer();
                  serial.serialize(doc.getDocumentElement());
                  return stringOut.toString();
            } catch (Exception ex) {
                  // Any serialization failure is printed to standard output and turned into a null
                  // result instead of being thrown.
                  System.out.println(ex);
                  return null;
            }
      }
      public static String getElementXML(Element element)
      {
            try{
         OutputFormat format = new OutputFormat(element.getOwnerDocument());
               format.setOmitXMLDeclaration(false);
               format.setIndenting(true);
               format.setEncoding("gb2312");
             StringWriter stringOut = new StringWriter();
             XMLSerializer serial = new XMLSerializer(stringOut, format);
             serial.asDOMSerializer();
             serial.serialize(element);
             String rs = stringOut.toString();
             // The declaration that the serializer writes is cut off so the fragment can be
             // embedded elsewhere. The match is on exact text, so it depends on the format above
             // using these quotes and this encoding. Everything after the declaration, including
             // any line break, is kept.
             String head ="<?xml version=\"1.0\" encoding=\"gb2312\"?>";
             int i = rs.indexOf(head);
             if(i>=0)
                   rs= rs.substring(i+head.length());
             return rs;
            } catch (Exception ex) {
                  System.out.println(ex);
                  return null;
            }
      }
      public boolean isOpen()
      {
            return this.isOpen;
      }
      /**
       * Every parse or I/O failure is replaced by one generic exception, so the original cause is
       * not passed on. Because doc and isOpen are assigned only after parse returns, a failure
       * leaves them as they were.
       */
      public boolean Open(URL url) throws Exception
      {
            try
            {
                  MyParser = new DOMParser();
                  // With deferred expansion off, the whole tree is built during parse rather than
                  // on first access.
                  MyParser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion",false);
                  //不解析外部实体
                  MyParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
                  MyParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            // The whole URL, with its protocol and host, is the system id.
            InputSource insrc = new InputSource(url.toString());
            insrc.setEncoding("gb2312");
                  MyParser.parse(insrc);
                  doc =MyParser.getDocument();
                  isOpen=true;
                  return true;
            }
            catch(Exception e)
            {
                  throw new Exception("XML请求不能解析");
            }

      }
      /**
       * A null or blank string is rejected before parsing, and all exceptions are rethrown
       * unchanged, unlike the URL and file variants.
       */
      public boolean Open(String xml) throws Exception
      {
            try
            {
                  MyParser = new DOMParser();
                  if(xml==null||xml.trim().equals(""))
                        throw new Exception("XML请求包为空");
                  StringReader  rSource = new StringReader(xml);
                  MyParser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion",false);
                  //不解析外部实体
                  MyParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
                  MyParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            InputSource insrc = new InputSource(rSource);
            insrc.setEncoding("gb2312");
                  MyParser.parse(new InputSource(rSource));
                  doc =MyParser.getDocument();
                  isOpen=true;
                  return true;
            }
            catch (Exception e)
            {
                  throw  e;
            }
      }
      /**
       * Unlike the Node overloads, this keeps attribute names and values exactly as written,
       * without trimming or lower-casing. Any exception is rethrown with only its message.
       */
      public Properties readAttr(Element element) throws Exception
      {
            if(!isOpen)
                  throw new Exception("未执行Open(String xml)");
            try
            {

                  Properties Property = new Properties();

            NamedNodeMap attributes = element.getAttributes();
                  if(attributes==null)
                        return null;
            for (int j = 0; j < attributes.getLength(); j++)
            {
               Node p = attributes.item(j);
               if (p != null)
                  Property.put(p.getNodeName(), p.getNodeValue());
                  }
            return Property;
            }
            catch(Exception e)
            {
                  throw new Exception(e.getMessage());
            }
      }
      /**
       * The string is handed to the parser as a system identifier.
       */
      public boolean OpenFile(String file) throws Exception
      {
            try
            {
                  MyParser = new DOMParser();
                  MyParser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion",false);
                  //不解析外部实体
                  MyParser.setFeature("http://xml.org/sax/features/external-general-entities",false);
                  MyParser.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
                  MyParser.parse(file);
                  doc =MyParser.getDocument();
                  isOpen=true;
                  if(doc==null)
                        return false;
                  return true;
            }
            catch(Exception e)
            {
                  // A missing file and a parse error both surface as this one message, which
                  // includes the file name.
                  throw new Exception("未找到"+file+"文件或者XML解析出错");
            }

      }
      /**
       * getElementsByTagName searches all descendants of ParentNode in document order, not only
       * its direct children. Names and values are trimmed and lower-cased, so an attribute Name="
       * Grid " is stored as name=grid. Returns null when no element matches.
       */
      public Properties[] readSubAttr(Element ParentNode,String SubElementName) throws Exception
      {
            if(!isOpen)
                  throw new Exception("未执行Open(String xml)");

            NodeList elements = ParentNode.getElementsByTagName(SubElementName);
            Properties[] Property=new Properties [elements.getLength()]  ;
            if(elements ==null||elements.getLength()==0)
                  return null;
            int elementCount = elements.getLength();
            for (int i = 0; i < elementCount; i++)
            {
                  Element element = (Element) elements.item(i);
                  NamedNodeMap attributes = element.getAttributes();
                  if(attributes!=null)
                  {
                  // Slot i holds the attributes of the i-th matching element.
                  Property[i] = new Properties();
                  for (int j = 0; j < attributes.getLength(); j++)
                  {
                        Node p = attributes.item(j);
                        if (p != null)
                              Property[i].put(p.getNodeName().trim().toLowerCase(), p.getNodeValue().trim().toLowerCase());

                  }
                  }
            }
            return Property;
      }
      /**
       * Adds into the given Properties, or into a new one when it is null, so the attributes of
       * several nodes can be merged. A later node overwrites an earlier entry that has the same
       * lower-cased name. Non-element nodes have no attribute map and give null.
       */
      protected Properties readAttr(Node mNode,Properties Property) throws Exception
      {
            if(!isOpen)
                  throw new Exception("未执行Open(String xml)");
            NamedNodeMap attributes = mNode.getAttributes();
            if(attributes==null)
                  return null;
            if(Property==null)
                  Property = new Properties();
            for (int j = 0; j < attributes.getLength(); j++)
            {
               Node p = attributes.item(j);
               if (p != null)
                  Property.put(p.getNodeName().trim().toLowerCase(), p.getNodeValue().trim().toLowerCase());
                  }
            return Property;
      }
      protected Properties readAttr(Node mNode) throws Exception
      {
            if(!isOpen)
                  throw new Exception("未执行Open(String xml)");
            NamedNodeMap attributes = mNode.getAttributes();
            if(attributes==null)
                  return null;
            // This is the same as the merging overload, except that it always fills a new
            // Properties.
            Properties Property = new Properties();
            for (int j = 0; j < attributes.getLength(); j++)
            {
               Node p = attributes.item(j);
               if (p != null)
                  Property.put(p.getNodeName().trim().toLowerCase(), p.getNodeValue().trim().toLowerCase());
                  }
            return Property;
      }
      /**
       * Searches the whole parsed document. Entries come from readAttr(Element), so they keep
       * their original case, unlike readSubAttr. When nothing matches, an empty array is returned.
       */
      public Properties[] readAllAttr(String elementName) throws Exception
      {
            if(!isOpen)
                  throw new Exception("未执行Open(String xml)");

            NodeList elements = doc.getElementsByTagName(elementName);
            Properties[] Property=new Properties [elements.getLength()]  ;
            if(elements ==null)
                  return null;
            int elementCount = elements.getLength();
            for (int i = 0; i < elementCount; i++)
            {
             Element element = (Element) elements.item(i);
            Property[i] = readAttr(element);

            }
            return Property;
      }
      /**
       *
       * @param list NodeList
       * @param name String  指定属性名称
       * @param value String 指定属性名称对应的值
       * @return Element[]   list内部元素匹配的集合
       */
      public Element[] findElement(NodeList list,String name,String value) throws Exception{

            if(!isOpen)
                  throw new Exception("未执行Open(String xml)");
            // Every item of list is cast to Element, so list must hold only elements. The
            // attribute name is trimmed, and the comparison trims and lower-cases both sides, so
            // value " Yes " matches an attribute value of "yes".
            Vector vec= new Vector();
            if(list ==null)
                  return null;
            for(int i=0;i<list.getLength();i++)
            {
                  Element element = (Element) list.item(i);
                  NamedNodeMap attributes = element.getAttributes();
                  Node p =attributes.getNamedItem(name.trim());
                  if(p!=null&&p.getNodeValue().trim().toLowerCase().equals(value.trim().toLowerCase()))
                        vec.add(element);
            }
                  // When nothing matches, the result is null, not an empty array.
                  if (vec.size()==0)
                        return null;
                  Element[] elearr = new Element[vec.size()];
                  for(int j=0;j<vec.size();j++)
                        elearr[j]=(Element)vec.elementAt(j);

            return elearr;
      }
}
