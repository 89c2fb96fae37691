package lanrelin.ui.custom;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model whose removeAllElements keeps the selected value, so a combo box can refill
 * its items and still read the value it had (see JCLComboBox.removeAllItems).
 */
public class JCLDefaultComboBoxModel extends DefaultComboBoxModel
{
    public JCLDefaultComboBoxModel()
    {
        super();
    }

    public JCLDefaultComboBoxModel(final Object items[])
    {
        super(items);
    }

    public JCLDefaultComboBoxModel(Vector v)
    {
        super(v);
    }

    /**
     * Removes every item, then restores the selection the model had before.
     */
    public void removeAllElements()
    {
        Object selected = getSelectedItem();
        super.removeAllElements();
        if (selected != null)
        {
            setSelectedItem(selected);
        }
    }
}
