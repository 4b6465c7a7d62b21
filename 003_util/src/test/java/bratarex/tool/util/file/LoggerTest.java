/*
 * Checks that Logger creates missing parent folders and writes to a file named by the given path
 * plus a ".yyyyMMdd" suffix for today. Each line must carry the calling class and method before
 * the message.
 */
package bratarex.tool.util.file;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerTest {
    @TempDir
    Path tmp;

    @Test
    void writesDatedLinesWithTheirSourceInNewFolders() throws Exception {
        Logger logger = new Logger(tmp.resolve("logs/day/app.log").toString());
        logger.out("first");
        logger.out("failed", new IllegalStateException("why"));

        // The expected file name is rebuilt from today's date in the same format.
        Path file = tmp.resolve("logs/day/app.log" + new SimpleDateFormat(".yyyyMMdd").format(new Date()));
        String log = new String(Files.readAllBytes(file));
        assertTrue(log.contains("LoggerTest.writesDatedLinesWithTheirSourceInNewFolders -> first"), log);
        // An exception appears after the message as its simple class name and message in
        // parentheses.
        assertTrue(log.contains("-> failed (IllegalStateException: why)"), log);
    }
}
