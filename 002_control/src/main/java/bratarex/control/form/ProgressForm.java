/*
 * A non-modal dialog with a 0 to 100 progress bar and a description line; showing it does not
 * block the caller, and both setters post their change with invokeLater, so they may be called
 * from any thread and take effect on the event thread in the order called.
 */
package bratarex.control.form;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/*
 * 进度窗口，非模态：显示后调用者继续执行并更新进度；进度可在其它线程中更新，由事件线程显示
 */
public class ProgressForm extends JDialog {
    private static final long serialVersionUID = 1L;
    private JProgressBar progressBar = new JProgressBar(0, 100);
    /**
     * A single space keeps the label's height before the first description arrives.
     */
    private JLabel descriptionLabel = new JLabel(" ");

    public ProgressForm(JFrame owner) {
        super(owner, false);
        setSize(300, 100);
        setLocationRelativeTo(owner);
        add(progressBar, BorderLayout.CENTER);
        add(descriptionLabel, BorderLayout.SOUTH);
    }

    public void setValue(final int value) {
        SwingUtilities.invokeLater(() -> progressBar.setValue(value));
    }

    public void setDescription(final String description) {
        SwingUtilities.invokeLater(() -> descriptionLabel.setText(description));
    }
}
