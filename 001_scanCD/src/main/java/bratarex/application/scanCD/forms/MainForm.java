/*
 * Builds the single main window of a disc-scanning tool: it collects a drive letter, a store
 * folder and a disc label, saves them into a shared Parameter config, and hands them to Core to
 * start or pause a scan. Controls are placed by absolute coordinates. The window switches between
 * a collapsed height and an expanded one that shows a status line and an error list. updateStatus,
 * recordError and missionClear are the public entry points that report progress, errors and
 * completion into the one instance returned by getInstance. Switching language reloads every
 * translatable text from Language.
 */
package bratarex.application.scanCD.forms;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import bratarex.application.scanCD.Core;
import bratarex.application.scanCD.Messages;
import bratarex.tool.util.process.TryUtil;
import bratarex.tool.util.properties.Language;
import bratarex.tool.util.properties.Parameter;
import bratarex.tool.util.ui.FormUtil;

/**
 * 主窗体单例类
 * 
 */
public class MainForm extends JFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Width is fixed; size_height_0 is the collapsed height and size_height_1 the expanded one
	 * that reveals the status row at y=135 and the error list from y=195 down to 345.
	 */
	private static final int size_width = 375;
	private static final int size_height_0 = 165;
	private static final int size_height_1 = 400;

	/**
	 * Created eagerly when the class loads, so the constructor runs once; the listeners below
	 * dereference instance only when events fire, after this assignment has completed.
	 */
	private static MainForm instance = new MainForm();

	public static MainForm getInstance()
	{
		return instance;
	}

	private JLabel statusValueLabel = new JLabel("");

	/**
	 * Backing model for errorList; recordError inserts each message at index 0, so the newest
	 * message is listed first.
	 */
	private DefaultListModel model = new DefaultListModel();
	private final JTextField storePathTextField = new JTextField();
	private JButton selectStorePathButton = new JButton(Language.getString("SELECT"));
	private final JTextField cdLabelTextField = new JTextField();
	private final JButton startScanButton = new JButton(Language.getString("START_SCAN"));
	/**
	 * The index in this A-to-Z list is what gets stored as CD_DRV, and the selected letter forms
	 * the drive root passed to Core.
	 */
	private final JComboBox driversComboBox = new JComboBox(new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"});
	private JList errorList = new JList();
	private final JButton spandButton = new JButton("▼" + Language.getString("EXPAN") + "▼");
	private final JLabel driverLabel = new JLabel(Language.getString("DRIVER"));
	private final JLabel storePathLabel = new JLabel(Language.getString("STORE_PATH"));
	private final JLabel cdLabelLabel = new JLabel(Language.getString("LABEL"));
	private final JLabel statusLabel = new JLabel(Language.getString("SURR_STATUS"));
	private final JLabel errorLabel = new JLabel(Language.getString("ERR_MSG"));
	private final JMenuItem viewRecordsMenuItem = new JMenuItem(Language.getString("VIEW"));
	private final JMenuItem registerMenuItem = new JMenuItem(Language.getString("REGISTER"));
	private final JMenuItem helpMenuItem = new JMenuItem(Language.getString("HELP"));

	/**
	 * These flags are static and shared by every listener: isSpan tracks the expanded height,
	 * isStart whether the start button currently acts as pause, and isRefreshing guards
	 * recordError.
	 */
	private static boolean isSpan = false;
	private static boolean isStart = false;
	private static boolean isRefreshing = false;

	private MainForm()
	{
		// One Parameter object, captured by every listener, holds all settings; changes reach the
		// disk only through saveToFile, on close or when a scan starts.
		final Parameter params = new Parameter(Messages.CONFIG_PATH);

		FormUtil.setWindowStyle(this, JRootPane.ERROR_DIALOG);

		this.setSize(size_width, size_height_0);
		this.setTitle(Language.getString("APP_TITLE"));
		try
		{
			this.setIconImage(ImageIO.read(new File(Messages.ICON_PATH)));
		}
		catch (Exception e)
		{
		}

		// Settings are saved when the window closes, so a drive or language change made without
		// scanning still persists.
		FormUtil.setCloseAction(this, FormUtil.WindowAction.EXIT, new FormUtil.ActionMethod()
		{
			@Override
			public boolean onClosing()
			{
				params.saveToFile();
				return true;
			}
		});

		FormUtil.locateOnScreenCenter(this);
		this.setLayout(null);

		// Controls are built before the language is applied; setLanguage then overwrites their
		// texts and resets the window to the collapsed height.
		this.initControls(params);

		// With no LANG_FILE saved, Chinese is chosen and recorded so the next start uses it too.
		String langFilePath = params.getParam("LANG_FILE");
		if (langFilePath == null)
		{
			langFilePath = Messages.LANG_CN_PATH;
			params.setParam("LANG_FILE", Messages.LANG_CN_PATH);
		}
		this.setLanguage(langFilePath);
	}

	/**
	 * After normal painting, two black rules are drawn at y=140, from x 20 to 135 and from 250 to
	 * 350, leaving a gap between 135 and 250.
	 */
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);

		g.setColor(Color.BLACK);

		g.drawLine(20, 140, 135, 140);
		g.drawLine(250, 140, 350, 140);
	}

	private void initControls(final Parameter params)
	{
		driverLabel.setSize(80, 20);
		driverLabel.setLocation(20, 20);
		this.add(driverLabel);

		driversComboBox.setSize(50, 20);
		driversComboBox.setLocation(100, 20);
		// CD_DRV must be an index from 0 to 25; a missing or non-numeric value makes parseInt
		// throw, so 0 (drive A) is used and written back.
		int defaultIdx = 0;
		try
		{
			defaultIdx = Integer.parseInt(params.getParam("CD_DRV"));
		}
		catch (Exception e)
		{
			params.setParam("CD_DRV", 0);
		}
		// The selection is set before the listener is attached, so startup does not run the vol
		// command.
		driversComboBox.setSelectedIndex(defaultIdx);
		driversComboBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Each selection change stores the new index, then asks the Windows vol command
				// for that drive's volume label and reads its output as GBK; errors go to nul, so
				// a bad drive gives no output.
				params.setParam("CD_DRV", driversComboBox.getSelectedIndex());

				try
				{
					InputStream cmdIS = Runtime.getRuntime().exec("cmd /c vol " + driversComboBox.getSelectedItem() + ": 2>nul")
							.getInputStream();
					BufferedReader cmdBR = new BufferedReader(new InputStreamReader(cmdIS, "GBK"));
					String line = null;
					// Only the first output line is read; when its trimmed text has a space past
					// the first character, the last word becomes the label, e.g. a line ending in
					// "is BACKUP01" gives "BACKUP01". With no output the label field is left
					// unchanged.
					if ((line = cmdBR.readLine()) != null)
					{
						if (line.trim().indexOf(" ") > 0)
						{
							cdLabelTextField.setText(line.substring(line.trim().lastIndexOf(" ") + 1).trim());
						}
					}
					cmdBR.close();
					cmdIS.close();
				}
				catch (Exception ex)
				{
					// If starting or reading the command fails, the label field is emptied.
					cdLabelTextField.setText("");
				}
				instance.invalidate();
				instance.repaint();
			}
		});
		this.add(driversComboBox);

		// The settings popup holds the two language switches plus a submenu for the records list,
		// registration and help; each language item applies at once and stores the chosen file in
		// params.
		final JPopupMenu settingMenu = new JPopupMenu();
		JMenuItem chLangMenuItem = new JMenuItem("切换界面为中文");
		chLangMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setLanguage(Messages.LANG_CN_PATH);
				params.setParam("LANG_FILE", Messages.LANG_CN_PATH);
			}
		});
		settingMenu.add(chLangMenuItem);
		JMenuItem enLangMenuItem = new JMenuItem("Switch to English");
		settingMenu.add(enLangMenuItem);
		enLangMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setLanguage(Messages.LANG_EN_PATH);
				params.setParam("LANG_FILE", Messages.LANG_EN_PATH);
			}
		});
		settingMenu.addSeparator();
		JMenu moreMenu = new JMenu("...");
		settingMenu.add(moreMenu);
		moreMenu.add(viewRecordsMenuItem);
		viewRecordsMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// RecordForm rebuilds its list from disk each time setVisible is called.
				RecordForm.instance.setVisible(true);
			}
		});
		moreMenu.addSeparator();
		moreMenu.add(registerMenuItem);
		registerMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A new RegisterForm is built on each click.
				new RegisterForm().setVisible(true);
			}
		});
		moreMenu.add(helpMenuItem);
		helpMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new HelpForm().setVisible(true);
			}
		});

		final JButton settingButton = new JButton();
		settingButton.setSize(20, 20);
		settingButton.setLocation(330, 20);
		settingButton.setIcon(new ImageIcon(Messages.SETTING_BTN_ICON_PATH));
		settingButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				settingMenu.show(settingButton, 10, 10);
			}
		});
		this.add(settingButton);

		storePathLabel.setSize(80, 20);
		storePathLabel.setLocation(20, 50);
		this.add(storePathLabel);

		storePathTextField.setSize(190, 20);
		storePathTextField.setLocation(100, 50);
		// Without a saved STORE_PATH the default is CD_Store resolved against the working
		// directory; no trailing separator is added here.
		String storePath = params.getParam("STORE_PATH");
		if (storePath != null)
		{
			storePathTextField.setText(storePath);
		}
		else
		{
			storePathTextField.setText(new File("CD_Store").getAbsolutePath());
		}
		this.add(storePathTextField);

		selectStorePathButton.setSize(50, 20);
		selectStorePathButton.setLocation(300, 50);
		selectStorePathButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser jfc = new JFileChooser();
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Cancelling leaves the text field as it was.
				if (jfc.showOpenDialog(instance) == JFileChooser.CANCEL_OPTION)
				{
					instance.invalidate();
					instance.repaint();
					return;
				}
				// A trailing separator is appended so the store path can be joined directly with a
				// label; the start action adds one too if the user typed the path.
				String storePath = jfc.getSelectedFile().getAbsolutePath() + File.separator;
				storePathTextField.setText(storePath);
				instance.invalidate();
				instance.repaint();
			}
		});
		this.add(selectStorePathButton);

		cdLabelLabel.setSize(80, 20);
		cdLabelLabel.setLocation(20, 80);
		this.add(cdLabelLabel);

		cdLabelTextField.setSize(100, 20);
		cdLabelTextField.setLocation(100, 80);
		// The label saved by the last scan is shown again; otherwise the localized NEW_CD text.
		String cdLabel = params.getParam("CD_LABEL");
		if (cdLabel != null)
		{
			cdLabelTextField.setText(cdLabel);
		}
		else
		{
			cdLabelTextField.setText(Language.getString("NEW_CD"));
		}
		this.add(cdLabelTextField);

		spandButton.setSize(100, 20);
		spandButton.setLocation(140, 105);
		spandButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Toggles between the collapsed and expanded heights, with the arrow text matching
				// the new isSpan.
				if (isSpan)
				{
					spandButton.setText("▼" + Language.getString("EXPAN") + "▼");
					instance.setSize(size_width, size_height_0);
					isSpan = false;
				}
				else
				{
					spandButton.setText("▲" + Language.getString("PACKUP") + "▲");
					instance.setSize(size_width, size_height_1);
					isSpan = true;
				}
			}
		});
		this.add(spandButton);

		startScanButton.setSize(100, 20);
		startScanButton.setLocation(250, 80);
		startScanButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// While a scan runs the button acts as pause: it re-enables the path, browse and
				// label inputs, calls Core.pause, and the next click runs the whole start path
				// again.
				if (isStart)
				{
					storePathTextField.setEnabled(true);
					selectStorePathButton.setEnabled(true);
					cdLabelTextField.setEnabled(true);
					startScanButton.setText(Language.getString("START_SCAN"));
					Core.pause();
					isStart = false;
					return;
				}

				// When TryUtil.datesTry returns 0 for these arguments, a timeout message is shown
				// and the process exits before any input is checked.
				if (TryUtil.datesTry(30, "ScanCD", "../key") == 0)
				{
					JOptionPane.showMessageDialog(MainForm.getInstance(), Language.getString("MSG_TIMEOUT"), Language.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
					System.exit(0);
					return;
				}

				// Both inputs are trimmed and must be non-empty; each failure shows its own
				// message and leaves the form idle.
				String storePathStr = storePathTextField.getText().trim();
				String cdLabelStr = cdLabelTextField.getText().trim();

				if (storePathStr.length() == 0)
				{
					JOptionPane.showMessageDialog(instance, Language.getString("MSG_INPUT_PATH"), Language.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (cdLabelStr.length() == 0)
				{
					JOptionPane.showMessageDialog(instance, Language.getString("MSG_INPUT_LABEL"), Language.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				File storePath = new File(storePathStr);
				// The store path passes only if it exists or mkdirs creates it, and it is a
				// directory; an existing plain file with that name fails the second test.
				if (!(storePath.exists() || storePath.mkdirs()) || (!storePath.isDirectory()))
				{
					JOptionPane.showMessageDialog(instance, Language.getString("MSG_PATH_INVALID"), Language.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				File cdStorePath = new File(storePathStr + File.separator + cdLabelStr);
				// An existing folder for this label means the disc was scanned before; only Yes
				// rescans into the same folder.
				if (cdStorePath.exists())
				{
					if (JOptionPane.showConfirmDialog(instance, Language.getString("MSG_RESCEN"), Language.getString("CONFIRM"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					{
						return;
					}
				}

				// Inputs stay locked while the scan runs; missionClear unlocks them.
				driversComboBox.setEnabled(false);
				storePathTextField.setEnabled(false);
				selectStorePathButton.setEnabled(false);
				cdLabelTextField.setEnabled(false);
				// The saved path always ends in a separator, e.g. on Windows "D:\CD_Store" becomes
				// "D:\CD_Store\", because RecordForm joins it to folder names by plain
				// concatenation.
				if (!storePathStr.endsWith(File.separator))
				{
					storePathStr += File.separator;
				}
				// Path and label are written to disk before the scan begins, so RecordForm, which
				// reads the config file, sees the new store path.
				params.setParam("STORE_PATH", storePathStr);
				params.setParam("CD_LABEL", cdLabelStr);
				params.saveToFile();
				// The window is expanded so progress and errors are visible during the scan.
				startScanButton.setText(Language.getString("PAUSE_SCAN"));
				isStart = true;
				spandButton.setText("▲" + Language.getString("PACKUP") + "▲");
				instance.setSize(size_width, size_height_1);
				isSpan = true;
				// The drive root is built as letter plus ":" and the separator, for example "E:\".
				Core.init(driversComboBox.getSelectedItem() + ":" + File.separator, storePathStr, cdLabelStr);
				Core.start();
			}
		});
		this.add(startScanButton);

		statusLabel.setSize(80, 20);
		statusLabel.setLocation(20, 135);
		this.add(statusLabel);

		statusValueLabel.setSize(250, 20);
		statusValueLabel.setLocation(100, 135);
		statusValueLabel.setBorder(new LineBorder(Color.BLACK));
		this.add(statusValueLabel);

		errorLabel.setSize(80, 20);
		errorLabel.setLocation(20, 165);
		this.add(errorLabel);

		JScrollPane errorScrollPane = new JScrollPane(errorList);
		errorScrollPane.setSize(330, 150);
		errorScrollPane.setLocation(20, 195);
		this.add(errorScrollPane);
	}

	/**
	 * Switches the Language source and reloads each translatable text, but leaves the label text
	 * field as it is. It also collapses the window, so switching during a scan hides the status
	 * area until it is expanded again; the start button takes its pause or start text from
	 * isStart.
	 */
	private void setLanguage(String langFile)
	{
		Language.switchLanguage(new File(langFile));

		this.setTitle(Language.getString("APP_TITLE"));
		driverLabel.setText(Language.getString("DRIVER"));
		storePathLabel.setText(Language.getString("STORE_PATH"));
		cdLabelLabel.setText(Language.getString("LABEL"));
		spandButton.setText("▼" + Language.getString("EXPAN") + "▼");
		this.setSize(size_width, size_height_0);
		isSpan = false;
		selectStorePathButton.setText(Language.getString("SELECT"));
		startScanButton.setText(Language.getString(isStart ? "PAUSE_SCAN" : "START_SCAN"));
		statusLabel.setText(Language.getString("SURR_STATUS"));
		errorLabel.setText(Language.getString("ERR_MSG"));
		registerMenuItem.setText(Language.getString("REGISTER"));
		viewRecordsMenuItem.setText(Language.getString("VIEW"));
		helpMenuItem.setText(Language.getString("HELP"));
	}

	/**
	 * Replaces the status line text; earlier messages are not kept.
	 */
	public void updateStatus(String msg)
	{
		statusValueLabel.setText(msg);
	}

	/**
	 * Puts msg at the top of the error list and expands the window so it is seen. The loop waits
	 * while isRefreshing is set, and the flag stays set for the whole update.
	 */
	public void recordError(String msg)
	{
		while (isRefreshing)
			;
		isRefreshing = true;
		model.insertElementAt(msg, 0);
		errorList.setModel(model);
		spandButton.setText("▲" + Language.getString("PACKUP") + "▲");
		instance.setSize(size_width, size_height_1);
		isSpan = true;
		errorList.invalidate();
		errorList.repaint();
		isRefreshing = false;
	}

	/**
	 * Restores the idle state after a scan: all four inputs are enabled, the button shows the
	 * start text again and the status line shows the completed message.
	 */
	public void missionClear()
	{
		driversComboBox.setEnabled(true);
		storePathTextField.setEnabled(true);
		selectStorePathButton.setEnabled(true);
		cdLabelTextField.setEnabled(true);
		startScanButton.setText(Language.getString("START_SCAN"));
		isStart = false;
		statusValueLabel.setText(Language.getString("COMPLETED"));
	}
}
