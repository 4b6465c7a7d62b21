/*
 * Desktop icon for one recorded disc, extending the explorer Icon with the disc's label, store
 * folder, record date, file count and size. A double click or the Open menu item passes storePath
 * to rundll32 to open that folder in the shell. The Delete item asks for confirmation, shows a
 * ProgressForm and deletes storePath on a background thread. A FileUtil listener turns each
 * deleted file into a percentage of filesCount, and afterwards the icon removes itself from
 * RecordForm's explorer. Both handlers read storePath and filesCount at click time, so the setters
 * must fill them before the menu is used.
 */
package bratarex.application.scanCD;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import bratarex.application.scanCD.forms.RecordForm;
import bratarex.control.explorer.Icon;
import bratarex.control.form.ProgressForm;
import bratarex.tool.util.file.FileOperateListener;
import bratarex.tool.util.file.FileUtil;
import bratarex.tool.util.properties.Language;

/**
 * CDbean 光盘图标类
 */
public class CDbean extends Icon
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shown as the icon caption; setLabel keeps this field and the visible text in step.
	 */
	private String label;
	private String storePath;
	private long recordDate;
	/**
	 * Denominator of the delete progress; for example 25 files deleted of 200 gives 12 percent.
	 */
	private long filesCount;
	private long diskSize;

	// 当前被删除的文件数
	private long currDeletedFilesCount;

	public CDbean(String iconPath, int iconMargin)
	{
		super(iconPath, iconMargin);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a double click opens the folder; a single click does nothing in this
				// listener.
				if(e.getClickCount() == 2)
					try
					{
						Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler \"file://" + storePath + "\"");
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

			}
		});

		JMenuItem openMenuItem = new JMenuItem(Language.getString("OPEN"));
		openMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler \"file://" + storePath + "\"");
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});

		addMenuItem(openMenuItem);

		/*
		 * 删除项
		 */

		final ProgressForm progressForm = new ProgressForm(RecordForm.instance);
		progressForm.setTitle(Language.getString("DELETE"));
		// One FileUtil per icon, so the listener registered below only hears deletes started from
		// this icon's menu.
		final FileUtil fileOpr = new FileUtil();

		// 定义文件删除监听器
		fileOpr.addFileOperateListener(new FileOperateListener()
		{
			// 删除一个文件后
			@Override
			public void onFileDeleted(File file)
			{
				// Never reset, so a second delete on the same icon starts
				// counting from the previous total.
				currDeletedFilesCount++;
				// The cast to double keeps the fraction before scaling; plain long division would
				// stay 0 until every file was gone.
				progressForm.setValue((int) ((double) currDeletedFilesCount / filesCount * 100));
				progressForm.setDescription(file.getName());
			}
		});

		JMenuItem deleteMenuItem = new JMenuItem(Language.getString("DELETE"));
		deleteMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int confirm = JOptionPane.showConfirmDialog(RecordForm.instance, Language.getString("MSG_DEL"),
					Language.getString("CONFIRM"), JOptionPane.YES_NO_OPTION);

				// Only Yes deletes; No and closing the dialog (CLOSED_OPTION) keep the disc.
				if(confirm != JOptionPane.YES_OPTION)
					return;

				progressForm.setVisible(true);

				// Deletion runs off the event thread so the progress dialog can repaint.
				// Afterwards the thread hides the dialog, resets its value and text for a later
				// delete, and removes this icon from the explorer.
				new Thread()
				{
					public void run()
					{
						fileOpr.delete(storePath);
						progressForm.dispose();

						progressForm.setValue(1);
						progressForm.setDescription("");
						RecordForm.instance.getExplorer().removeIcon(CDbean.this);
					}
				}.start();
			}
		});

		addMenuItem(deleteMenuItem);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
		setText(label);
	}

	public String getStorePath()
	{
		return storePath;
	}

	public void setStorePath(String storePath)
	{
		this.storePath = storePath;
	}

	public long getRecordDate()
	{
		return recordDate;
	}

	public void setRecordDate(long recordDate)
	{
		this.recordDate = recordDate;
	}

	public long getDiskSize()
	{
		return diskSize;
	}

	public void setDiskSize(long diskSize)
	{
		this.diskSize = diskSize;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public long getFilesCount()
	{
		return filesCount;
	}

	public void setFilesCount(long filesCount)
	{
		this.filesCount = filesCount;
	}

}
