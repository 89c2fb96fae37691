package lanrelin.ui.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * An image button paints its image (red.png, 16x16 red) from its own top-left corner, wherever it
 * sits in its parent.
 */
class ImgButtonTest {
    @Test
    void theImageIsDrawnAtTheButtonsCornerAwayFromTheParentsCorner() throws Exception {
        BufferedImage painted = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            ImgButton button = new ImgButton();
            button.setImage("red.png");
            button.setBounds(200, 150, 100, 100);
            Graphics g = painted.getGraphics();
            button.paint(g);
            g.dispose();
        });
        assertEquals(Color.RED.getRGB(), painted.getRGB(0, 0));
        assertEquals(Color.RED.getRGB(), painted.getRGB(15, 15));
    }
}
