/*
 * Help window: a fixed 400x300 frame with a null layout holding one label, hidden rather than
 * disposed on close. Each time it is shown, setVisible reloads the help text and replaces every
 * "?" with the application title.
 */
package bratarex.application.scanCD.forms;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

import bratarex.application.scanCD.Messages;
import bratarex.tool.util.properties.Language;
import bratarex.tool.util.ui.FormUtil;

/**
 * HelpForm Help提示窗口界面类
 */
public class HelpForm extends JFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so the label of the most recently constructed HelpForm is the one that setVisible
	 * updates.
	 */
	private static JLabel helpLabel = null;

	public HelpForm()
	{
		// 窗口基本样式初始化
		FormUtil.setWindowStyle(this, JRootPane.ERROR_DIALOG);
		setSize(400, 300);
		setTitle(Language.getString("APP_TITLE"));
		try
		{
			// A missing or unreadable icon file is ignored and the default frame icon stays.
			setIconImage(ImageIO.read(new File(Messages.ICON_PATH)));
		}
		catch(Exception e)
		{}
		FormUtil.locateOnScreenCenter(this);
		setLayout(null);
		FormUtil.setCloseAction(this, FormUtil.WindowAction.HIDE);

		// 提示信息标签初始化
		helpLabel = new JLabel(Language.getString("MSG_HELP"));
		helpLabel.setSize(360, 300);
		helpLabel.setLocation(20, 0);
		add(helpLabel);
	}
	
	/**
	 * 显示窗口
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		// 标签内容国际化
		helpLabel.setText(Language.getString("MSG_HELP").replace("?", Language.getString("APP_TITLE")));
	}
}
