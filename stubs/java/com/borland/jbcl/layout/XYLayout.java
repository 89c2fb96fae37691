/*
 * Stand-in for the XYLayout of an IDE maker's layout library, which no registry serves:
 * places each child at the bounds of its XYConstraints; its preferred size covers the children.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2 {
    private final Map<Component, XYConstraints> constraints = new HashMap<>();

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof XYConstraints) {
            constraints.put(comp, (XYConstraints) constraint);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private java.awt.Rectangle bounds(Component comp) {
        XYConstraints c = constraints.getOrDefault(comp, new XYConstraints(0, 0, -1, -1));
        Dimension pref = comp.getPreferredSize();
        return new java.awt.Rectangle(c.x, c.y, c.width < 0 ? pref.width : c.width,
                                      c.height < 0 ? pref.height : c.height);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0, height = 0;
        for (Component comp : parent.getComponents()) {
            java.awt.Rectangle r = bounds(comp);
            width = Math.max(width, r.x + r.width);
            height = Math.max(height, r.y + r.height);
        }
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            java.awt.Rectangle r = bounds(comp);
            comp.setBounds(r.x + insets.left, r.y + insets.top, r.width, r.height);
        }
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
