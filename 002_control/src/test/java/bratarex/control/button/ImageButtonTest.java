/*
 * Checks that an ImageButton shows its hover and pressed icons as the mouse enters and presses,
 * fires its action listeners on a click, and after setEnabled(false) shows its disabled view and
 * ignores clicks and hovering. Events go straight to the component, so no window is needed.
 */
package bratarex.control.button;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class ImageButtonTest {
    private static void mouse(ImageButton b, int id) {
        // A synthetic left-button event at (1, 1) delivered straight to the button's listeners.
        b.dispatchEvent(new MouseEvent(b, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void clicksReachListenersOnlyWhileEnabledAndViewsFollowTheMouse() {
        // Three distinct images, so assertSame can tell the views apart.
        ImageIcon background = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        ImageIcon hover = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        ImageIcon down = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        ImageButton button = new ImageButton(background, hover, down, null);
        int[] clicks = {0};
        button.addActionListener(e -> clicks[0]++);

        mouse(button, MouseEvent.MOUSE_ENTERED);
        assertSame(hover, button.getIcon());
        mouse(button, MouseEvent.MOUSE_PRESSED);
        assertSame(down, button.getIcon());
        mouse(button, MouseEvent.MOUSE_CLICKED);
        assertEquals(1, clicks[0]);

        button.setEnabled(false);
        assertSame(button.getDisableView(), button.getIcon());
        // While disabled, neither a click nor the mouse entering changes the count or the icon.
        mouse(button, MouseEvent.MOUSE_CLICKED);
        mouse(button, MouseEvent.MOUSE_ENTERED);
        assertEquals(1, clicks[0]);
        assertSame(button.getDisableView(), button.getIcon());
    }
}
