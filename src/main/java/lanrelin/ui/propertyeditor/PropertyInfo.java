/*
 * Holds the metadata of one property row: its caption, editor class name, data type, position,
 * nesting level and parent name.
 */
package lanrelin.ui.propertyeditor;

/**
 * 属性信息。
 */
public class PropertyInfo {
    public String caption; // 属性名称。
    public String editor; // 扩展编辑器完整类名。
    public String datatype; // 属性类型。
    public int index; // 属性在属性集合中的位置。
    public int level; // 属性层次的深度，0表示最高层，依次递推。
    public String parent; // 父属性的名称，如果没有父，则为空字符串。

    public PropertyInfo() {
    }

    /**
     * The argument order puts datatype first and caption second, unlike the field order.
     */
    public PropertyInfo(String datatype, String caption, String editor,
                        int index,
                        int level, String parent) {
        this.caption = caption;
        this.editor = editor;
        this.datatype = datatype;
        this.index = index;
        this.level = level;
        this.parent = parent;
    }
}
