package lanrelin.utils;

import java.awt.Toolkit;

/**
 * Screen measures, for converting between pixels and centimetres or millimetres.
 */
public class GraphicUtil {
    /** Pixels in one centimetre at the screen resolution (dots per inch / 2.54). */
    public static double pixelPerCM() {
        return Toolkit.getDefaultToolkit().getScreenResolution() / 2.54;
    }

    /** Pixels in one millimetre at the screen resolution. */
    public static double pixelPerMM() {
        return Toolkit.getDefaultToolkit().getScreenResolution() / 25.4;
    }
}
