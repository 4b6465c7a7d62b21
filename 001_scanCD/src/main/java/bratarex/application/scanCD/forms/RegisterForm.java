/*
 * Builds a small window that shows this machine's code, produced by TryUtil for "ScanCD", with
 * three localized help texts and a contact field. Both text fields select all their text on mouse
 * press so it can be copied. The main menu builds a new form on each click, and closing only hides
 * it.
 */
package bratarex.application.scanCD.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import bratarex.application.scanCD.Messages;
import bratarex.tool.util.process.TryUtil;
import bratarex.tool.util.properties.Language;
import bratarex.tool.util.ui.FormUtil;

/**
 * 注册窗体
 * 
 */
public class RegisterForm extends JFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * 窗体初始化
	 */
	public RegisterForm()
	{
		FormUtil.setWindowStyle(this, JRootPane.ERROR_DIALOG);

		this.setSize(400, 270);
		this.setTitle(Language.getString("APP_TITLE"));
		try
		{
			this.setIconImage(ImageIO.read(new File(Messages.ICON_PATH)));
		}
		catch (Exception e)
		{
		}

		FormUtil.locateOnScreenCenter(this);
		this.setLayout(null);

		FormUtil.setCloseAction(this, FormUtil.WindowAction.HIDE);

		macCodeLabel = new JLabel(Language.getString("MAC_CODE"));
		macCodeLabel.setSize(100, 20);
		macCodeLabel.setLocation(20, 20);
		this.add(macCodeLabel);

		// The shown text is the machine code followed by "-ScanCD".
		macCodeTextField = new JTextField(TryUtil.getMachineCode("ScanCD") + "-" + "ScanCD");
		macCodeTextField.setSize(250, 20);
		macCodeTextField.setLocation(120, 20);
		macCodeTextField.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				macCodeTextField.selectAll();
			}
		});
		this.add(macCodeTextField);

		helpLabel_1 = new JLabel(Language.getString("MSG_REGISTER_HELP_1"));
		helpLabel_1.setSize(360, 50);
		helpLabel_1.setLocation(20, 50);
		this.add(helpLabel_1);

		helpLabel_2 = new JLabel(Language.getString("MSG_REGISTER_HELP_2"));
		helpLabel_2.setSize(360, 20);
		helpLabel_2.setLocation(20, 100);
		this.add(helpLabel_2);

		// The contact value sits in a text field rather than a label so it can be selected and
		// copied.
		final JTextField mailBox = new JTextField("register@mail.example");
		mailBox.setSize(100, 20);
		mailBox.setLocation(190, 100);
		mailBox.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				mailBox.selectAll();
			}
		});
		this.add(mailBox);

		helpLabel_3 = new JLabel(Language.getString("MSG_REGISTER_HELP_3"));
		helpLabel_3.setSize(360, 110);
		helpLabel_3.setLocation(20, 120);
		this.add(helpLabel_3);
	}

	/**
	 * These controls are static, so each new RegisterForm reassigns them and setVisible acts on
	 * those of the most recently built form.
	 */
	private static JLabel macCodeLabel = null;
	private static JTextField macCodeTextField = null;
	private static JLabel helpLabel_1 = null;
	private static JLabel helpLabel_2 = null;
	private static JLabel helpLabel_3 = null;

	/**
	 * After showing, the label texts are reloaded from Language so a language switch made after
	 * construction shows; the field contents are not changed.
	 */
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		macCodeLabel.setText(Language.getString("MAC_CODE"));
		helpLabel_1.setText(Language.getString("MSG_REGISTER_HELP_1"));
		helpLabel_2.setText(Language.getString("MSG_REGISTER_HELP_2"));
		helpLabel_3.setText(Language.getString("MSG_REGISTER_HELP_3"));
	}
}
