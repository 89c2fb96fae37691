/*
 * Adds a "..." button to the property row that opens a ParamsPanel for the first component
 * selected in the designer, treated as a DataSet. The panel is shown inside display1, the scroll
 * pane of the main frame's design panel property tab.
 */
package lanrelin.ui.propertyeditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import lanrelin.LanreLin;
import lanrelin.ui.controls.DataSet;
import lanrelin.ui.mainframe.AbstractDesignPanel;
import lanrelin.ui.propertyeditor.dialog.ParamsPanel;

/**
 * 系统参数编辑器。
 */
public class ParamsEditor extends CustomPropertyEditor {
    // 属性编辑器配置按钮。
    private JButton open = new JButton("...");
    /**
     * Created on first use and reused afterwards, so its query is reset on every show.
     */
    private ParamsPanel paramsPanel;

    public ParamsEditor() {
        super(0);
        right.add(open);
        right.setPreferredSize(new Dimension(20, 20));
        // 设置属性编辑器配置按钮的单击事件。
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showParamsEditor();
            }
        });
    }

    /**
     * 显示属性配置界面设置参数。
     */
    public void showParamsEditor() {
        // Requires at least one selected component, and the first must be a DataSet, or the get or
        // the cast throws.
        DataSet query = (DataSet)((PropertyTable) ownerTable).designer.selects.get(0);
        if (paramsPanel == null) {
            paramsPanel = new ParamsPanel(query);
        }
        AbstractDesignPanel designPanel = LanreLin.mainFrame.manager.
                designPanel;
        designPanel.propertyTabbed.display1.getViewport().add(paramsPanel);
        // Set before fillParamNames so the names come from the currently selected DataSet rather
        // than the one the panel was first built with.
        paramsPanel.query = query;
        paramsPanel.setVisible(true);
        paramsPanel.fillParamNames();
    }

}
