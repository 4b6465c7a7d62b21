/*
 * Packs a file or folder tree into a zip archive, and extracts either all entries or one named
 * entry, answering true or false. zip opens the output stream chain and hands it to compressDir,
 * which walks the tree and passes each file to compressFile. Entry names are absolute paths with
 * the source's parent folder cut off, so the archive's top level is the source itself. Extraction
 * writes entries under the target folder, skipping any entry whose canonical path would land
 * outside it.
 */
package bratarex.tool.util.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    
    /**
     * 压缩文件（文件夹）
     * @param sourcePath    待压缩的文件路径
     * @param targetZipFilePath  生成的zip文件存在路径（包括文件名）
     * @return
     */
    public static boolean zip(String sourcePath, String targetZipFilePath) {
        ZipOutputStream zos = null;
        try {
            File outputFile = new File(targetZipFilePath);//定义压缩文件名称
            // The target file is created when missing, and a failed creation answers false. A
            // missing source also answers false, even after the target has been created here.
            if(outputFile.exists() || outputFile.createNewFile()) {
                File inputFile = new File(sourcePath);//定义待压缩文件名
                if (inputFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
                    zos = new ZipOutputStream(cos);

                    String baseDir = inputFile.getAbsolutePath();
                    if (inputFile.isDirectory()) {
                        // The prefix is the source's parent path with its trailing separator. For
                        // source "/data/docs" the prefix is "/data/", so "/data/docs/a.txt" is
                        // stored as "docs/a.txt".
                        compressDir(inputFile, zos, baseDir.substring(0, baseDir.lastIndexOf(File.separator) + 1));
                    } else {
                        // A single file's entry is named by the file's own name.
                        compressFile(inputFile, zos, baseDir.substring(0, baseDir.lastIndexOf(File.separator) + 1));
                    }

                    zos.flush();
                    // Closing the zip stream writes the archive's closing directory, and without
                    // it the file is not a readable zip.
                    zos.close();
                    cos.close();
                    fos.close();
                    return true;
                }
            }
        } catch (Exception e) {
            // A read or write failure closes the archive and answers false.
            try {
                if (zos != null) {
                    zos.close();
                }
            } catch (Exception ex) {
            }
        }

        return false;
    }

    /**
     * 压缩文件
     * @param inputFile 待压缩的文件
     * @param zos
     * @param dir   待压缩的文件的基础目录
     */
    private static void compressFile(File inputFile, ZipOutputStream zos, String dir) throws IOException {
        BufferedInputStream bis = null;
        try {
            // The name keeps the platform separator, so on Windows names contain "\\". unzipFile
            // normalizes this before comparing names.
            ZipEntry entry = new ZipEntry(inputFile.getAbsolutePath().substring(dir.length()));
            zos.putNextEntry(entry);
            bis = new BufferedInputStream(new FileInputStream(inputFile));
            byte[] data = new byte[1024];
            int count = 0;

            // Copies in 1 KB chunks until read returns -1 at the end of the file.
            while ((count=bis.read(data, 0, 1024)) != -1) {
                zos.write(data, 0, count);
            }

            // The entry must be closed before the next putNextEntry starts another one.
            zos.closeEntry();
        } finally {
            // The source is closed on failure too, and zip then answers false.
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 压缩文件夹
     * @param dir  待压缩的文件夹
     * @param zos
     * @param baseDir    待压缩的文件夹的基础目录，即相对于基础目录的路径
     */
    private static void compressDir(File dir, ZipOutputStream zos, String baseDir) throws IOException {
        // listFiles gives null for a folder that cannot be listed, and such a folder is stored
        // like an empty one.
        File[] files = dir.listFiles();

        // 空文件夹的处理
        if (files == null || files.length < 1) {
            // An empty folder still gets an entry so it survives extraction. The trailing "/"
            // marks it as a folder.
            ZipEntry entry = new ZipEntry(dir.getAbsolutePath().substring(baseDir.length()) + "/");

            zos.putNextEntry(entry);
            zos.closeEntry();

            return;
        }

        // 遍历文件以及文件夹
        for (File file : files) {
            if (file.isDirectory()) {
                // The same prefix is passed down at every level, so nested names stay relative to
                // the source's parent folder.
                compressDir(file, zos, baseDir);
            } else {
                compressFile(file, zos, baseDir);
            }
        }
    }

    /**
     * 解压压缩包
     * @param sourceZipFilePath  待解压的压缩文件名
     * @param targetFolderPath  解压到的目标文件夹
     * @return
     */
    public static boolean unzip(String sourceZipFilePath, String targetFolderPath) {
        File zipFile = new File(sourceZipFilePath);
        // A missing archive, or a path naming a folder, answers false before anything is created.
        if (!zipFile.exists() || zipFile.isDirectory()) {
            return false;
        }

        File outputDir = new File(targetFolderPath);
        // The target folder is created with all its missing parents.
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            return false;
        }

        try {
            CheckedInputStream cis = new CheckedInputStream(new FileInputStream(zipFile), new CRC32());
            ZipInputStream zis = new ZipInputStream(cis);
            ZipEntry entry = null;
            String baseDir = outputDir.getAbsolutePath();

            while ((entry = zis.getNextEntry()) != null) {
                // The entry name is appended raw, so a name such as "../x" can point outside the
                // target and is caught by the check below.
                File destFile = new File(baseDir + File.separator + entry.getName());
                // 跳过指向目标文件夹之外的条目
                if (!destFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }
                if (!entry.isDirectory()) {
                    // Parent folders are made here because a file entry can come before its folder
                    // entry, or have none at all.
                    destFile.getParentFile().mkdirs();
                    destFile.createNewFile();

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
                    byte[] data = new byte[1024];
                    int count = 0;

                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((count=zis.read(data, 0, 1024)) != -1) {
                        bos.write(data, 0, count);
                    }

                    bos.close();
                } else {
                    destFile.mkdirs();
                }

                zis.closeEntry();
            }

            cis.close();
            zis.close();
            // Answers true even when some entries were skipped by the path check.
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 解压指定压缩包的指定文件
     *
     * @param sourceZipFilePath  待解压的压缩文件名
     * @param zipEntryName  指定的文件名称
     * @param targetFolderPath   解压到的目标文件夹
     * @return
     */
    public static boolean unzipFile(String sourceZipFilePath, String zipEntryName, String targetFolderPath) {
        File zipFile = new File(sourceZipFilePath);
        if (!zipFile.exists() || zipFile.isDirectory()) {
            return false;
        }

        File outputDir = new File(targetFolderPath);
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            return false;
        }

        // A null or blank entry name answers false, but only after the target folder may already
        // have been created above.
        if (zipEntryName == null || zipEntryName.trim().length() == 0) {
            return false;
        }

        try {
            CheckedInputStream cis = new CheckedInputStream(new FileInputStream(zipFile), new CRC32());
            ZipInputStream zis = new ZipInputStream(cis);
            ZipEntry entry = null;
            String baseDir = outputDir.getAbsolutePath();

            // Both the requested name and each entry name use "/" for comparison, so an entry
            // stored with "\\" still matches.
            zipEntryName = zipEntryName.replace("\\", "/");
            boolean written = false;

            while ((entry = zis.getNextEntry()) != null) {
                if (!entry.getName().replace("\\", "/").equals(zipEntryName)) {
                    // Entries that do not match are passed over; the next getNextEntry moves past
                    // their data.
                    continue;
                }

                File destFile = new File(baseDir + File.separator + entry.getName());
                // 跳过指向目标文件夹之外的条目
                if (!destFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }

                if (!entry.isDirectory()) {
                    destFile.getParentFile().mkdirs();
                    destFile.createNewFile();

                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
                    byte[] data = new byte[1024];
                    int count = 0;

                    while ((count=zis.read(data, 0, 1024)) != -1) {
                        bos.write(data, 0, count);
                    }

                    bos.close();
                } else {
                    destFile.mkdirs();
                }
                // Set only for a matching entry that passes the path check, so the result is false
                // when no entry was written. A repeated matching name is written again over the
                // earlier file.
                written = true;

                zis.closeEntry();
            }

            cis.close();
            zis.close();

            return written;
        } catch (Exception e) {

        }

        return false;
    }

    public static void main(String[] args) {
        // Sample call that extracts a fixed Windows archive into a folder beside it.
        unzip("C:\\Users\\Administrator\\Projects\\test.zip", "C:\\Users\\Administrator\\Projects\\1");
    }

}
