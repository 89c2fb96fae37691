package lanrelin.utils;

import java.awt.Font;

/**
 * The font of dialogs, menus and property editors. "Dialog" is a logical font, so the platform
 * maps it to a face that can also show CJK text.
 */
public class DefaultFont extends Font {
    public DefaultFont() {
        super("Dialog", Font.PLAIN, 12);
    }
}
