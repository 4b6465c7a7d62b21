/*
 * Empty callbacks for file and folder deletions; subclasses override as needed.
 */
package bratarex.tool.util.file;

import java.io.File;

/**
 * 文件操作监听器
 */
public class FileOperateListener {
	public void onFileDeleted(File file) {
	}
	
	public void onFolderDeleted(File folder) {
	}
}
