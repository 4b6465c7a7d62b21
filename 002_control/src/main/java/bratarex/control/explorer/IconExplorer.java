package bratarex.control.explorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/*
 * 图标浏览器：图标逐行排列，放不下时纵向滚动；单击图标选中它，单击空白处取消选择
 */
public class IconExplorer extends JScrollPane {
    private static final long serialVersionUID = 1L;
    private ArrayList<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
    private Icon selected = null;

    private JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT)) {
        private static final long serialVersionUID = 1L;

        // 按视口宽度换行，高度为所有行的高度
        @Override
        public Dimension getPreferredSize() {
            FlowLayout layout = (FlowLayout) getLayout();
            // The viewport width is 0 before the first layout, so at least 1 is used.
            int width = Math.max(getViewport().getWidth(), 1);
            int x = layout.getHgap(), y = layout.getVgap(), rowHeight = 0;
            for (Component c : getComponents()) {
                Dimension d = c.getPreferredSize();
                // A row breaks only if it already holds an icon, so an icon wider than the view
                // sits alone instead of leaving an empty row. With width 250, gaps of 5 and
                // 100-wide icons: 5+100+5 = 110, the second ends at 215, and the third would need
                // 320, so it wraps.
                if (x > layout.getHgap() && x + d.width + layout.getHgap() > width) {
                    x = layout.getHgap();
                    y += rowHeight + layout.getVgap();
                    rowHeight = 0;
                }
                x += d.width + layout.getHgap();
                rowHeight = Math.max(rowHeight, d.height);
            }
            // Width equals the viewport, so nothing scrolls sideways. Only the height grows.
            return new Dimension(width, y + rowHeight + layout.getVgap());
        }
    };

    private MouseAdapter selector = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            // Listens on the panel and on every icon. A press on the panel tells null.
            select(e.getSource() instanceof Icon ? (Icon) e.getSource() : null);
        }
    };

    public IconExplorer() {
        setViewportView(panel);
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
        panel.addMouseListener(selector);
    }

    /**
     * Listeners are told on every call, even when the same icon is pressed again.
     */
    private void select(Icon icon) {
        if (selected != null) {
            selected.setBorder(null);
        }
        selected = icon;
        if (icon != null) {
            icon.setBorder(new LineBorder(Color.BLUE));
        }
        for (SelectionListener l : selectionListeners) {
            l.onSelected(icon);
        }
    }

    public void addIcon(Icon icon) {
        // 图标再次加入时不重复监听
        icon.removeMouseListener(selector);
        icon.addMouseListener(selector);
        panel.add(icon);
        panel.revalidate();
        panel.repaint();
    }

    /**
     * 可在其它线程中调用，由事件线程移除
     */
    public void removeIcon(final Icon icon) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> removeIcon(icon));
            return;
        }
        panel.remove(icon);
        // Removing the selected icon tells listeners null.
        if (icon == selected) {
            select(null);
        }
        panel.revalidate();
        panel.repaint();
    }

    public void clear() {
        panel.removeAll();
        // Listeners are told only if something was selected.
        if (selected != null) {
            select(null);
        }
        panel.revalidate();
        panel.repaint();
    }

    public void addSelectionListener(SelectionListener listener) {
        // The same listener added twice is told twice.
        selectionListeners.add(listener);
    }
}
