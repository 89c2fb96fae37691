/*
 * Edits a whole-number property in a text field, starting on a double click. The text is checked
 * as a Long whenever editing stops, including when the field loses focus, and the parsed Long is
 * handed out as the cell value.
 */
package lanrelin.ui.propertyeditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * 属性框数字编辑。
 */
public class NumberEditor extends TextEditor {
    /**
     * 初始化属性框数字编辑。
     */
    public NumberEditor() {
        // 设置编辑点击事件。
        setClickCountToStart(2);
        textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });
    }

    public boolean stopCellEditing() {
        try {
            // Parsing here only validates. Text such as "abc", "" or a number beyond the Long
            // range throws, and the edit is cancelled instead of stored.
            new Long(textField.getText());
        }
        catch (Exception e) {
            cancelCellEditing(); // 出现异常(非数字)，则取消编辑。
            return true;
        }
        return super.stopCellEditing();
    }

    /**
     * 获取编辑对象值，为Long类型。
     */
    public Object getCellEditorValue() {
        if (textField.getText().equals("")) {
            return null; // 空串，置Long为空。
        }
        return new Long(textField.getText());
    }

}
