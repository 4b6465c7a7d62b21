package bratarex.tool.util.file;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * 文件操作类
 *
 */
public class FileUtil {
    private ArrayList<FileOperateListener> operations = new ArrayList<FileOperateListener>();

    /**
     * 删除文件或文件夹，包括子文件夹以及文件
     *
     * @param path
     * @return
     */
    public boolean delete(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return loopDelete(file);
        } else {
            return file.delete();
        }
    }

    /**
     * 循环删除文件或者文件夹
     *
     * @param folder
     * @return
     */
    private boolean loopDelete(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder cannot be listed; it is then kept.
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                if (files[i].delete()) {
                    // Listeners are told only about files whose delete succeeded.
                    for (FileOperateListener operation : operations) {
                        operation.onFileDeleted(files[i]);
                    }
                }
            } else if (files[i].isDirectory()) {
                // The subfolder result is ignored; a leftover child makes the non-empty check
                // below return false.
                loopDelete(files[i]);
            }
        }
        // A folder is deleted only once empty; otherwise false is returned and the folder is kept.
        if (folder.listFiles().length == 0) {
            boolean result = folder.delete();
            if (result) {
                for (FileOperateListener operation : operations) {
                    operation.onFolderDeleted(folder);
                }
                return result;
            } else {
                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * 删除指定文件夹下的所有文件，不包括文件夹
     *
     * @param folderPath
     * @return
     */
    public boolean deleteAllFile(String folderPath) {
        File folder = new File(folderPath);

        if (!folder.isDirectory()) {
            return false;
        }

        File[] files = folder.listFiles();
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            // Stops at the first file that fails to delete and returns false, leaving the rest.
            // Subfolders are skipped, and listeners are told only of deleted files.
            if (!files[i].isDirectory() && !files[i].delete()) {
                return false;
            } else if (!files[i].isDirectory()) {
                for (FileOperateListener operation : operations) {
                    operation.onFileDeleted(files[i]);
                }
            }
        }

        return true;
    }

    /**
     * 添加文件操作监听器
     *
     * @param listener
     */
    public void addFileOperateListener(FileOperateListener listener) {
        operations.add(listener);
    }

    /**
     * 删除文件操作监听器
     *
     * @param listener
     */
    public void removeFileOperateListener(FileOperateListener listener) {
        operations.remove(listener);
    }

    //获取文本文件的前若干个字
    public String getTextSummary(String txtFilePath, int length) {
        File txtFile = new File(txtFilePath);
        return getTextSummary(txtFile, length);
    }

    //获取文本文件的前若干个字
    public String getTextSummary(File txtFile, int length) {
        if (!txtFile.isFile()) {
            return null;
        }

        char[] contents = null;

        // The reader is closed whether or not the read succeeds.
        try (FileReader fr = new FileReader(txtFile)) {
            contents = new char[length];
            int count = fr.read(contents, 0, length);
            // read returns -1 for an empty file, so count is clamped to 0, giving "".
            return String.valueOf(contents, 0, Math.max(count, 0));
        } catch (Exception e) {
            return null;
        }
    }

}
