/*
 * A combo box that starts editable, keeps a handle to its editor's text field, and wraps item
 * arrays or vectors in JCLDefaultComboBoxModel. Selection is read and set by scanning the model
 * with equals; a change fires a deselect event for the old item, a select event for the new one,
 * and an action event follows every call that is not rejected. Model content notifications are
 * ignored, so model edits leave the selection and editor alone.
 */
package lanrelin.ui.custom;

import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class JCLComboBox extends JComboBox
{
    public JTextField textField;

    public JCLComboBox(final ComboBoxModel aModel)
    {
        super();
        setModel(aModel);
        init();
    }

    public JCLComboBox(final Object items[])
    {
        super();
        setModel(new JCLDefaultComboBoxModel(items));
        init();
    }

    public JCLComboBox(Vector items)
    {
        super();
        setModel(new JCLDefaultComboBoxModel(items));
        init();
    }

    public JCLComboBox()
    {
        super();
        setModel(new JCLDefaultComboBoxModel());
        init();
    }

    /**
     * Turns editing on and then calls updateUI so the look and feel installs its editor before it
     * is read; the cast needs a BasicComboBoxEditor whose component is a JTextField, else a
     * ClassCastException is thrown, and textField is captured only here.
     */
    private void init()
    {
        installAncestorListener();
        setOpaque(true);

        //默认可编辑
        setEditable(true);
        updateUI();
        BasicComboBoxEditor cbxEditor = (BasicComboBoxEditor) getEditor();
        textField = (JTextField) cbxEditor.getEditorComponent();
    }

    /**
     * Returns the first index whose element equals the selected item, skipping null elements; for
     * elements [a, b, a] with a selected the result is 0, and a null selection gives -1.
     */
    public int getSelectedIndex()
    {
        Object sObject = dataModel.getSelectedItem();
        int c = dataModel.getSize();
        for (int i = 0; i < c; i++)
        {
            Object obj = dataModel.getElementAt(i);
            if (obj != null && obj.equals(sObject))
            {
                return i;
            }
        }
        return -1;
    }

    public void removeAllItems()
    {
        checkMutableComboBoxModel();
        MutableComboBoxModel model = (MutableComboBoxModel) dataModel;
        int size = model.getSize();
        if (!(model instanceof JCLDefaultComboBoxModel))
        {
            // Removing index 0 size times empties the model, since each removal shifts the rest
            // down: with 3 items, three passes each take the current first one.
            for (int i = 0; i < size; ++i)
            {
                Object element = model.getElementAt(0);
                model.removeElement(element);
            }
        }
        else
        {
            ((JCLDefaultComboBoxModel) model).removeAllElements();
        }
        if (isEditable())
        {
            editor.setItem(null);
        }
    }

    void checkMutableComboBoxModel()
    {
        if (!(dataModel instanceof MutableComboBoxModel))
        {
            throw new RuntimeException(
                    "Cannot use this method with a non-Mutable data model.");
        }
    }

    public void setSelectedItem(Object anObject)
    {
        Object oldSelection = dataModel.getSelectedItem();

        // An item equal to the current one skips both item events and the model update, yet still
        // reaches fireActionEvent below.
        if ((oldSelection == null) || !oldSelection.equals(anObject))
        {
            // A null item bypasses the membership check and clears the selection even when the box
            // is not editable; a rejected item returns before any event fires.
            if (anObject != null && !isEditable())
            {
                // For non editable combo boxes, an invalid selection
                // will be rejected.
                boolean found = false;

                for (int i = 0; i < dataModel.getSize(); i++)
                {
                    if (anObject.equals(dataModel.getElementAt(i)))
                    {
                        found = true;

                        break;
                    }
                }

                if (!found)
                {
                    return;
                }
            }

            if (oldSelection != null)
            {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, oldSelection, ItemEvent.DESELECTED));
            }
            dataModel.setSelectedItem(anObject);
            if (isEditable && editor != null)
            {
                configureEditor(editor, anObject);
            }
            if (anObject != null)
            {
                fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, anObject, ItemEvent.SELECTED));
            }
        }

        // Redundant Selections count as a change
        fireActionEvent();
    }

    public void setSelectedIndex(int anIndex)
    {
        int size = dataModel.getSize();
        // Only -1 is allowed below zero, meaning no selection; with 3 items, index 3 or -2 throws.
        if (anIndex == -1)
        {
            setSelectedItem(null);
        }
        else if (anIndex < -1 || anIndex >= size)
        {
            throw new IllegalArgumentException("setSelectedIndex: " + anIndex + " out of bounds");
        }
        else
        {
            setSelectedItem(dataModel.getElementAt(anIndex));
        }
    }

    public void contentsChanged(ListDataEvent e)
    {
        // Model content changes are deliberately ignored
    }
}
