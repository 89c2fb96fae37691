package lanrelin.ui.basic;

/**
 * Shared edit actions that callers can invoke without knowing the component type.
 */
public abstract interface BaseOperate {
	//当前系统支持的 公共操作有 cut,copy,paste
	public void cut(); //剪切信息
	public void copy(); //拷贝信息
	public void paste(); //粘贴信息
	public void selectAll(); //全选
}
