package bratarex.control.form;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/*
 * 进度窗口，非模态：显示后调用者继续执行并更新进度
 */
public class ProgressForm extends JDialog {
    private static final long serialVersionUID = 1L;
    private JProgressBar progressBar = new JProgressBar(0, 100);
    private JLabel descriptionLabel = new JLabel(" ");

    public ProgressForm(JFrame owner) {
        super(owner, false);
        setSize(300, 100);
        setLocationRelativeTo(owner);
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(progressBar, BorderLayout.CENTER);
        add(descriptionLabel, BorderLayout.SOUTH);
    }

    public void setValue(int value) {
        progressBar.setValue(value);
    }

    public void setDescription(String description) {
        descriptionLabel.setText(description);
    }
}
