/*
 * Reads a control class definition from XML, folds in the definitions it inherits from, and uses
 * the result to create and set up control instances. open loads the file named by
 * Util.getClassFile; init picks the Java class to instantiate and finds the published properties
 * and events, and if the root has an extends attribute it opens that definition the same way and
 * copies its properties and events into this document. createObject builds the control and stores
 * it as owner, and initinstanceDoc uses owner, so createObject has to run first.
 */
package lanrelin.ui.controls;


import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import lanrelin.Util;
import lanrelin.utils.JCLUtils;
import lanrelin.xml.JCLXMLManager;
import lanrelin.xml.TpXmlParser;

/**
 * <p>ClassDefine读入后保留 </p>
 */

public class ClassDefine 
{

        private Document classdoc;            //class DOM
        public TpXmlParser xml = new TpXmlParser();
        public boolean isContainer = false;
        public boolean visible = false;
        /**
         * Set by createObject; initinstanceDoc and initroot read it for naming.
         */
        public JCLControl owner;
        public Element root;
        /**
         * The properties element under the first published element, with inherited properties
         * merged in by init.
         */
        public Element pproperties;
        public Element pevents;

        //super   超类的定义
        //javabean 指向的java类名
        private String superName;
        private String javabean;
        //class 的文件名
        private String classFile;
        // class 的名字
        private String className;


//--------------------------------------------------------------------------
        public boolean open(String className)
        {
            // Stored before init runs, because the javabean fallback is built from it.
            this.className = className;
            classFile =  Util.getClassFile(className);
            boolean result=false;
            try
            {
                result = xml.OpenFile(classFile);
                // init only runs when the file opened; when OpenFile returns false or throws,
                // root, pproperties and pevents stay null and false is returned.
                if(result)
                {
                    classdoc = xml.getDoc();
                    init();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }
//--------------------------------------------------------------------------
        private void init()
        {
                        
            root = classdoc.getDocumentElement();                    //取得属性文档的根
                        
                        javabean = JCLXMLManager.getAttribute("javabean",root);
                        // A missing or empty javabean falls back to lanrelin.ui.controls plus
                        // className.
                        if(javabean==null)
                            javabean = "lanrelin.ui.controls."+className;
                        else if(javabean.equals(""))
                            javabean = "lanrelin.ui.controls."+className;
                        
                        //属性分析
                        NodeList cnl = classdoc.getElementsByTagName("published");
                        Element cel = (Element)cnl.item(0);
			pproperties = JCLXMLManager.findElement("properties", cel);
			pevents = JCLXMLManager.findElement("events", cel);

            //继承属性分析
            superName = JCLXMLManager.getAttribute("extends",root);
            // No extends attribute ends the inheritance chain here.
            if (superName==null || superName.equals(""))return;
            //属性分析
            ClassDefine superDefine = new ClassDefine();
            // Opening the super definition runs its own init first, so for A extends B extends C,
            // C is merged into B before B, already holding C's entries, is merged into A.
            superDefine.open(superName);
			superProperties(pproperties, superDefine.pproperties);
			superEvents(pevents, superDefine.pevents);
        }

		/**
		 * Merges one level of super properties into props: a name the subclass already defines
		 * keeps its own element, and any other name is imported. firstNode is fixed before the
		 * loop, so imported entries stay in super order ahead of the subclass's own; props [x] and
		 * super [a, b] become [a, b, x]. With empty props firstNode is null and insertBefore
		 * appends.
		 */
		private void superProperties(Element props, Element superProps)
		{
			NodeList nl_superProps = superProps.getChildNodes();//分析该级（同级）
			Element el_superProp = null;                    //超类中的子节点
			Element newprop = null;                         //子类中该点
			String  name = null;
			Node firstNode = props.getFirstChild();         //超类新插入节点在子类首节点前面插入
			for(int i = 0; i < nl_superProps.getLength(); i++)
			{
				if(nl_superProps.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					el_superProp = (Element)nl_superProps.item(i);
					name = el_superProp.getAttribute("name");   //超类中属性名称
					newprop = JCLXMLManager.findNode(name, props);//该级中找，是否子类定义了

					if(newprop == null)                         //子类中未定义，即从父类中导入
					{
						Element el_options = JCLXMLManager.findElement("options", el_superProp);
						// A property with an options child is copied deeply so the options come
						// along; otherwise only the element and its attributes are copied, and
						// nested properties are handled by the recursion below.
						if(el_options == null)
							newprop = (Element)props.getOwnerDocument().importNode(el_superProp, false);//子类中未定义，即从父类中导入
						else
							newprop = (Element)props.getOwnerDocument().importNode(el_superProp, true);//子类中未定义，即从父类中导入
						props.insertBefore(newprop, firstNode);     //加入并记新首点
					}
					//对有子属性点的进行递归
					Element subProps = JCLXMLManager.findElement("properties", el_superProp);//所有级别的属性点
					// Runs for imported and already-defined properties alike; a shallow copy has
					// no nested properties element, so one is created before recursing.
					if(subProps != null)                        //还有级别
					{
						Element new_SubProps = JCLXMLManager.findElement("properties", newprop);
						if(new_SubProps == null)                //子级无属性定义，自动创建
						{
							new_SubProps = props.getOwnerDocument().createElement("properties");
							newprop.appendChild(new_SubProps);
						}
						superProperties(new_SubProps, subProps);
					}

				}

			}

		}

		/**
		 * Imports every element child of the super events deeply, with no name check against the
		 * subclass's events, placing them ahead of the original first child in super order.
		 */
		private void superEvents(Element props, Element superProps)
		{
			NodeList nl_superProps = superProps.getChildNodes();//分析该级（同级）
			Element el_superProp = null;                    //超类中的子节点
			Element newprop = null;                         //子类中该点
			String  name = null;
			Node firstNode = props.getFirstChild();         //超类新插入节点在子类首节点前面插入
			for(int i = 0; i < nl_superProps.getLength(); i++)
			{
				if(nl_superProps.item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					el_superProp = (Element)nl_superProps.item(i);
					newprop = (Element)props.getOwnerDocument().importNode(el_superProp, true);//子类中未定义，即从父类中导入
					props.insertBefore(newprop, firstNode);     //加入并记新首点
				}

			}

		}

//---------------------------------------------------------------------------
        //对instance初始化，处理完后必须有Name
    	public void initinstanceDoc(instanceDoc doc)
    	{
            initroot(doc);
			initpublished(doc);
			owner.setName(doc.name);
        }
        private void initroot(instanceDoc doc)
        {
            Element croot = classdoc.getDocumentElement();
            Element root = doc.root;
            String v = croot.getAttribute("classname");
            root.setAttribute("classname", v);
            doc.className = v;
            // The instance name is built from the designer's component list and the class name.
            String name = JCLUtils.autoGenName(owner.designer.components,v);
            root.setAttribute("name", name);
            doc.name = name;
            v = croot.getAttribute("iscontainer");
            root.setAttribute("iscontainer", v);
            v=croot.getAttribute("visible");
            root.setAttribute("visible", v);
        }
      //---------------------------------------------------------------------------
            private void initpublished(instanceDoc doc)
            {
                initProperties(doc.properties, pproperties);
                initEvents(doc.events, pevents);
			}
            private  void initProperties(Element parent,Element properties)//properties是classdoc中的元素
            {
				// A definition without a properties element leaves the instance with none.
				if(properties == null) return;
			NodeList cnl = properties.getChildNodes();
                Element newprop = null;                 //加入instancedoc中的属性点
				for(int i=0;i<cnl.getLength();i++)
                {
                    if(cnl.item(i).getNodeType() == Node.ELEMENT_NODE)
                    {
                        Element cn = (Element)cnl.item(i);//属性元素
                        String name;
                        String type;
                        String caption;
                        String defaultValue = cn.getAttribute("default");
                        // Only properties with a non-empty default or with nested properties are
                        // copied; one whose default is empty and which has no children is skipped.
                        if((defaultValue!=null && !defaultValue.equals("")) || JCLXMLManager.findElement("properties",cn)!=null)
                        {
                            name = cn.getAttribute("name");
                            type = cn.getAttribute("type");
                            caption = cn.getAttribute("caption");
							// A missing caption falls back to the property name.
							if(caption.equals(""))caption = name;
                            newprop = parent.getOwnerDocument().createElement("property");//加入一个点
                            newprop.setAttribute("caption",caption);
                            newprop.setAttribute("type",type);
                            newprop.setAttribute("value",defaultValue);
                            newprop.setAttribute("name",name);
							parent.appendChild(newprop);
						}
						// When this test passes, the test above passed too, so newprop is the
						// element just created for this property.
						if(JCLXMLManager.findElement("properties",cn)!=null)
						{
							Element nps = parent.getOwnerDocument().createElement("properties");
							newprop.appendChild(nps);
							initProperties(nps,JCLXMLManager.findElement("properties",cn));
						}
                    }
                }
            }
            private void initEvents(Element parent,Element events)
            {
			}

      //---------------------------------------------------------------------------

    		/**
			 * 创建一个具体的JCLControl
		 * @return
		 */
		public JCLControl createObject()
		{
                	// If the javabean class gives no object, DefaultControl is used and javabean
                	// is updated to record it.
                	JCLControl   object = null;
                	if(javabean != null)
                        	object = (JCLControl)JCLUtils.createClass(javabean);
                        if(object == null)                      //没有java对象
			{
				javabean = "lanrelin.ui.controls.DefaultControl";
				object = (JCLControl)JCLUtils.createClass(javabean);
			}
			if(object != null)
			{
				// The control gets links back to this definition and its file, and storing it as
				// owner makes initinstanceDoc possible.
				object.classDefine = this;
				object.classFile = classFile;
                        	owner = object;
			}
                	return object;
	    	}        	
	    /**
	     * 是否是已定义的属性
	     * @param name
	     * @return
	     */
	    public boolean isProperty(String name)
	    {
	    	// Looks in the merged properties, so inherited properties count as defined.
	    	Element property = JCLXMLManager.findNode(name,pproperties);
	    	if(property == null) return false;
	    	return true;
	    }
	    
	    /**
	     * 是代码属性还是其他属性
	     * @param name
	     * @return
	     */
	    public boolean isPropertyCode(String name)
	    {
	    	Element property = JCLXMLManager.findNode(name,pproperties);
	    	if(property == null) return false;
	    	// Only an explicit isProperty of "false" excludes a property; when the attribute is
	    	// missing, the property counts as code.
	    	if("false".equals(property.getAttribute("isProperty"))) return false;
	    	return true;
	    }

 
}
