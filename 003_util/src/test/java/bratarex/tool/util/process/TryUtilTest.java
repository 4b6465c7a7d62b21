/*
 * Tests TryUtil's trial day count and machine code. Before each test user.home points at a JUnit
 * temporary folder, so the first-run record for ScanCD is expected at .ScanCD.trial there. key
 * names a file that exists only when a test writes it. firstRunDaysAgo stores an ISO date such as
 * one that is 10 days before today.
 */
package bratarex.tool.util.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TryUtilTest {
    @TempDir
    Path home;

    private Path firstRun;
    private String key;

    @BeforeEach
    void pointHomeHere() {
        // This keeps the trial records out of the real home folder of the user running the tests.
        System.setProperty("user.home", home.toString());
        firstRun = home.resolve(".ScanCD.trial");
        key = home.resolve("key").toString();
    }

    private void firstRunDaysAgo(int days) throws Exception {
        Files.write(firstRun, LocalDate.now().minusDays(days).toString().getBytes());
    }

    @Test
    void trialCountsDownFromTheFirstRun() throws Exception {
        // The first call creates the record with today's date and gives all 30 days, and a second
        // call on the same day still gives 30.
        assertEquals(30, TryUtil.datesTry(30, "ScanCD", key));
        assertEquals(LocalDate.now().toString(), new String(Files.readAllBytes(firstRun)));
        assertEquals(30, TryUtil.datesTry(30, "ScanCD", key));

        firstRunDaysAgo(10);
        // A first run 10 days ago gives 30 - 10 = 20. At 31 days the count stops at 0 and does not
        // go negative.
        assertEquals(20, TryUtil.datesTry(30, "ScanCD", key));
        firstRunDaysAgo(31);
        assertEquals(0, TryUtil.datesTry(30, "ScanCD", key));
    }

    @Test
    void trialIsKeptPerProgram() throws Exception {
        firstRunDaysAgo(31);
        // Records are kept per program name, so OtherApp, with no record, still gets all 30 days.
        assertEquals(30, TryUtil.datesTry(30, "OtherApp", key));
        assertEquals(0, TryUtil.datesTry(30, "ScanCD", key));
    }

    @Test
    void wrongKeyOrUnreadableDateGivesNoMoreDays() throws Exception {
        firstRunDaysAgo(31);
        Files.write(home.resolve("key"), "not-a-key".getBytes());
        // A key file holding text that is not a valid key does not extend the trial.
        assertEquals(0, TryUtil.datesTry(30, "ScanCD", key));

        Files.write(firstRun, "garbage".getBytes());
        // A record that cannot be parsed as a date gives 0 days, not a new trial.
        assertEquals(0, TryUtil.datesTry(30, "ScanCD", key));

        firstRunDaysAgo(-100);
        // A first run 100 days in the future gives 30, not 130, so the days left never exceed the
        // trial length.
        assertEquals(30, TryUtil.datesTry(30, "ScanCD", key));
    }

    @Test
    void machineCodeIsStableAndPerProgram() {
        String code = TryUtil.getMachineCode("ScanCD");
        // The code must be 32 uppercase hex digits, the same on repeated calls for one program and
        // different for another program name.
        assertTrue(code.matches("[0-9A-F]{32}"), code);
        assertEquals(code, TryUtil.getMachineCode("ScanCD"));
        assertTrue(!code.equals(TryUtil.getMachineCode("OtherApp")));
    }
}
