/*
 * Round-trips a folder and a single file through ZipUtil.zip and unzip, and extracts one named
 * entry with unzipFile. Entry names are expected to start with the zipped item's own name, so
 * zipping src and unzipping into out gives out/src/a.txt. Each test works only inside its JUnit
 * temporary folder.
 */
package bratarex.tool.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilTest {
    @TempDir
    Path tmp;

    @Test
    void folderWithEmptySubfolderComesBack() throws Exception {
        // An empty subfolder must come back as a directory, so zip has to store folders that have
        // no files as their own entries.
        Path source = Files.createDirectories(tmp.resolve("src/empty"));
        Files.write(tmp.resolve("src/a.txt"), "hello".getBytes());
        String zip = tmp.resolve("src.zip").toString();

        assertTrue(ZipUtil.zip(tmp.resolve("src").toString(), zip));
        assertTrue(ZipUtil.unzip(zip, tmp.resolve("out").toString()));

        assertTrue(new File(tmp.resolve("out").toFile(), "src/empty").isDirectory());
        assertEquals("hello", new String(Files.readAllBytes(tmp.resolve("out/src/a.txt"))));
        // A missing archive makes unzip return false instead of throwing.
        assertFalse(ZipUtil.unzip(tmp.resolve("missing.zip").toString(), tmp.resolve("out").toString()));

        // A file that cannot be read, here a broken link, makes the zip answer false.
        Files.createSymbolicLink(tmp.resolve("src/gone.txt"), tmp.resolve("nowhere"));
        // createSymbolicLink throws where the file system or the user's rights do not allow links,
        // and the test then fails before this assertion. The zip is written again over the same
        // src.zip.
        assertFalse(ZipUtil.zip(tmp.resolve("src").toString(), zip));
    }

    @Test
    void singleFileIsNamedByItsOwnName() throws Exception {
        Files.write(tmp.resolve("one.txt"), "1".getBytes());
        String zip = tmp.resolve("one.zip").toString();

        assertTrue(ZipUtil.zip(tmp.resolve("one.txt").toString(), zip));
        try (ZipFile file = new ZipFile(zip)) {
            List<String> names = Collections.list(file.entries()).stream().map(e -> e.getName()).collect(Collectors.toList());
            // A single file becomes one entry named by the file alone, with no folder before it.
            assertEquals(List.of("one.txt"), names);
        }
    }

    @Test
    void unzipFileTellsWhetherTheEntryWasThere() throws Exception {
        Files.createDirectories(tmp.resolve("src/sub"));
        Files.write(tmp.resolve("src/sub/b.txt"), "b".getBytes());
        String zip = tmp.resolve("src.zip").toString();
        ZipUtil.zip(tmp.resolve("src").toString(), zip);

        // The entry is named with backslashes and still found, so unzipFile is expected to accept
        // either separator. The file lands under out with its folders kept.
        assertTrue(ZipUtil.unzipFile(zip, "src\\sub\\b.txt", tmp.resolve("out").toString()));
        assertEquals("b", new String(Files.readAllBytes(tmp.resolve("out/src/sub/b.txt"))));
        // An entry that is not in the archive makes unzipFile return false.
        assertFalse(ZipUtil.unzipFile(zip, "src/sub/none.txt", tmp.resolve("out").toString()));
    }
}
