/*
 * Shows the scanned discs as icons in an IconExplorer, with a bottom panel that displays the
 * label, record date, file count and disk size of the selected disc. The list is rebuilt each time
 * setVisible is called, from the store folder named by STORE_PATH in the config file. Each disc's
 * details come from a "<label>.properties" file beside its folder. The single instance is created
 * when the class loads and is hidden, not disposed, when closed.
 */
package bratarex.application.scanCD.forms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import bratarex.application.scanCD.CDbean;
import bratarex.application.scanCD.Messages;
import bratarex.control.explorer.Icon;
import bratarex.control.explorer.IconExplorer;
import bratarex.control.explorer.SelectionListener;
import bratarex.tool.util.properties.Language;
import bratarex.tool.util.properties.Parameter;
import bratarex.tool.util.ui.FormUtil;

/**
 * 记录列表窗体单例类。
 * 
 */
public class RecordForm extends JFrame
{
	private static final long serialVersionUID = 1L;

	public static RecordForm instance = new RecordForm();

	private IconExplorer explorer;

	private RecordForm()
	{
		explorer = new IconExplorer();

		this.setSize(800, 600);
		this.setTitle(Language.getString("APP_TITLE"));
		try
		{
			this.setIconImage(ImageIO.read(new File(Messages.ICON_PATH)));
		}
		catch (Exception e)
		{
		}

		FormUtil.locateOnScreenCenter(this);
		FormUtil.setCloseAction(this, FormUtil.WindowAction.HIDE);

		JPanel infoPanel = new JPanel();
		// Only the height counts here, because the SOUTH region of BorderLayout stretches the
		// panel to the frame width.
		infoPanel.setPreferredSize(new Dimension(1, 150));
		infoPanel.setLayout(null);
		this.add(infoPanel, BorderLayout.SOUTH);

		JLabel labelLabel = new JLabel(Language.getString("LABEL"));
		labelLabel.setSize(100, 20);
		labelLabel.setLocation(20, 20);
		infoPanel.add(labelLabel);

		final JLabel labelValueLabel = new JLabel();
		labelValueLabel.setSize(200, 20);
		labelValueLabel.setLocation(120, 20);
		infoPanel.add(labelValueLabel);

		JLabel dateLabel = new JLabel(Language.getString("RECORD_DATE"));
		dateLabel.setSize(100, 20);
		dateLabel.setLocation(20, 50);
		infoPanel.add(dateLabel);

		final JLabel dateValueLabel = new JLabel();
		dateValueLabel.setSize(200, 20);
		dateValueLabel.setLocation(120, 50);
		infoPanel.add(dateValueLabel);

		JLabel countLabel = new JLabel(Language.getString("FILE_COUNT"));
		countLabel.setSize(100, 20);
		countLabel.setLocation(20, 80);
		infoPanel.add(countLabel);

		final JLabel countValueLabel = new JLabel();
		countValueLabel.setSize(200, 20);
		countValueLabel.setLocation(120, 80);
		infoPanel.add(countValueLabel);

		JLabel sizeLabel = new JLabel(Language.getString("DISK_SIZE"));
		sizeLabel.setSize(100, 20);
		sizeLabel.setLocation(20, 110);
		infoPanel.add(sizeLabel);

		final JLabel sizeValueLabel = new JLabel();
		sizeValueLabel.setSize(200, 20);
		sizeValueLabel.setLocation(120, 110);
		infoPanel.add(sizeValueLabel);

		explorer.addSelectionListener(new SelectionListener()
		{
			@Override
			public void onSelected(Icon icon)
			{
				// A null selection clears all four value labels.
				if (icon == null)
				{
					labelValueLabel.setText("");
					dateValueLabel.setText("");
					countValueLabel.setText("");
					sizeValueLabel.setText("");
				}
				else
				{
					CDbean info = (CDbean) icon;
					labelValueLabel.setText(info.getLabel());
					// RECORD_DATE is read as milliseconds since the epoch and formatted with the
					// pattern stored under the DATE_FORMAT language key.
					dateValueLabel.setText(new SimpleDateFormat(Language.getString("DATE_FORMAT")).format(new Date(info.getRecordDate())));
					countValueLabel.setText(String.valueOf(info.getFilesCount()));
					sizeValueLabel.setText(String.valueOf(info.getDiskSize()));
				}
			}
		});
		this.add(explorer, BorderLayout.CENTER);
	}

	public IconExplorer getExplorer()
	{
		return explorer;
	}

	/**
	 * Runs on hide as well as on show: the explorer is cleared and refilled from disk, so discs
	 * recorded since the last opening appear.
	 */
	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		explorer.clear();

		// A new Parameter reads the config file, so it sees STORE_PATH only after MainForm has
		// saved it.
		Parameter params = new Parameter(Messages.CONFIG_PATH);
		String storePath = params.getParam("STORE_PATH");
		if (storePath == null)
		{
			return;
		}
		String[] CDs = new File(storePath).list();
		// A missing or unreadable folder makes list return null, and an empty one gives an empty
		// array; both leave the explorer empty.
		if (CDs == null || CDs.length <= 0)
		{
			return;
		}
		for (int i = 0; i < CDs.length; i++)
		{
			// Entries ending in .properties are the metadata files, not discs; every other entry,
			// folder or not, becomes an icon.
			if (CDs[i].endsWith(".properties"))
			{
				continue;
			}
			CDbean icon = new CDbean(Messages.ICON_PATH, 100);
			// Plain concatenation relies on the saved store path ending in a separator, which the
			// start action in MainForm guarantees.
			icon.setStorePath(storePath + CDs[i]);
			icon.setLabel(CDs[i]);
			Parameter cdInfo = new Parameter(storePath + CDs[i] + ".properties");
			// The three values are parsed in order and one failure skips the rest, e.g. an
			// unparseable FILES_COUNT leaves both count and size at their defaults; the icon is
			// still added.
			try
			{
				icon.setRecordDate(Long.parseLong(cdInfo.getParam("RECORD_DATE")));
				icon.setFilesCount(Long.parseLong(cdInfo.getParam("FILES_COUNT")));
				icon.setDiskSize(Long.parseLong(cdInfo.getParam("DISK_SIZE")));
			}
			catch (Exception e)
			{
			}
			explorer.addIcon(icon);
		}
	}
}
