/*
 * Shared constants: icon, config, key and language file paths, all relative to the working
 * directory, plus the program code. Main passes the equal literals "ScanCD" and "../key" rather
 * than these fields.
 */
package bratarex.application.scanCD;

/*
 * 此处用于统一管理该项目使用的相关静态常量
 */
public class Messages
{
	/*
	 * 本地配置文件路径
	 */

	// 程序图标路径
	public static final String ICON_PATH = "ICON.png";
	// 文件夹图标路径
	public static final String FOLDER_ICON_PATH = "folder.ico";
	// 配置文件路径
	public static final String CONFIG_PATH = "setting.ini";
	// 注册码路径
	public static final String KEY_PATH = "../key";
	// 设置按钮图标路径
	public static final String SETTING_BTN_ICON_PATH = "setting.png";

	/*
	 * 程序语言文件路径
	 */
	public static final String LANG_CN_PATH = "../lang/cn.properties";
	public static final String LANG_EN_PATH = "../lang/en.properties";

	/*
	 * 程序代号
	 */
	public static final String APP_CODE = "ScanCD";
}
