/*
 * Tests FileUtil deletion and text summaries inside a JUnit temporary folder. listened() gives a
 * new FileUtil whose listener writes the names of deleted files and folders into the two lists.
 * JUnit creates a new test instance for each test, so the lists hold only that test's deletions.
 * makeTree builds dir/a.txt and dir/sub/b.txt, so each test sees one file at the top level and one
 * a level deeper.
 */
package bratarex.tool.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {
    @TempDir
    Path tmp;

    private final List<String> deletedFiles = new ArrayList<>();
    private final List<String> deletedFolders = new ArrayList<>();

    private FileUtil listened() {
        FileUtil util = new FileUtil();
        util.addFileOperateListener(new FileOperateListener() {
            @Override
            public void onFileDeleted(File file) {
                deletedFiles.add(file.getName());
            }

            @Override
            public void onFolderDeleted(File folder) {
                deletedFolders.add(folder.getName());
            }
        });
        return util;
    }

    private void makeTree() throws Exception {
        Files.createDirectories(tmp.resolve("dir/sub"));
        Files.write(tmp.resolve("dir/a.txt"), new byte[1]);
        Files.write(tmp.resolve("dir/sub/b.txt"), new byte[1]);
    }

    @Test
    void deleteAllFileTellsOfFilesAndKeepsSubfolders() throws Exception {
        makeTree();

        // deleteAllFile removes only the files directly inside dir and reports each one.
        // Subfolders and their contents stay.
        assertTrue(listened().deleteAllFile(tmp.resolve("dir").toString()));

        assertEquals(List.of("a.txt"), deletedFiles);
        assertTrue(Files.exists(tmp.resolve("dir/sub/b.txt")));
        assertFalse(Files.exists(tmp.resolve("dir/a.txt")));
        // A path that names a file, not a folder, makes deleteAllFile return false.
        assertFalse(new FileUtil().deleteAllFile(tmp.resolve("dir/sub/b.txt").toString()));
    }

    @Test
    void deleteRemovesTheWholeTree() throws Exception {
        makeTree();

        assertTrue(listened().delete(tmp.resolve("dir").toString()));

        assertFalse(Files.exists(tmp.resolve("dir")));
        // Both files are reported. The folders come deepest first, sub before dir, because a
        // folder's contents are removed before the folder.
        assertEquals(2, deletedFiles.size());
        assertEquals(List.of("sub", "dir"), deletedFolders);
    }

    @Test
    void textSummaryIsTheFirstCharacters() throws Exception {
        Files.write(tmp.resolve("t.txt"), "光盘 scan of a disc".getBytes());
        Files.write(tmp.resolve("empty.txt"), new byte[0]);

        // The limit counts characters, not bytes: 5 gives the two Chinese characters, the space,
        // 's' and 'c'.
        assertEquals("光盘 sc", new FileUtil().getTextSummary(tmp.resolve("t.txt").toString(), 5));
        // An empty file gives an empty string, tested through the File overload.
        assertEquals("", new FileUtil().getTextSummary(tmp.resolve("empty.txt").toFile(), 5));
        // A directory path gives null instead of a summary.
        assertEquals(null, new FileUtil().getTextSummary(tmp.toString(), 5));
    }
}
