/*
 * Checks that IconExplorer tells its selection listeners which icon is pressed, tells null when
 * empty space is pressed or the selected icon is removed or cleared, applies removals made off the
 * event thread once that thread runs, and that an icon's menu items land in its popup. JUnit
 * builds a fresh instance, and so a fresh explorer holding two icons, for every test.
 */
package bratarex.control.explorer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class IconExplorerTest {
    private final IconExplorer explorer = new IconExplorer();
    private final List<Icon> told = new ArrayList<>();
    /**
     * The image file need not exist: ImageIcon then holds an empty image and the label still
     * works.
     */
    private final Icon first = new Icon("missing.png", 100);
    private final Icon second = new Icon("missing.png", 100);

    IconExplorerTest() {
        explorer.addSelectionListener(icon -> told.add(icon));
        explorer.addIcon(first);
        explorer.addIcon(second);
    }

    private static void press(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void clickSelectsAnIconAndEmptySpaceClearsIt() {
        press(second);
        press(explorer.getViewport().getView());

        // Events reach the listener in order: the icon, then null for empty space; the view itself
        // stays in place.
        assertEquals(List.of(second), told.subList(0, 1));
        assertNull(told.get(1));
        assertNotNull(explorer.getViewport().getView());
    }

    @Test
    void removingOrClearingTheSelectedIconTellsNull() throws Exception {
        press(first);
        SwingUtilities.invokeAndWait(() -> explorer.removeIcon(second));
        // Removing an icon that is not selected tells nothing; removing the selected one tells
        // null.
        assertEquals(List.of(first), told);
        SwingUtilities.invokeAndWait(() -> explorer.removeIcon(first));
        assertNull(told.get(1));

        explorer.addIcon(second);
        press(second);
        explorer.clear();
        // told now holds first, null, second and null, so the clear is the fourth event.
        assertNull(told.get(3));
        assertEquals(0, ((java.awt.Container) explorer.getViewport().getView()).getComponentCount());
    }

    @Test
    void removeFromAnotherThreadTakesEffectOnTheEventThread() throws Exception {
        press(first);
        Thread thread = new Thread(() -> explorer.removeIcon(first));
        thread.start();
        thread.join();
        // An empty invokeAndWait waits until the removal posted by the other thread has run.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, ((java.awt.Container) explorer.getViewport().getView()).getComponentCount());
        assertNull(told.get(1));
    }

    @Test
    void menuItemsGoToTheIconsPopup() {
        JMenuItem open = new JMenuItem("Open");
        first.addMenuItem(open);
        assertEquals(open, first.getComponentPopupMenu().getComponent(0));
    }
}
