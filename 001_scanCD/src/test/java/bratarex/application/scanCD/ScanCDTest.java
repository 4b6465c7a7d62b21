/*
 * Starts the whole program through Main.main with user.home moved to a temporary folder, builds a
 * fake drive as a folder named "E:" in the working directory, and then works the real Swing
 * windows the way a user would. Components are found by walking the component tree by type, by
 * text taken from the language files or by position, and dialogs are answered from the test thread
 * while the event thread waits on them. The tests share the static form, home and store, so they
 * must run in @Order: test 2 leaves the interface in English, which every later lookup by English
 * text needs, and MYDISC from test 6 is rescanned in test 7 and deleted in test 9.
 */
package bratarex.application.scanCD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import bratarex.application.scanCD.forms.HelpForm;
import bratarex.application.scanCD.forms.MainForm;
import bratarex.application.scanCD.forms.RecordForm;
import bratarex.application.scanCD.forms.RegisterForm;
import bratarex.tool.util.file.FileUtil;

/**
 * Runs the program as Main starts it, in target/run (its folder) with ../lang beside it, and
 * uses it through its windows in order: start, language, windows, scan, records.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScanCDTest {
    /**
     * Static so one folder serves all the ordered tests; it becomes user.home, where the trial
     * start file is written.
     */
    @TempDir
    static Path home;
    /**
     * Store path for the scans: each label becomes a mirrored folder plus a label.properties
     * record here.
     */
    @TempDir
    static Path store;
    private static MainForm form;
    /**
     * Paths are relative to the working directory; a missing language file throws from load and
     * fails class initialization.
     */
    private static Properties cn = load("../lang/cn.properties");
    private static Properties en = load("../lang/en.properties");

    private static Properties load(String path) {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            // Rethrown unchecked so load can be called from the static field initializers.
            throw new IllegalStateException(e);
        }
        return properties;
    }

    @BeforeAll
    static void startTheProgram() throws Exception {
        // Set before the program starts so the trial date file lands in the temporary home; test 1
        // finds .ScanCD.trial there and a fresh 30-day trial in the title.
        System.setProperty("user.home", home.toString());
        // Without a saved setting.ini the program starts with its defaults, which test 1 expects
        // to be Chinese.
        new File("setting.ini").delete();

        // Drive E is the folder "E:" in the program's folder.
        new FileUtil().delete("E:");
        // The disc holds four readable files plus broken.jpg, which is not an image: the scan
        // later records FILES_COUNT 4 and lists broken.jpg as an error. The text is 61 characters
        // long, the figure added into DISK_SIZE.
        Files.createDirectories(Path.of("E:", "sub"));
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", new File("E:/photo.png"));
        // RGB rather than ARGB, since ImageIO's JPEG writer does not write images with an alpha
        // channel.
        ImageIO.write(new BufferedImage(120, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File("E:/sub/pic.jpg"));
        Files.writeString(Path.of("E:", "notes.txt"), "The quick brown fox jumps over the lazy dog, again and again.");
        Files.write(Path.of("E:", "data.bin"), new byte[1000]);
        Files.writeString(Path.of("E:", "broken.jpg"), "not an image");

        Main.main(new String[0]);
        // An empty invokeAndWait returns only after the event thread has run everything queued
        // before it during startup, so the form fetched next is built.
        onEdt(() -> { });
        form = MainForm.getInstance();
    }

    private static void onEdt(Runnable r) throws Exception {
        // Blocks until the event thread has run r; anything r throws comes back as
        // InvocationTargetException and fails the calling test.
        SwingUtilities.invokeAndWait(r);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms at most 400 times, about 20 seconds; the final assert fails if the
        // condition is still false then.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first walk in component order; a matching container is both collected and searched, so
     * nested matches are found too. Items inside a JMenu live in its popup and are not reached
     * this way.
     */
    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    private static <T> T find(Container root, Class<T> type, Predicate<T> which) {
        // Null when nothing matches, so a caller that uses the result at once fails with
        // NullPointerException.
        return all(root, type).stream().filter(which).findFirst().orElse(null);
    }

    private static JButton button(String key) {
        // Matches the English text with contains, so it only finds buttons once test 2 has
        // switched to English; String.valueOf turns a button with no text into "null" instead of
        // throwing.
        return find(form.getContentPane(), JButton.class, b -> String.valueOf(b.getText()).contains(en.getProperty(key)));
    }

    private static JTextField field(int y) {
        // Fields are told apart by y position: 50 is the store path and 80 the label, as the tests
        // use them.
        return find(form, JTextField.class, f -> f.getY() == y);
    }

    private static Window shown(Class<?> type) {
        // First window of that type that is on screen, or null.
        return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null);
    }

    private static void close(Window window) throws Exception {
        // Sends the same event as the title bar's close box, so the window's own close handling
        // runs.
        onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    /** Shows the settings button's menu and clicks the item with this text, in it or under "...". */
    private static void settingsItem(String text) throws Exception {
        // The settings button is the one with an icon and a width of 20 px; clicking it shows its
        // popup.
        onEdt(() -> find(form.getContentPane(), JButton.class, b -> b.getIcon() != null && b.getWidth() == 20).doClick());
        onEdt(() -> {
            // After the click the popup is the first element of the menu selection path.
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            List<JMenuItem> items = all(menu, JMenuItem.class);
            // Items under a submenu are held in that submenu's own popup and are reached only
            // through getMenuComponents.
            for (JMenu more : all(menu, JMenu.class)) {
                Arrays.stream(more.getMenuComponents()).filter(JMenuItem.class::isInstance).forEach(c -> items.add((JMenuItem) c));
            }
            // The selection is cleared so the popup closes before the item's action runs.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            // Needs the exact text; with no such item, get throws NoSuchElementException.
            items.stream().filter(i -> text.equals(i.getText())).findFirst().get().doClick();
        });
    }

    /** Clicks, then reads the question it asks and answers it: YES_OPTION, or null to close it. */
    private static String answer(AbstractButton button, Integer answer) throws Exception {
        // invokeLater, because a modal dialog keeps doClick running on the event thread until it
        // closes; waiting for it here would hang before the answer could be given.
        SwingUtilities.invokeLater(button::doClick);
        waitFor(() -> shown(JDialog.class) != null);
        JDialog dialog = (JDialog) shown(JDialog.class);
        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
        if (answer == null) {
            close(dialog);
        } else {
            // Setting the pane's value closes its dialog as if that button had been pressed.
            onEdt(() -> pane.setValue(answer));
        }
        waitFor(() -> !dialog.isShowing());
        // The message is returned so the caller can compare it with the language file's text.
        return (String) pane.getMessage();
    }

    private static Properties record(String label) {
        return load(store.resolve(label + ".properties").toString());
    }

    private static boolean completed() {
        // A finished scan shows the COMPLETED label and enables the drive box again.
        return find(form, JLabel.class, l -> en.getProperty("COMPLETED").equals(l.getText())) != null
            && find(form, JComboBox.class, c -> true).isEnabled();
    }

    private static void scanAndWait(String label) throws Exception {
        // The label goes in first; the record file named after it is what the wait looks for.
        onEdt(() -> field(80).setText(label));
        onEdt(() -> button("START_SCAN").doClick());
        waitFor(() -> store.resolve(label + ".properties").toFile().exists() && completed());
        // Core clears its running flag just after telling the form.
        Thread.sleep(300);
    }

    @Test
    @Order(1)
    void startsInChineseWithTheTrialDaysInTheTitle() {
        assertTrue(form.isShowing());
        // A fresh trial: TRIAL_DAY and the 30 days left appear in brackets after the title.
        assertEquals(cn.getProperty("APP_TITLE") + "(" + cn.getProperty("TRIAL_DAY") + " 30)", form.getTitle());
        assertTrue(find(form, JLabel.class, l -> cn.getProperty("DRIVER").equals(l.getText())) != null);
        assertTrue(Files.exists(home.resolve(".ScanCD.trial")));
    }

    @Test
    @Order(2)
    void settingsMenuSwitchesEveryLabel() throws Exception {
        // Each language item is named in the language it switches to, so these texts are literal,
        // not taken from the property files.
        settingsItem("Switch to English");
        List<String> english = all(form, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
        assertTrue(english.containsAll(List.of(en.getProperty("DRIVER"), en.getProperty("STORE_PATH"),
            en.getProperty("LABEL"), en.getProperty("SURR_STATUS"), en.getProperty("ERR_MSG"))), english.toString());
        assertEquals(en.getProperty("APP_TITLE"), form.getTitle());

        settingsItem("切换界面为中文");
        assertTrue(find(form.getContentPane(), JButton.class, b -> cn.getProperty("START_SCAN").equals(b.getText())) != null);
        assertEquals(cn.getProperty("APP_TITLE"), form.getTitle());

        // The rest runs in English; the scan saves the choice in setting.ini.
        settingsItem("Switch to English");
    }

    @Test
    @Order(3)
    void registerAndHelpShowTheirTexts() throws Exception {
        settingsItem(en.getProperty("REGISTER"));
        Window register = shown(RegisterForm.class);
        String code = find((Container) register, JTextField.class, f -> true).getText();
        // 32 upper-case hex digits, the shape of an MD5 digest from TryUtil.getMachineCode,
        // followed by "-ScanCD".
        assertTrue(code.matches("[0-9A-F]{32}-ScanCD"), code);
        List<String> texts = all((Container) register, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
        assertTrue(texts.containsAll(List.of(en.getProperty("MAC_CODE"), en.getProperty("MSG_REGISTER_HELP_1"),
            en.getProperty("MSG_REGISTER_HELP_2"), en.getProperty("MSG_REGISTER_HELP_3"))), texts.toString());
        close(register);
        assertFalse(register.isShowing());

        settingsItem(en.getProperty("HELP"));
        String help = find((Container) shown(HelpForm.class), JLabel.class, l -> l.getText().startsWith("<html>")).getText();
        // The help page is HTML and must name the program and contain no question marks.
        assertTrue(help.contains(en.getProperty("APP_TITLE")) && !help.contains("?"), help);
        close(shown(HelpForm.class));
    }

    @Test
    @Order(4)
    void startRefusesAMissingLabelOrPathAndAPlainFile() throws Exception {
        // A plain file where a folder is expected; the third refusal, MSG_PATH_INVALID, is for it.
        File plainFile = Files.createFile(home.resolve("plain.txt")).toFile();
        onEdt(() -> {
            field(50).setText(store.toString());
            // A label of only a space counts as missing.
            field(80).setText(" ");
        });
        assertEquals(en.getProperty("MSG_INPUT_LABEL"), answer(button("START_SCAN"), null));
        onEdt(() -> {
            field(50).setText("");
            field(80).setText("MYDISC");
        });
        assertEquals(en.getProperty("MSG_INPUT_PATH"), answer(button("START_SCAN"), null));
        onEdt(() -> field(50).setText(plainFile.getPath()));
        assertEquals(en.getProperty("MSG_PATH_INVALID"), answer(button("START_SCAN"), null));
        // None of the refused starts made the MYDISC folder.
        assertFalse(store.resolve("MYDISC").toFile().exists());
    }

    @Test
    @Order(5)
    void expandButtonShowsAndHidesTheErrorList() throws Exception {
        onEdt(() -> button("EXPAN").doClick());
        // Expanding grows the window to 400 px to show the error list; packing up returns it to
        // 165 px.
        assertEquals(400, form.getHeight());
        onEdt(() -> button("PACKUP").doClick());
        assertEquals(165, form.getHeight());
    }

    @Test
    @Order(6)
    void scanMirrorsTheDiscAndRecordsIt() throws Exception {
        long before = System.currentTimeMillis();
        onEdt(() -> {
            // Drive E, which the program reads from the "E:" folder set up before start.
            find(form, JComboBox.class, c -> true).setSelectedItem("E");
            field(50).setText(store.toString());
        });
        scanAndWait("MYDISC");

        Path disc = store.resolve("MYDISC");
        // Images become thumbnails within 64 px in their own format: 200x100 scales by 0.32 to
        // 64x32, and 120x300 scales by 64/300 to 25.6, rounded to 26, by 64.
        assertEquals(List.of(64, 32, "png"), image(disc.resolve("photo.png")));
        assertEquals(List.of(26, 64, "JPEG"), image(disc.resolve("sub/pic.jpg")));
        // Text keeps its first 50 characters, so the 61-character line ends at "again".
        assertEquals("The quick brown fox jumps over the lazy dog, again", Files.readString(disc.resolve("notes.txt")));
        // Other files are copied empty, and a file that cannot be read as an image is not copied
        // at all.
        assertEquals(0, Files.size(disc.resolve("data.bin")));
        assertFalse(Files.exists(disc.resolve("broken.jpg")));

        String error = (String) find(form, JList.class, l -> true).getModel().getElementAt(0);
        // The failure is the first entry in the error list, naming the file and ending with
        // RECORD_FAIL.
        assertTrue(error.startsWith(en.getProperty("FILE") + " ") && error.contains("broken.jpg")
            && error.endsWith(en.getProperty("RECORD_FAIL")), error);

        Properties record = record("MYDISC");
        assertEquals("MYDISC", record.getProperty("LABEL"));
        assertEquals("4", record.getProperty("FILES_COUNT"));
        // DISK_SIZE adds the sizes of the four recorded source files, 61 bytes of text and 1000 of
        // data among them; broken.jpg is not counted.
        long size = Files.size(Path.of("E:/photo.png")) + Files.size(Path.of("E:/sub/pic.jpg")) + 61 + 1000;
        assertEquals(String.valueOf(size), record.getProperty("DISK_SIZE"));
        assertTrue(Long.parseLong(record.getProperty("RECORD_DATE")) >= before);

        assertTrue(field(50).isEnabled() && field(80).isEnabled());
        Properties settings = load("setting.ini");
        // The scan saved its settings: the store path with a trailing separator, the English
        // language file and the drive.
        assertEquals(store + File.separator, settings.getProperty("STORE_PATH"));
        assertEquals("../lang/en.properties", settings.getProperty("LANG_FILE"));
        assertEquals("4", settings.getProperty("CD_DRV"));
    }

    private static List<Object> image(Path path) throws Exception {
        // Width and height come from the decoded image and the format from the reader ImageIO
        // picks by content, so a .jpg must really hold JPEG data.
        BufferedImage image = ImageIO.read(path.toFile());
        try (ImageInputStream in = ImageIO.createImageInputStream(path.toFile())) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            return List.of(image.getWidth(), image.getHeight(), reader.getFormatName());
        }
    }

    @Test
    @Order(7)
    void rescanGoesAheadOnlyOnYes() throws Exception {
        String recorded = record("MYDISC").getProperty("RECORD_DATE");
        // Closing the rescan question counts as no: after 300 ms the record date is unchanged and
        // start is still offered.
        assertEquals(en.getProperty("MSG_RESCEN"), answer(button("START_SCAN"), null));
        Thread.sleep(300);
        assertEquals(recorded, record("MYDISC").getProperty("RECORD_DATE"));
        assertTrue(button("START_SCAN") != null);

        // Yes rescans, and the wait ends when a new record date is written and the scan is done.
        answer(button("START_SCAN"), JOptionPane.YES_OPTION);
        waitFor(() -> !recorded.equals(record("MYDISC").getProperty("RECORD_DATE")) && completed());
        Thread.sleep(300);
    }

    @Test
    @Order(8)
    void pauseHoldsTheScanUntilStartIsPressedAgain() throws Exception {
        // With Core.pause called first and PAUSE_SCAN pressed after start, nothing is written
        // within 300 ms; scanAndWait then presses start again and the scan finishes with the same
        // four files.
        Core.pause();
        onEdt(() -> {
            field(80).setText("PAUSED");
            button("START_SCAN").doClick();
        });
        onEdt(() -> button("PAUSE_SCAN").doClick());
        Thread.sleep(300);
        assertFalse(store.resolve("PAUSED").toFile().exists());

        scanAndWait("PAUSED");
        assertEquals("4", record("PAUSED").getProperty("FILES_COUNT"));
    }

    private static List<CDbean> discs() {
        // Each CDbean in the records window's explorer stands for one stored record.
        return all(RecordForm.instance.getExplorer(), CDbean.class);
    }

    private static List<String> infoTexts() {
        // CDbean entries are labels too, so they are left out to keep only the info panel's texts.
        return all(RecordForm.instance.getContentPane(), JLabel.class).stream()
            .filter(l -> !(l instanceof CDbean)).map(JLabel::getText).collect(Collectors.toList());
    }

    @Test
    @Order(9)
    void recordsWindowListsSelectsAndDeletes() throws Exception {
        settingsItem(en.getProperty("VIEW"));
        assertTrue(RecordForm.instance.isShowing());
        assertEquals(List.of("MYDISC", "PAUSED"), discs().stream().map(CDbean::getLabel).sorted().collect(Collectors.toList()));

        CDbean disc = discs().stream().filter(d -> d.getLabel().equals("MYDISC")).findFirst().get();
        // Pressing inside the disc icon selects it and fills the info labels with the record's
        // values.
        onEdt(() -> disc.dispatchEvent(new MouseEvent(disc, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        Properties record = record("MYDISC");
        // RECORD_DATE is milliseconds, shown with the language's DATE_FORMAT pattern.
        String date = new SimpleDateFormat(en.getProperty("DATE_FORMAT")).format(new Date(Long.parseLong(record.getProperty("RECORD_DATE"))));
        assertTrue(infoTexts().containsAll(List.of("MYDISC", date, "4", record.getProperty("DISK_SIZE"))), infoTexts().toString());
        Component space = RecordForm.instance.getExplorer().getViewport().getView();
        // A press on empty space at 500,300 clears the selection and its info.
        onEdt(() -> space.dispatchEvent(new MouseEvent(space, MouseEvent.MOUSE_PRESSED, 0, 0, 500, 300, 1, false, MouseEvent.BUTTON1)));
        assertFalse(infoTexts().contains("MYDISC"));

        JMenuItem delete = find(disc.getComponentPopupMenu(), JMenuItem.class, i -> en.getProperty("DELETE").equals(i.getText()));
        // Closing the delete question keeps the record's folder and files.
        assertEquals(en.getProperty("MSG_DEL"), answer(delete, null));
        Thread.sleep(300);
        assertTrue(store.resolve("MYDISC/notes.txt").toFile().exists());

        answer(delete, JOptionPane.YES_OPTION);
        // Yes removes the folder from the store and the icon from the window.
        waitFor(() -> !store.resolve("MYDISC").toFile().exists() && discs().size() == 1);

        close(RecordForm.instance);
        assertFalse(RecordForm.instance.isShowing());
        assertTrue(form.isShowing());
        // Reopened, the window lists only PAUSED.
        settingsItem(en.getProperty("VIEW"));
        assertEquals(List.of("PAUSED"), discs().stream().map(CDbean::getLabel).collect(Collectors.toList()));
    }
}
