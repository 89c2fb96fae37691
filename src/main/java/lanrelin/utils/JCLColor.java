package lanrelin.utils;

import java.awt.Color;

/**
 * Colours the designer controls paint with, and the "#rrggbb" form properties store colours in.
 */
public class JCLColor {
    public static Color shadowColor = new Color(128, 128, 128);
    public static Color darkShadowColor = new Color(64, 64, 64);
    public static Color buttonColor = new Color(212, 208, 200);

    /**
     * Reads "#rrggbb" (the "#" may be left out). Null, an empty string or anything else that is
     * not six hex digits, such as a colour name, gives null so the caller can use its default.
     */
    public static Color getColorFromHex(String hex) {
        if (hex == null) {
            return null;
        }
        hex = hex.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() != 6) {
            return null;
        }
        try {
            return new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Gives "#rrggbb" in lower case. A null colour, as a cancelled colour chooser returns, gives
     * null.
     */
    public static String getHexFromColor(Color color) {
        if (color == null) {
            return null;
        }
        return String.format("#%06x", color.getRGB() & 0xffffff);
    }
}
