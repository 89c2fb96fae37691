/*
 * A grid column at design time: it writes a JavaScript statement that creates the column, copies
 * DataField into Caption while Caption is unset, and leaves PickList out of the generated property
 * code.
 */
package lanrelin.ui.controls;

import lanrelin.ui.designer.AbstractGenSourceCode;

public class Column extends CustomControl
{
	//本列实际属于的Grid对象
	public JCLControl grid;
	/**
	 * 创建Js代码
	 */
	public void getCreateCode(AbstractGenSourceCode gen)
	{
//		 将自身加入父对象中
		String code = "var "+getName()+" = " + "new "; 
		// A column named Column1 of class Column gives "var Column1 = new Column()".
		code += getClassName();
		code += "(";
		code += ")";
		String parentName = null;
		// The parent name stays null when the column sits directly on the designer.
		if(parent != designer) parentName = ((JCLControl)parent).getName();
        gen.addComponentCode(getName(),parentName,code);
	}
	
	//DataField改变时，如果Caption为空，就取DataField
	public void propertyChanged(String propName,String newValue)
	{
		if(propName.equals("DataField"))
		{
			String caption = instanceDoc.getproperty("Caption");
			// Only a null caption is replaced; a caption that is already set keeps its value.
			if(caption == null)
			{
				instanceDoc.setproperty("Caption",newValue);
				// The property panel is refilled so the new Caption shows at once.
				designer.fillProperties(designer.getSelectProperties());
			}
		}
	}
	/**
	 * 判断该属性是否需要创建代码
	 * @param propname
	 * @return
	 */
	public boolean isPropertyCode(String propname)
	{
		if(propname.equals("PickList")) return false;
		return super.isPropertyCode(propname);
	}

}
