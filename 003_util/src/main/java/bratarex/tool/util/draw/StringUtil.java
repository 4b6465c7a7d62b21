/*
 * Measures a string's drawn bounds in a given font, using a throwaway 1x1 image only to obtain a
 * Graphics for font metrics.
 */
package bratarex.tool.util.draw;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class StringUtil {
    public static Rectangle getStringSize(String str, Font font) {
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        g.setFont(font);
        return g.getFontMetrics().getStringBounds(str, g).getBounds();
    }
}
