/*
 * Holds the interface texts as one shared static set; switchLanguage swaps in a newly loaded file
 * only once it has loaded fully, and getString reads whichever set was swapped in last.
 */
package bratarex.tool.util.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 界面语言类，界面文字取自最后载入的语言文件(UTF-8 编码的 key=value 行)
 */
public class Language {
    private static Properties texts = new Properties();

    /**
     * 取当前语言中 key 对应的文字，没有时为 null
     */
    public static String getString(String key) {
        return texts.getProperty(key);
    }

    /**
     * 载入语言文件，替换当前的语言；文件读取失败时保留当前的语言
     */
    public static void switchLanguage(File file) {
        Properties loaded = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            loaded.load(reader);
            // Assigned only after load succeeds, so a failed read leaves the old texts in use.
            texts = loaded;
        } catch (Exception e) {

        }
    }
}
