package lanrelin.ui.basic;

import javax.swing.JComponent;

/**
 * Interface fields are static final, so configFile is always null; ComponentPalette declares its
 * own.
 */
public interface UIFromXml {
	
	/**
	 * 配置文件
	 */
	public String  configFile = null;
	
	/**
	 * 通过配置文件来构建具体的组件
	 */
	void build();
	
	 /**
	  * 获取当前组件
	  * @return JComponent 类型
	  */
	JComponent getComponent();

}
