/*
 * Checks only relative sizes from StringUtil.getStringSize, because exact pixel sizes depend on
 * the installed fonts. Longer text must be wider at the same size, and doubling the font size must
 * make the box taller.
 */
package bratarex.tool.util.draw;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class StringUtilTest {
    @Test
    void sizeGrowsWithTextAndFont() {
        Rectangle short12 = StringUtil.getStringSize("ab", new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        Rectangle long12 = StringUtil.getStringSize("abcdef", new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        Rectangle long24 = StringUtil.getStringSize("abcdef", new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        assertTrue(short12.width > 0 && long12.width > short12.width);
        assertTrue(long24.height > long12.height);
    }
}
