package lanrelin.utils;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

import lanrelin.LanreLin;
import lanrelin.ui.controls.JCLControl;

/**
 * Message boxes, class loading by name, and control naming for the designer.
 */
public class JCLUtils {
    public static void showMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, LanreLin.version, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Asks a Yes/No/Cancel question. Returns JOptionPane.YES_OPTION (0), NO_OPTION (1),
     * CANCEL_OPTION (2), or CLOSED_OPTION (-1) when the box is closed.
     */
    public static int showConfirmDialog(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, LanreLin.version,
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Makes an instance of the named class with its no-argument constructor. Any failure (unknown
     * class, no such constructor, an exception while constructing) gives null.
     */
    public static Object createClass(String fullClassName) {
        try {
            return Class.forName(fullClassName).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /**
     * The class name followed by the smallest number from 1 that no control in the tree uses yet,
     * e.g. "Button1", then "Button2".
     */
    public static String autoGenName(Vector components, String className) {
        for (int i = 1; ; i++) {
            String name = className + i;
            if (!isExistName(components, null, name)) {
                return name;
            }
        }
    }

    /**
     * True when a control other than self, at any depth of the tree, already has the name.
     */
    public static boolean isExistName(Vector components, JCLControl self, String name) {
        if (components == null) {
            return false;
        }
        for (int i = 0; i < components.size(); i++) {
            Object o = components.get(i);
            if (!(o instanceof JCLControl)) {
                continue;
            }
            JCLControl c = (JCLControl) o;
            if (c != self && name.equals(c.getName())) {
                return true;
            }
            if (isExistName(c.components, self, name)) {
                return true;
            }
        }
        return false;
    }
}
