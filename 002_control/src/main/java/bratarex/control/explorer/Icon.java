/*
 * A JLabel that shows an image with its text centred below, asks for a square iconMargin by
 * iconMargin cell, and carries its own popup menu, which Swing shows on a right click; addMenuItem
 * appends entries to that menu.
 */
package bratarex.control.explorer;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/*
 * 图标：图片下方显示文字，占一个 iconMargin 见方的格子，右键显示菜单
 */
public class Icon extends JLabel {
    private static final long serialVersionUID = 1L;
    private JPopupMenu menu = new JPopupMenu();

    public Icon(String iconPath, int iconMargin) {
        super(new ImageIcon(iconPath));
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setPreferredSize(new Dimension(iconMargin, iconMargin));
        setComponentPopupMenu(menu);
    }

    /**
     * 增加右键菜单项
     */
    public void addMenuItem(JMenuItem item) {
        menu.add(item);
    }
}
