/*
 * A designer-side data source that sends a query to a server and tracks which Field and Param
 * components belong to it. open builds a QUERYPACKET post. A detail hands the request to the
 * master named by MasterLink, so one request carries the master's query and then each detail's
 * query. The Http listener gathers the reply into xml, and initxml parses it and gives each detail
 * its nested FIELDS. fireAfterOpen then notifies the listeners and passes on to the details. Field
 * and param components are listed by name under objects elements of the Fields and Params
 * properties, which initFields and initParams create when they are first needed.
 */
package lanrelin.ui.controls;

import java.awt.Component;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.EventListenerList;


import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.LanreLin;
import lanrelin.net.Http;
import lanrelin.net.HttpConnectedEvent;
import lanrelin.net.HttpDisconnectedEvent;
import lanrelin.net.HttpEndTransferEvent;
import lanrelin.net.HttpErrorEvent;
import lanrelin.net.HttpEventListener;
import lanrelin.net.HttpHeaderEvent;
import lanrelin.net.HttpSetCookieEvent;
import lanrelin.net.HttpStartTransferEvent;
import lanrelin.net.HttpTransferEvent;
import lanrelin.ui.designer.AbstractGenSourceCode;
import lanrelin.utils.JCLUtils;
import lanrelin.utils.QueryActionListener;
import lanrelin.xml.JCLXMLManager;
import lanrelin.xml.TpXmlParser;

public class DataSet extends CustomControl
{
	/**
	 * Reused for every reply; initxml reads the parsed tree back through getDoc.
	 */
	private TpXmlParser xmlparser = new TpXmlParser();
	/**
	 * fields and params are the Fields and Params property nodes; fieldObjects and paramObjects
	 * are their objects children, which hold one element per component name.
	 */
	public Element fields, params, fieldObjects, paramObjects;
	/**
	 * Collects the reply body one chunk at a time; open clears it before each request.
	 */
	private String xml = "";
	private Document doc;
	private Element dataroot;//dataroot
	/**
	 * Column descriptions that carry attrname and fieldtype attributes. For a detail, this is the
	 * FIELDS element nested inside the master's field that is named after the detail.
	 */
	private Element datafields;//dataroot==>metadata==>fields
	private Element datarows;//dataroot==>resultset
	private Http http1 = new Http();

	public DataSet()
	{
		imageFile = LanreLin.appPath + "images/compalette/dataset_1.gif";
		getImage();
		try
		{
			// The listener turns the server reply into data, and it acts only on events whose
			// direction is 1.
			http1.addHttpEventListener(new HttpEventListener()
			{
				public void connected(HttpConnectedEvent e)
				{
				}
				public void disconnected(HttpDisconnectedEvent e)
				{
				}
				public void transfer(HttpTransferEvent e)
				{
					// direction 1: data received from the server
					if (e.direction == 1)
					{
						xml += (new String(e.text));
					}
				}
				public void endTransfer(HttpEndTransferEvent e)
				{
					if (e.direction == 1)
					{
						// A blank body is not parsed, but afterOpen still fires, so listeners run
						// even when nothing came back.
						if (xml != "" && !xml.trim().equals(""))
						{
							initxml(xml.trim());						
						}
						fireAfterOpen(this);
					}
				}
				public void startTransfer(HttpStartTransferEvent e)
				{
				}
				public void error(HttpErrorEvent e)
				{
				}
				public void header(HttpHeaderEvent e)
				{
				}
				public void setCookie(HttpSetCookieEvent e)
				{
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true once the request is posted or passed to the master; the reply arrives later
	 * through the Http listener. Returns false with a message when no URL can be built or the post
	 * throws.
	 */
	public synchronized boolean open()
	{
		String pageurl = designer.getPageURL();
		String openurl = null;

		xml = "";
		//1)Prepare Post URL

		String datasource = JCLXMLManager.getproperty(instanceDoc, "DataSource");
		String dataobject = JCLXMLManager.getproperty(instanceDoc, "DataObject");

		if (datasource != null && !datasource.equals(""))//Current Task is Query
			openurl = pageurl + "/Query?datasource=" + datasource;
		// When both DataSource and DataObject are set, DataObject wins because it is assigned
		// last; when neither is set, openurl stays null.
		if (dataobject != null && !dataobject.equals(""))
			openurl = pageurl + "/Query?dataobject=" + dataobject;

		String masterlink = JCLXMLManager.getproperty(instanceDoc, "MasterLink");
		DataSet master = null;

		if (masterlink != null)
		{
			master = (DataSet) designer.getComponent(masterlink);
		}

		//We need to fire the Master Query 
		if (master != null)
		{
			// A detail does not post for itself. It opens its master, whose post already includes
			// this DataSet's query.
			master.open();
			return true;
		}

		//2)request server data
		if (openurl == "" || openurl == null)
		{
			JCLUtils.showMessage(LanreLin.mainFrame, "The URL not found.");
			return false;
		}

		try
		{
			//QueryPacket XML for Post
			String post = getPostXml();

			// The body is encoded as GB2312 to match the declared charset.
			http1.setURL(openurl);
			http1.setContentType("text/xml; charset=GB2312");
			http1.setTimeout(30);
			http1.setPostData(post.getBytes("GB2312"));

			http1.post(http1.getURL());
		}
		catch (Exception ex)
		{
			JCLUtils.showMessage(LanreLin.mainFrame, ex.getMessage());
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Climbs the MasterLink chain to the top master and builds the packet there, so every DataSet
	 * in one chain produces the same request.
	 */
	private String getPostXml()
	{
		String master = instanceDoc.getproperty("MasterLink");

		if (master != "" && master != null)
		{
			DataSet querymaster = (DataSet) designer.getComponent(master);
			if (querymaster != null)
				return querymaster.getPostXml();
		}

		DocumentImpl postdoc = new DocumentImpl();
		Element root = postdoc.createElement("QUERYPACKET");
		postdoc.appendChild(root);
		// The credentials travel as attributes on the root element.
		JCLXMLManager.setAttribute("userID", LanreLin.userID, root);
		JCLXMLManager.setAttribute("password", LanreLin.password, root);

		Element querys = postdoc.createElement("QUERYS");
		root.appendChild(querys);
		getQueryPostXml(querys);
		return TpXmlParser.getXml(postdoc);
	}

	/**
	 * Appends this DataSet's QUERY with its row limit, its master-detail attributes and its PARAM
	 * list, then the QUERY of each detail, depth first. For master m with details d1 and d2, where
	 * d1 has its own detail e, the order is m, d1, e, d2.
	 */
	private Element getQueryPostXml(Element querys)
	{
		Document postdoc = querys.getOwnerDocument();

		Element query = postdoc.createElement("QUERY");
		String name = instanceDoc.getproperty("Name");
		query.setAttribute("name", name);//<QUERY name="">
		query.setAttribute("maxrows", instanceDoc.getproperty("MaxRows"));//MaxRows属性
		query.setAttribute("masterlink", instanceDoc.getproperty("MasterLink"));//MasterLink属性
		query.setAttribute("masterfield", instanceDoc.getproperty("MasterFields"));//MasterFields属性
		query.setAttribute("detailfield", instanceDoc.getproperty("DetailFields"));//DetailFields属性
		query.setAttribute("rowno", "0");
		querys.appendChild(query);

		// PARAMS is written only once initParams has set paramObjects; each Param component adds
		// its Name, Type and Value.
		if (paramObjects != null)
		{
			Element el_params = postdoc.createElement("PARAMS");
			query.appendChild(el_params);
			Vector params = getParamObjects();
			for (int i = 0; i < params.size(); i++)
			{
				JCLControl param = (JCLControl) params.get(i);
				String paramName = param.instanceDoc.getproperty("Name");
				String paramType = param.instanceDoc.getproperty("Type");
				String paramValue = param.instanceDoc.getproperty("Value");
				Element el_param = postdoc.createElement("PARAM");
				JCLXMLManager.setAttribute("name", paramName, el_param);
				JCLXMLManager.setAttribute("type", paramType, el_param);
				JCLXMLManager.setAttribute("value", paramValue, el_param);
				el_params.appendChild(el_param);
			}
		}
		processDetails(querys, designer.components, name);
		return query;
	}

	/**
	 * Walks the designer's component tree and appends the QUERY of each DataSet whose MasterLink
	 * names parentName. Controls that do not pass the DataSet test are searched through their own
	 * children.
	 */
	private void processDetails(Element querys, Vector components, String parentName)
	{
		for (int i = 0; i < components.size(); i++)
		{
			JCLControl detail = (JCLControl) components.get(i);
			if (detail.getClassName().equals("DataSet") && detail.getName() != parentName)
			{
				String masterlink = ((DataSet) detail).instanceDoc.getproperty("MasterLink");
				if (masterlink != null && masterlink.equals(parentName))
				{
					((DataSet) detail).getQueryPostXml(querys);
				}
			}
			else
				processDetails(querys, detail.components, parentName);
		} //for
	}

	/**
	 * A parse failure shows the raw reply and leaves doc and datafields as they were. A reply
	 * without METADATA updates doc but also leaves datafields unchanged.
	 */
	private synchronized void initxml(String xml)
	{
		try
		{
			xmlparser.Open(xml);
		}
		catch (Exception e)
		{
			JCLUtils.showMessage(LanreLin.mainFrame, "Request Fails:" + xml);
			xml = "";
			e.printStackTrace();
			return;
		}

		doc = xmlparser.getDoc();
		dataroot = doc.getDocumentElement();
		Element metadata = JCLXMLManager.findElement("METADATA", dataroot);
		if (metadata == null)
		{ //Server Error:
			JCLUtils.showMessage(LanreLin.mainFrame, "Request Fails:" + xml);
			xml = "";
			return;
		}
		xml = "";
		datafields = JCLXMLManager.findElement("FIELDS", metadata);
		// Details get their columns from this same reply through initdetails; they send no request
		// of their own.
		initdetails();
	}

	/**
	 * For each top-level designer component that is a DataSet linked to this one, takes the FIELDS
	 * element under the field whose attrname equals the detail's name, then does the same for that
	 * detail's details. For example, a detail named orders reads the FIELDS inside the master
	 * field attrname="orders".
	 */
	private synchronized void initdetails()
	{
		String name = instanceDoc.getproperty("Name");
		for (int i = 0; i < designer.components.size(); i++)
		{
			JCLControl detail = (JCLControl) designer.components.get(i); //assert JCLObject
			if (detail.getClassName().equals("DataSet") && detail.getName() != name)
			{
				String masterlink = ((DataSet) detail).instanceDoc.getproperty("MasterLink");
				if (masterlink != null && masterlink.equals(name))
				{
					Element detailfield = JCLXMLManager.searchNode("attrname", detail.getName(), datafields);
					((DataSet) detail).datafields = JCLXMLManager.findElement("FIELDS", detailfield);
					((DataSet) detail).initdetails();
				}
			}
		}
	}
	/**
	 * Returns the attrname of every element under datafields, in document order. datafields must
	 * already be set by a finished open.
	 */
	public Vector getDataFields()
	{
		Vector result = new Vector();
		NodeList nl = datafields.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) nl.item(i);
				String fieldname = element.getAttribute("attrname");
				result.add(fieldname);
			}
		}
		return result;
	}
	/**
	 * Finds the Fields property and its objects child, creating them if missing, so repeated calls
	 * return the same nodes.
	 */
	public void initFields()
	{
		fields = JCLXMLManager.findNode("Fields", instanceDoc.properties);
		if (fields == null)
			fields = instanceDoc.setproperty("Fields", "(Fields)");
		fieldObjects = JCLXMLManager.findElement("objects", fields);
		if (fieldObjects == null)
		{
			fieldObjects = this.instanceDoc.doc.createElement("objects");
			fields.appendChild(fieldObjects);
		}
	}
	public void initParams()
	{
		params = JCLXMLManager.findNode("Params", instanceDoc.properties);
		if (params == null)
			params = instanceDoc.setproperty("Params", "(Params)");
		paramObjects = JCLXMLManager.findElement("objects", params);
		if (paramObjects == null)
		{
			paramObjects = this.instanceDoc.doc.createElement("objects");
			params.appendChild(paramObjects);
		}
	}
	/**
	 * Calls initFields first, so this also works before any field exists.
	 */
	public Vector getFieldNames()
	{
		initFields();
		return getFieldNames(fieldObjects);
	}
	/**
	 * Resolves each name listed under objects to its designer component and collects its FieldName
	 * property.
	 */
	private Vector getFieldNames(Element fields)
	{
		Vector result = new Vector();
		NodeList nl = fields.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) nl.item(i);
				String objname = element.getAttribute("name");
				JCLControl field = designer.getComponent(objname);
				String fieldname = field.instanceDoc.getproperty("FieldName");
				result.add(fieldname);
			}
		}
		return result;
	}
	public Vector getParamNames()
	{
		initParams();
		return getParamNames(paramObjects);
	}
	/**
	 * Works like getFieldNames but reads each Param component's Name property.
	 */
	private Vector getParamNames(Element params)
	{
		Vector result = new Vector();
		NodeList nl = params.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) nl.item(i);
				String objname = element.getAttribute("name");
				JCLControl param = designer.getComponent(objname);
				String paramname = param.instanceDoc.getproperty("Name");
				result.add(paramname);
			}
		}
		return result;
	}
	/**
	 * Every source node is looked up before any is removed, because each removal would shift the
	 * indices of later children. Sources are reinserted in array order before the target, or at
	 * the end when the target is missing or every node after it is moved. Example: with children A
	 * B C D, moving A and C to target D gives B A C D, and moving C and D to target C leaves A B C
	 * D.
	 */
	public void moveFields(int[] sources, int target)
	{
		boolean isLast = false;
		Node targetfield = JCLXMLManager.getChild(target, fieldObjects);
		if (targetfield == null)
		{
			isLast = true;
		}
		Node[] node_sources = new Node[sources.length];
		Node source;
		for (int i = 0; i < sources.length; i++)
		{
			source = JCLXMLManager.getChild(sources[i], fieldObjects);
			node_sources[i] = source;
		}
		// A target that is itself moved gives way to the first following node that is not.
		while (targetfield != null && Arrays.asList(node_sources).contains(targetfield))
			targetfield = targetfield.getNextSibling();
		isLast = targetfield == null;
		for (int i = 0; i < sources.length; i++)
		{
			source = node_sources[i];
			fieldObjects.removeChild(source);
			if (isLast)
			{
				fieldObjects.appendChild(source);
			}
			else
			{
				fieldObjects.insertBefore(source, targetfield);
			}
		}
	}
	/**
	 * The same reordering as moveFields, applied to paramObjects.
	 */
	public void moveParams(int[] sources, int target)
	{
		boolean isLast = false;
		Node targetparam = JCLXMLManager.getChild(target, paramObjects);
		if (targetparam == null)
		{
			isLast = true;
		}
		Node[] node_sources = new Node[sources.length];
		Node source;
		for (int i = 0; i < sources.length; i++)
		{
			source = JCLXMLManager.getChild(sources[i], paramObjects);
			node_sources[i] = source;
		}
		// A target that is itself moved gives way to the first following node that is not.
		while (targetparam != null && Arrays.asList(node_sources).contains(targetparam))
			targetparam = targetparam.getNextSibling();
		isLast = targetparam == null;
		for (int i = 0; i < sources.length; i++)
		{
			source = node_sources[i];
			paramObjects.removeChild(source);
			if (isLast)
			{
				paramObjects.appendChild(source);
			}
			else
			{
				paramObjects.insertBefore(source, targetparam);
			}
		}
	}
	/**
	 * Creates one Field per requested server column, typed from its fieldtype attribute.
	 * getFieldNames is read again for each name, so names already present are skipped, and a name
	 * repeated in the array yields only one Field.
	 */
	public void createFields(Object[] fields)
	{
		initFields();
		for (int i = 0; i < fields.length; i++)
		{
			String fieldname = (String) fields[i];
			Element field = JCLXMLManager.searchNode("attrname", fieldname, datafields);
			String datatype = field.getAttribute("fieldtype");
			if (getFieldNames().contains(fieldname))
				continue;
			newField(fieldname, datatype);
		}
	}
	/**
	 * A null fieldName falls back to the generated component name. The field is parented to this
	 * DataSet, as newParam's param is.
	 */
	public JCLControl newField(String fieldName, String dataType)
	{
		// fieldObjects must already exist; createFields makes sure of that by calling initFields.
		designer.insertClass = "Field";
		JCLControl fieldobj = designer.insertClass("Field");

		designer.insertComponentToDoc(fieldobj, fieldObjects, true);
		if (fieldName == null)
			fieldName = fieldobj.getName();
		fieldobj.instanceDoc.setproperty("FieldName", fieldName);
		fieldobj.instanceDoc.setproperty("Type", dataType);
		designer.addComponent(fieldobj, this);

		designer.insertClass = null;
		return fieldobj;
	}
	/**
	 * Mirrors newField for a Param placed under paramObjects, which initParams or
	 * createChildsFromXML sets up. A null paramName becomes the generated component name.
	 */
	public JCLControl newParam(String paramName, String dataType)
	{
		designer.insertClass = "Param";
		JCLControl paramobj = designer.insertClass("Param");

		designer.insertComponentToDoc(paramobj, paramObjects, true);
		if (paramName == null)
			paramName = paramobj.getName();
		paramobj.instanceDoc.setproperty("Name", paramName);
		paramobj.instanceDoc.setproperty("Type", dataType);
		designer.addComponent(paramobj, this);

		designer.insertClass = null;
		return paramobj;
	}
	/**
	 * Resolves the listed names to live components and drops names the designer does not know. The
	 * result is empty until fieldObjects exists.
	 */
	public Vector getFieldObjects()
	{
		Vector result = new Vector();
		if (fieldObjects == null)
			return result;
		NodeList nl = fieldObjects.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) nl.item(i);
				String objname = element.getAttribute("name");
				JCLControl field = designer.getComponent(objname);
				if (field != null)
					result.add(field);
			}
		}
		return result;
	}
	/**
	 * Like getFieldObjects, but over paramObjects.
	 */
	public Vector getParamObjects()
	{
		Vector result = new Vector();
		if (paramObjects == null)
			return result;
		NodeList nl = paramObjects.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element) nl.item(i);
				String objname = element.getAttribute("name");
				JCLControl param = designer.getComponent(objname);
				if (param != null)
					result.add(param);
			}
		}
		return result;
	}
	/**
	 * currContainer points at this DataSet while the field and param entries are rebuilt from the
	 * document, and the previous container is put back afterwards.
	 */
	public void createChildsFromXML()
	{
		super.createChildsFromXML();
		initFields();
		initParams();

		Component prevContainer = designer.currContainer;
		designer.currContainer = this;

		designer.createFromDoc(fieldObjects);
		designer.createFromDoc(paramObjects);

		designer.currContainer = prevContainer;
	}

	//QueryListener for Designer
	protected EventListenerList queryActionListeners = new EventListenerList();

	public void addQueryActionListener(QueryActionListener l)
	{
		queryActionListeners.add(QueryActionListener.class, l);
	}

	public void removeQueryActionListener(QueryActionListener l)
	{
		queryActionListeners.remove(QueryActionListener.class, l);
	}

	/**
	 * Walks the listener array from the end in class-and-listener pairs and passes this DataSet,
	 * not source, to each afterOpen. It then passes on to the details, so one reply notifies the
	 * whole master-detail chain.
	 */
	protected synchronized void fireAfterOpen(Object source)
	{
		Object[] listeners = queryActionListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == QueryActionListener.class)
			{
				((QueryActionListener) listeners[i + 1]).afterOpen(this);
			}
		}
		fireDetailOpen();
	}

	/**
	 * Only top-level designer components are checked here, while processDetails also searches
	 * nested children.
	 */
	public void fireDetailOpen()
	{
		String name = instanceDoc.getproperty("Name");

		for (int i = 0; i < designer.components.size(); i++)
		{
			JCLControl detail = (JCLControl) designer.components.get(i); //assert JCLObject
			if (detail.getClassName().equals("DataSet") && detail.getName() != name)
			{
				String masterlink = ((DataSet) detail).instanceDoc.getproperty("MasterLink");
				if (masterlink != null && masterlink.equals(name))
				{
					((DataSet) detail).fireAfterOpen(detail);
				}
			}
		}
	}

	/**
	 * Also removes from the designer every Field and Param component listed under objects.
	 */
	public void removeChilds()
	{
		super.removeChilds();

		//Field
		Vector fieldobjs = getFieldObjects();
		for (int i = 0; i < fieldobjs.size(); i++)
			designer.removeComponent(fieldobjs.get(i));

		//Param
		Vector paramobjs = getParamObjects();
		for (int i = 0; i < paramobjs.size(); i++)
			designer.removeComponent(paramobjs.get(i));
	}

	/**
	 * For a DataSet named ds2 whose MasterLink is ds1, this produces window.ds2=new DataSet(ds1);
	 * with no MasterLink the parentheses stay empty.
	 */
	public void getCreateCode(AbstractGenSourceCode gen)
	{
		String code = "window." + getName() + "=";
		code += "new ";
		code += getClassName();
		code += "(";
		String masterlink = instanceDoc.getproperty("MasterLink");//MasterLink属性
		if (masterlink != null && masterlink != "")
		{
			code += masterlink;
		}
		code += ")";
		String parentName = null;
		if (parent != designer)
			parentName = ((JCLControl) parent).getName();
		gen.addComponentCode(getName(), parentName, code);
	}

	/**
	 * Active is written as an Open() call by getRunTimeCode, and Fields and Params are written as
	 * object code, so none of them appear as plain properties; style is left out as well.
	 */
	public boolean isPropertyCode(String propname)
	{
		if (propname.equals("Active"))
			return false;
		if (propname.equals("style"))
			return false;
		if (propname.equals("Fields"))
			return false;
		if (propname.equals("Params"))
			return false;
		return super.isPropertyCode(propname);
	}
  
  /**
   * After the base object code, a DataSet with at least one Field gets a line such as
   * ds1.Fields.Auto = false.
   */
  public void getAddObjectsCode(AbstractGenSourceCode gen, Element objects,
                                  String attrName, String parentProp) {
    String code = "";
    super.getAddObjectsCode(gen, objects, attrName, parentProp);
    
    if (parentProp.equals("Fields."))
    {
      if (getFieldObjects().size()>0)
      {
          code += getName() + "." + parentProp + "Auto = false";
          String parentName = null;
          if (parent != designer)
            parentName = ((JCLControl) parent).getName();
          gen.addComponentCode(getName(), parentName, code);         
      }
      
    }

  }
  
  /**
   * Active set to true in the design becomes a call such as ds1.Open(); any other value adds
   * nothing here.
   */
  public void getRunTimeCode(AbstractGenSourceCode gen, Element property,
                             String parentProp) {
    super.getRunTimeCode(gen, property, parentProp);
    String propname = property.getAttribute("name");
    if (propname.equals("Active")) {
 
      String value = property.getAttribute("value");
      if (value.equals("true")) {
        String code = getName() + ".Open()";
        String parentName = null;
        if (parent != designer)
          parentName = ( (JCLControl) parent).getName();
        gen.addComponentCode(getName(), parentName, code);
      }
    }

  }
  
}
