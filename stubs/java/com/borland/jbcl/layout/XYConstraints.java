/*
 * Stand-in for the XYConstraints of an IDE maker's layout library, which no registry serves:
 * the place and size of one child of an XYLayout. A width or height of -1 means the child's
 * preferred size.
 */
package com.borland.jbcl.layout;

public class XYConstraints {
    int x, y, width, height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
