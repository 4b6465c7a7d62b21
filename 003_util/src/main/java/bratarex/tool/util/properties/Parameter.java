/*
 * Keeps one properties file in memory: the constructor loads it if it can, getParam and setParam
 * work on the copy, and nothing reaches disk until saveToFile rewrites the whole file.
 */
package bratarex.tool.util.properties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 参数文件类，读写 UTF-8 编码的 properties 文件
 */
public class Parameter {
    private String filePath;
    private Properties params = new Properties();

    /**
     * 文件存在时读入其中的参数
     * @param filePath 参数文件路径
     */
    public Parameter(String filePath) {
        this.filePath = filePath;
        // A missing or unreadable file is ignored and the parameters start empty.
        try (Reader reader = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8)) {
            params.load(reader);
        } catch (Exception e) {

        }
    }

    public String getParam(String key) {
        return params.getProperty(key);
    }

    public void setParam(String key, Object value) {
        // The value is stored through String.valueOf, so null is saved as the text null.
        params.setProperty(key, String.valueOf(value));
    }

    /**
     * 将所有参数写回参数文件
     */
    public void saveToFile() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8)) {
            // Properties.store writes a date comment line before the entries; write failures are
            // ignored.
            params.store(writer, null);
        } catch (Exception e) {

        }
    }
}
