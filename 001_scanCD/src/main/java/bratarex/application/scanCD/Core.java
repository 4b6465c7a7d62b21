/*
 * Backs up a disc as a lightweight copy of its tree under StorePath plus cdLabel. Folders are
 * recreated, images become thumbnails through ImageUtil with size 64, text-like files get a
 * summary, and everything else becomes an empty file of the same name. init must be called first
 * to set the paths; start then runs the recursive scan on a new thread, totals files and bytes,
 * writes them to a properties file and notifies MainForm. All state is static, and pause and start
 * toggle the volatile flags that the scan thread polls.
 */
package bratarex.application.scanCD;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import bratarex.application.scanCD.forms.MainForm;
import bratarex.tool.util.draw.ImageUtil;
import bratarex.tool.util.file.FileUtil;
import bratarex.tool.util.properties.Language;
import bratarex.tool.util.properties.Parameter;

/**
 * Core 光盘扫描核心类，包括备份过程中的核心界面功能函数及控制函数
 */
public class Core
{
	// 需要备份的盘符
	private static String CDroot = "";
	// 备份存放到硬盘的路径
	private static String StorePath = "";
	// 盘符名称
	private static String cdLabel = "";
	// 备份的时间
	private static long recordDate;
	// 备份的文件总数
	private static long filesCount;
	// 备份的文件总大小
	private static long diskSize;

	// 控制标志，由界面线程与扫描线程共用
	private static volatile boolean isStart = false;
	/**
	 * Polled at the top of each scan call, so a pause takes effect before the next file or folder,
	 * not in the middle of one.
	 */
	private static volatile boolean isPause = false;

	/*
	 * 定义需要生成预览图或文字摘要的文件类型
	 */
	private static final String imgType = "/.jpg/.png/.bmp/.gif/.jpeg/";// 图片类型
	/**
	 * The lists are slash-delimited so a lookup of ext + "/" matches one whole suffix. An empty
	 * extension finds "/" at index 0, which the > 0 test rejects.
	 */
	private static final String textType = "/.txt/.ini/.inf/.html/.htm/.asp/.asa/.aspx/.asax/.shtml/.cpp/.c/.h/.rc"
		+ "/.pl/.pm/.cgi/.php/.java/.jsp/.js/.vbs/.vb/.css/.xml/.cs/.py/.rb/.erb/.rhtml/";// 文本类型

	/**
	 * 备份过程初始化
	 * @param CDroot 需要备份的盘符
	 * @param StorePath 备份存放到硬盘的路径
	 * @param cdLabel 盘符名称
	 */
	public static void init(String CDroot, String StorePath, String cdLabel)
	{
		Core.CDroot = CDroot;
		Core.StorePath = StorePath;
		Core.cdLabel = cdLabel;
	}

	/**
	 * 扫描文件夹核心方法，包括所有指定路径下的文件夹和文件的扫描备份
	 * @param filepath 需要备份的文件的路径
	 */
	private static void scan(String filepath)
	{
		while(isPause)// 确保扫描流程中能被暂停
			try
			{
				Thread.sleep(100);
			}
			catch(Exception e)
			{}
		
		File currScan = new File(filepath);// 打开当前扫描的文件
		// Mirrors the source path under the store. With CDroot "E:\", StorePath "C:\bak\" and
		// cdLabel "Disk1", "E:\docs\a.txt" maps to "C:\bak\Disk1\docs\a.txt"; StorePath must end
		// with a separator for the join to work.
		File currStore = new File(StorePath + cdLabel + File.separator + filepath.substring(CDroot.length()));// 打开当前备份的文件

		// 更新扫描的当前状态(扫描文件名)
		MainForm.getInstance().updateStatus(currScan.getName());

		// 若至扫描时该文件已丢失，则忽略该文件
		if(!currScan.exists())
		{
			MainForm.getInstance().recordError(currScan.getAbsolutePath() + " " + Language.getString("LOSE"));
			return;
		}
		
		// 若扫描的是文件，则备份该文件
		if(!currScan.isDirectory())
		{
			// 获取备份文件的后缀名，无后缀名时为空串
			int dotIndex = filepath.lastIndexOf(".");
			// Lowercasing lets "PHOTO.JPG" yield ".jpg", which is found at index 1 in imgType.
			String ext = dotIndex >= 0 ? filepath.substring(dotIndex).toLowerCase() : "";

			try
			{
				// 若是图片则生成预览图
				if(imgType.indexOf(ext + "/") > 0)
				{
					ImageUtil.saveToFile(
						(BufferedImage) ImageUtil.getThumbnail(ImageUtil.getImage(filepath), 64),
						currStore);
				}
				else
				// 若是文本则生成文字摘要
				if(textType.indexOf(ext + "/") > 0)
				{
					currStore.createNewFile();
					try(FileWriter fw = new FileWriter(currStore))
					{
						fw.write(new FileUtil().getTextSummary(filepath, 50));
					}
				}
				else
				// 其它的文件类型则直接创建同名文件即可，以便于可视化管理
					currStore.createNewFile();

				// The totals grow only after the stored copy was written, so failed files are left
				// out of the counts saved later.
				filesCount++;
				diskSize += currScan.length();
			}
			catch(Exception e)
			// 若生成备份文件失败(多数原因是文件夹不存在)，则尝试建立文件夹
			{
				// 取该文件的父文件夹路径
				String storeFilePath = currStore.getAbsolutePath();
				// An absolute path always holds a separator before the file name.
				String parentPath = storeFilePath.substring(0, storeFilePath.lastIndexOf(File.separator));

				// 在本地打开对应的父文件夹，若不存在则创建
				File stFile = new File(parentPath);
				// The retry repeats the same three cases after creating the missing parent
				// folders; a second failure is only logged.
				stFile.mkdirs();

				// 备份该文件
				try
				{
					// 若是图片则生成预览图
					if(imgType.indexOf(ext + "/") > 0)
					{
						ImageUtil.saveToFile(
							(BufferedImage) ImageUtil.getThumbnail(ImageUtil.getImage(filepath), 64),
							storeFilePath);
					}
					else
					// 若是文本则生成文字摘要
					if(textType.indexOf(ext + "/") > 0)
					{
						currStore.createNewFile();
						try(FileWriter fw = new FileWriter(currStore))
						{
							fw.write(new FileUtil().getTextSummary(filepath, 50));
						}
					}
					else
					// 其它的文件类型则直接创建同名文件即可，以便于可视化管理
						currStore.createNewFile();

					filesCount++;
					diskSize += currScan.length();
				}
				// 若备份文件再次失败，则记录该失败事件
				catch(Exception e1)
				{
					MainForm.getInstance().recordError(
						Language.getString("FILE") + " " + currStore.getAbsolutePath() + " "
							+ Language.getString("RECORD_FAIL"));
				}
			}
		}
		else
		// 若扫描的是文件夹，则先尝试创建该文件夹
		{
			// An existing folder is kept. Only a failed mkdirs on a missing folder is reported,
			// and the scan still descends into its children.
			if(!currStore.exists() && !currStore.mkdirs())
			// 若创建文件夹失败，则记录该错误
				MainForm.getInstance().recordError(
					Language.getString("FOLDER") + " " + currStore.getAbsolutePath() + " "
						+ Language.getString("RECORD_FAIL"));

			// listFiles returns null for an unreadable folder, which is treated like an empty one.
			File[] files = currScan.listFiles();

			// 扫描文件夹下所有内容
			if(files == null || files.length <= 0)
				return;

			for(int i = 0; i < files.length; i++)
				scan(files[i].getPath());// 递归扫描
		}
	}

	/**
	 * 开始备份，备份线程
	 */
	public static void start()
	{
		// A second call while a scan runs starts no new thread; it only clears the pause flag,
		// acting as resume.
		if(!isStart)
		{
			isStart = true;

			// 初始化备份日期
			Core.recordDate = System.currentTimeMillis();

			/*
			 * 开始扫描备份
			 */
			new Thread()
			{
				public void run()
				{
					// The totals are reset inside the thread, before scanning, so each run counts
					// from zero.
					Core.filesCount = 0;
					Core.diskSize = 0;

					// 递归调用扫描方法
					scan(Core.CDroot);

					// 保存备份的相关信息
					Parameter params = new Parameter(Core.StorePath + Core.cdLabel + ".properties");
					params.setParam("LABEL", Core.cdLabel);
					params.setParam("RECORD_DATE", Core.recordDate);
					params.setParam("FILES_COUNT", Core.filesCount);
					params.setParam("DISK_SIZE", Core.diskSize);
					params.saveToFile();

					MainForm.getInstance().missionClear();
					// isStart clears only after the properties file is saved and MainForm is told,
					// so start cannot launch a new scan while results are still being written.
					isStart = false;
				}
			}.start();
		}
		else
			isPause = false;
	}

	/**
	 * 暂停备份
	 */
	public static void pause()
	{
		isPause = true;
	}
}
