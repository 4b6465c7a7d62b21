/*
 * Sets up Swing windows. It picks a Substance look and feel by building its class name from an
 * enum constant, and sets whether frames and dialogs get borders painted by the look and feel. It
 * centres windows on screen. It also replaces the close button's own behaviour with a listener
 * that can ask a callback first, then hides the window or ends the JVM. Call setWindowLookAndFeel
 * before creating windows, because the decoration default applies to frames and dialogs created
 * after it.
 */
package bratarex.tool.util.ui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * 窗体工具类：外观、窗口样式、居中与关闭动作
 */
public class FormUtil {
    /**
     * 可用的外观(Substance 皮肤)
     */
    public enum LookAndFeels {
        BusinessBlackSteel
    }

    /**
     * 关闭窗口时的动作
     */
    public enum WindowAction {
        HIDE, EXIT
    }

    /**
     * 关闭窗口前调用，返回 true 时才执行关闭动作
     */
    public interface ActionMethod {
        boolean onClosing();
    }

    /**
     * 设置外观，decorated 为 true 时窗口边框也由外观绘制；外观无法载入时保留默认外观
     */
    public static void setWindowLookAndFeel(LookAndFeels laf, boolean decorated) {
        JFrame.setDefaultLookAndFeelDecorated(decorated);
        JDialog.setDefaultLookAndFeelDecorated(decorated);
        try {
            // The class name is the prefix, the constant's exact name and the suffix, so
            // BusinessBlackSteel gives
            // org.pushingpixels.substance.api.skin.SubstanceBusinessBlackSteelLookAndFeel. Every
            // exception is swallowed, so a skin class missing from the classpath leaves the
            // current look and feel in place.
            UIManager.setLookAndFeel("org.pushingpixels.substance.api.skin.Substance" + laf.name() + "LookAndFeel");
        } catch (Exception e) {

        }
    }

    /**
     * 设置窗口的边框样式，style 为 JRootPane 的常量
     */
    public static void setWindowStyle(JFrame frame, int style) {
        frame.getRootPane().setWindowDecorationStyle(style);
    }

    /**
     * 按当前大小将窗口置于屏幕中央
     */
    public static void locateOnScreenCenter(Window window) {
        // A null reference centres the window on the screen using its current size, so call this
        // after pack or setSize.
        window.setLocationRelativeTo(null);
    }

    /**
     * Has no callback, so closing hides the window or exits at once.
     */
    public static void setCloseAction(JFrame frame, WindowAction action) {
        setCloseAction(frame, action, null);
    }

    public static void setCloseAction(final JFrame frame, final WindowAction action, final ActionMethod method) {
        // Without DO_NOTHING_ON_CLOSE Swing would still hide the frame by default after the
        // listener, even when the callback refused to close.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Each call adds one more listener, so calling twice on a frame makes both listeners act
        // on every close.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // A callback that returns false cancels the close and leaves the window as it is.
                if (method != null && !method.onClosing()) {
                    return;
                }
                if (action == WindowAction.HIDE) {
                    frame.setVisible(false);
                } else {
                    // Every action other than HIDE reaches this branch, including a null action,
                    // and ends the JVM with status 0.
                    System.exit(0);
                }
            }
        });
    }
}
