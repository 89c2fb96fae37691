/*
 * Renders a member as one list row: a name with a method or property icon, a gap, glue, and a
 * right-aligned data type of fixed width. Labels come from a static pool of up to 2000 JLabels
 * shared by all instances. getFreeLabel hands out the next slot and restyles a reused label, and
 * resetFreeLabelPool rewinds the index so the slots are handed out again. getPreferredSize sizes
 * the row from the name width left by the last render.
 */
package lanrelin.sourceview.js;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import lanrelin.ui.controls.inspect.MemberInfo;

public class  MemberCellRenderer extends JPanel implements ListCellRenderer {
    private int argIndex = -1;
    private boolean squishName;
    /**
     * Set by the last getListCellRendererComponent call and added by getPreferredSize to the fixed
     * type and gap widths.
     */
    private int nameWidth;

    private static int maxNameWidth = 200;
    private static int maxTypeWidth = 100;
    private static int gapWidth = 10;

    private JLabel name;
    private JLabel leftParen;
    private JLabel arguments[];
    private JLabel commas[];
    private JLabel rightParen;
    private JLabel type;

    /**
     * iFixedLabelIndex is the next slot to hand out since the last reset. Slots below
     * iFixedLabelAllocated already hold a label and are reused; slots at or above it get a new
     * label.
     */
    private static int iFixedLabelIndex = 0;
    private static int iFixedLabelAllocated = 0;
    private static int iFixedLabelMax = 2000;
    private static JLabel arrFixedLabels[] = new JLabel[iFixedLabelMax];

    /**
     * Template whose font, foreground and alignment are copied onto reused labels, undoing a white
     * selected foreground or right alignment left from an earlier use.
     */
    private static JLabel defaultLabel = new JLabel();
    private static Font defaultPlainFont = defaultLabel.getFont().deriveFont(Font.PLAIN);
    private static Font defaultBoldFont = defaultLabel.getFont().deriveFont(Font.BOLD);

    public static synchronized void resetFreeLabelPool() { iFixedLabelIndex = 0; }

    static JLabel getFreeLabel(String strInitialValue) { return getFreeLabel(strInitialValue, Font.PLAIN); }

    static synchronized JLabel getFreeLabel(String strInitialValue, int fontFace) {
        JLabel jlNew;
        // Example: after a reset with 5 slots allocated, the first five calls reuse slots 0 to 4,
        // and the sixth creates slot 5 and raises the allocated count to 6.
        if (iFixedLabelIndex < iFixedLabelMax) {
            if (iFixedLabelIndex >= iFixedLabelAllocated) {
                jlNew = new JLabel(strInitialValue);
                arrFixedLabels[iFixedLabelIndex] = jlNew;
                iFixedLabelAllocated = ++iFixedLabelIndex;
            } else {
                defaultLabel.setFont((fontFace != Font.PLAIN) ? defaultBoldFont : defaultPlainFont);
                defaultLabel.setText(strInitialValue);
                jlNew = arrFixedLabels[iFixedLabelIndex++];
                jlNew.setForeground(defaultLabel.getForeground());
                jlNew.setText(strInitialValue);
                jlNew.setAlignmentX(defaultLabel.getAlignmentX());
                jlNew.setHorizontalAlignment(defaultLabel.getHorizontalAlignment());
                // Drops a fixed width set on an earlier use as a type or clipped name label.
                jlNew.setPreferredSize(null);
            }
        } else {
            // Once the pool is exhausted, each call returns a new label that is not stored.
            jlNew = new JLabel(strInitialValue);
        }
        // Any fontFace other than Font.PLAIN gives bold. The icon is cleared so that only name
        // labels, which get one after this call, show an icon.
        jlNew.setFont((fontFace != Font.PLAIN) ? defaultBoldFont : defaultPlainFont);
        jlNew.setIcon(null);
        return jlNew;
    }

    private static ImageIcon funcIcon = new ImageIcon(MemberCellRenderer.class.getResource("images/function.gif"));
    private static ImageIcon propIcon = new ImageIcon(MemberCellRenderer.class.getResource("images/prop.gif"));

    public MemberCellRenderer(boolean squishName) {
        this.squishName = squishName;
    }

    public void setArgumentIndex(int index) {
        argIndex = index;
    }

    public int getArgumentIndex() {
        return argIndex;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        nameWidth = 0;
        
        //Erase old components.
        removeAll();

        MemberInfo member = null;
        // A String value is shown as a bare label, outside the pool and the row layout.
        if (value instanceof MemberInfo)
            member = (MemberInfo) value;
        else if (value instanceof String)
            return new JLabel((String) value);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(new EmptyBorder(2, 2, 2, 2));

        //Set up the name field.
        ArrayList labels = new ArrayList();

        name = getFreeLabel(member.getName());
        labels.add(name);

        if (member.isMethod())
            name.setIcon(funcIcon);
        else
            name.setIcon(propIcon);
        // if we want the name to be squished, we'll add the labels in one at a time, stopping only when
        // we reach the limit

        for (int i = 0; i < labels.size(); i++) {
            // The list holds only the name label. With squishName, a wide name is clipped: a
            // 250-pixel name with nameWidth 0 gets a preferred width of 200, and nameWidth becomes
            // 200.
            JLabel label = (JLabel) labels.get(i);

            if (!squishName){
                nameWidth += label.getPreferredSize().width;
                add(label);
            }
            else {
                if (nameWidth + label.getPreferredSize().width > maxNameWidth) {
                    label.setPreferredSize(new Dimension(maxNameWidth - nameWidth, label.getPreferredSize().height));
                    nameWidth = maxNameWidth;
                    add(label);
                    break;
                } else {
                    add(label);
                    nameWidth += label.getPreferredSize().width;
                }
            }
        }

        add(Box.createHorizontalStrut(gapWidth));

        //Set up the data type field.
        type = getFreeLabel(member.getDataType());
        type.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        type.setHorizontalAlignment(JLabel.RIGHT);
        // The fixed width keeps the type column aligned across rows.
        type.setPreferredSize(new Dimension(maxTypeWidth, type.getPreferredSize().height));

        add(Box.createHorizontalGlue());
        add(type);

        // Only the selected branch recolours the labels; unselected rows rely on getFreeLabel
        // having reset the foreground on reuse.
        if (isSelected) {
            setBackground(new Color(200, 100, 100));
            name.setForeground(Color.white);
            type.setForeground(Color.white);
        } else {
            setBackground(null);
        }

        return this;
    }

    public Dimension getPreferredSize() {
        // With the 2-pixel empty border on each side and a 150-pixel name, the width is 150 + 100
        // + 10 + 2 + 2 = 264.
        int width = nameWidth + maxTypeWidth + gapWidth + getInsets().left + getInsets().right;
        // The height is measured from a plain pool label, which takes one pool slot on each call.
        int height = getFreeLabel("Text").getPreferredSize().height + getInsets().top + getInsets().bottom;
        return new Dimension(width, height);
    }
}
