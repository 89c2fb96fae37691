/*
 * Design-time tab container whose children are pages stacked under a 20-pixel header strip; only
 * the page at the SelectIndex property is shown. paint hides every child, sizes it to the page
 * area, paints the container, draws the header, and paints the active page last. A click in the
 * header picks a tab by its x position and stores the new index. getRunTimesCode writes one Add
 * call per child, followed by SetSelectIndex.
 */
package lanrelin.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

import lanrelin.Util;

import lanrelin.ui.designer.AbstractGenSourceCode;

public class TabSet extends Div
{
    /**
     * Height of the tab header strip; pages start this far below the top.
     */
    private int tabPlaceHeight;
    /**
     * Horizontal stride of each tab; the drawn box is 2 pixels narrower.
     */
    private int tabPlaceWidth;
    /**
     * Page shown on top. It is set by paintTabPlace or setSelectIndex, and it keeps its old value
     * when the stored index matches no child.
     */
    private JCLControl activeTab;
    /**
     * -1 means no tab has been chosen yet.
     */
    private int selectIndex;

    public TabSet()
    {
        tabPlaceHeight = 20;
        tabPlaceWidth = 50;
        selectIndex = -1;
    }

    public void paint(Graphics g)
    {
        Rectangle r = getBounds();
        for(int i = 0; i < components.size(); i++)
        {
            JCLControl child = (JCLControl)components.get(i);
            child.visible = false;
            child.setBounds(r.x + 2 , r.y + tabPlaceHeight, r.width - 6, r.height - tabPlaceHeight - 4);
        }

        // paintTabPlace must run before the activeTab check below, because it is what reads
        // SelectIndex and sets activeTab.
        super.paint(g);
        paintTabPlace(g);
        if(activeTab != null)
        {
            activeTab.visible = true;
            activeTab.paint(g);
        }
    }

    private void paintTabPlace(Graphics g)
    {
        Shape s = g.getClip();
        g.setClip(viewRect.x , viewRect.y, viewRect.width + 2, viewRect.height + 2);
        int x = viewRect.x;
        selectIndex = Util.strToInt(instanceDoc.getproperty("SelectIndex"));
        for(int i = 0; i < components.size(); i++)
        {
            JCLControl child = (JCLControl)components.get(i);
            if(i == selectIndex)
            {
                activeTab = child;
                g.setColor(Color.lightGray);
            } else
            {
                g.setColor(Color.white);
            }
            g.fillRect(x, viewRect.y, tabPlaceWidth - 2, tabPlaceHeight);
            g.setColor(Color.black);
            g.drawRect(x, viewRect.y, tabPlaceWidth - 2, tabPlaceHeight);

            Shape s1 = g.getClip();
            // The caption is clipped to its 48-pixel box and drawn with its baseline 12 pixels
            // below the top of the strip. A missing Caption falls back to the child's name.
            g.setClip(x, viewRect.y, tabPlaceWidth - 2, tabPlaceHeight);
            String caption = child.instanceDoc.getproperty("Caption");
            if(caption == null)
                caption = child.getName();
            g.drawString(caption, x, viewRect.y + tabPlaceHeight - 8);
            g.setClip(s1);
            x += tabPlaceWidth;
        }

        g.setClip(s);
    }

    public void onChildInsert(JCLControl child)
    {
        Rectangle r = getBounds();
        // Initial page bounds; the next paint resets them to a width of r.width-6 and a height of
        // r.height-tabPlaceHeight-4.
        child.setBounds(r.x + 2 , r.y + tabPlaceHeight, r.width - 4, r.height - tabPlaceHeight - 2);
    }

    private void setSelectIndex(int index)
    {
        selectIndex = index;
        instanceDoc.setproperty("SelectIndex", String.valueOf(index));
        if(activeTab != null)
            activeTab.visible = false;
        if(index < components.size())
        {
            activeTab = (JCLControl)components.get(selectIndex);
            activeTab.visible = true;
        }
    }

    public void onMousePressed(MouseEvent e)
    {
        int x = getBounds().x;
        x = e.getX() - x;
        int y = getBounds().y;
        y = e.getY() - y;
        if(y < tabPlaceHeight)
        {
            // Integer division maps the click to a tab: an x of 120 gives index 2.
            int index = x / tabPlaceWidth;
            if(index < components.size() && index > -1)
            {
                System.out.println(index);
                setSelectIndex(index);
            }
        }
    }

    /**
     * Each child yields name.Add('caption',childName) filed under the parent, while the final
     * SetSelectIndex call is filed with a null parent.
     */
    public void getRunTimesCode(AbstractGenSourceCode gen)
    {
        String code = null;
        for(int i = 0; i < components.size(); i++)
        {
            JCLControl child = (JCLControl)components.get(i);
            String caption = child.instanceDoc.getproperty("Caption");
            if(caption == null)
                caption = child.getName();
            code = getName();
            code += ".Add('";
            code += caption;
            code += "',";
            code += child.getName() + ");";
            String parentName = null;
            if(parent != designer)
                parentName = ((JCLControl)parent).getName();
            gen.addComponentCode(getName(), parentName, code);
        }

        String selectIndex = instanceDoc.getproperty("SelectIndex");
        code = getName();
        code += ".SetSelectIndex(";
        code += selectIndex + ");";
        gen.addComponentCode(getName(), null, code);
    }
}
