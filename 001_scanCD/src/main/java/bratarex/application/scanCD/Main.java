/*
 * Entry point: on the Swing event thread it sets the look and feel and checks the 30-day trial. It
 * then either exits when the trial has run out or shows the main window, with the days left in the
 * title.
 */
package bratarex.application.scanCD;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import bratarex.application.scanCD.forms.MainForm;
import bratarex.tool.util.process.TryUtil;
import bratarex.tool.util.properties.Language;
import bratarex.tool.util.ui.FormUtil;

/**
 * Main 程序入口类
 */
public class Main
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
		FormUtil.setWindowLookAndFeel(FormUtil.LookAndFeels.BusinessBlackSteel, true);

		// 设定试用时间天数
		int tryTimes = TryUtil.datesTry(30, "ScanCD", "../key");

		// 0表示已过期
		if(tryTimes == 0)
		{
			// Only 0 ends the program; a negative result skips the title change and still opens
			// the window.
			JOptionPane.showMessageDialog(MainForm.getInstance(), Language.getString("MSG_TIMEOUT"),
				Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			System.exit(0);
			return;
		}
		else if(tryTimes > 0)
		// 显示试用天数
			MainForm.getInstance().setTitle(
				Language.getString("APP_TITLE") + "(" + Language.getString("TRIAL_DAY") + " " + tryTimes + ")");

		// 显示主界面
		MainForm.getInstance().setVisible(true);
		});
	}
}
