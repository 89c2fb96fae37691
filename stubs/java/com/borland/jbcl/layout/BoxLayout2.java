/*
 * Stand-in for the BoxLayout2 of an IDE maker's layout library, which no registry serves.
 * Every container that uses it holds one child, so each child fills the container.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class BoxLayout2 implements LayoutManager {
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Dimension size = new Dimension();
        for (Component comp : parent.getComponents()) {
            Dimension pref = comp.getPreferredSize();
            size.width = Math.max(size.width, pref.width);
            size.height = Math.max(size.height, pref.height);
        }
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension();
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        for (Component comp : parent.getComponents()) {
            comp.setBounds(insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
                           parent.getHeight() - insets.top - insets.bottom);
        }
    }
}
