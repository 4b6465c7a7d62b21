/*
 * Appends timestamped lines to a daily log file, named by the given path plus ".yyyyMMdd". The
 * constructor normalizes path separators and creates missing parent folders. Each out call opens
 * the file, appends one entry, closes it and swallows any failure. Both out methods are
 * synchronized on the instance, so concurrent calls on one Logger write whole entries one after
 * another.
 */
package bratarex.tool.util.file;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 简易的日志类
 *
 */
public class Logger {
    private String logFilePath;
    private String fileSeparator;

    public Logger(String logFilePath) {
        this.logFilePath = logFilePath;
        this.fileSeparator = System.getProperty("file.separator");
        // If the path contains "/", every "/" becomes the platform separator; otherwise every "\\"
        // does. On Windows, "logs/app.log" becomes "logs\app.log".
        this.logFilePath = this.logFilePath.replace(logFilePath.indexOf("/") < 0 ? "\\" : "/", this.fileSeparator);

        // Only a separator past index 0 names a parent folder, so a bare file name or a path with
        // its separator at index 0 creates nothing.
        if (this.logFilePath.lastIndexOf(fileSeparator) > 0) {
            //确保目录存在
            enableDir(this.logFilePath.substring(0, this.logFilePath.lastIndexOf(fileSeparator)));
        }
    }

    /**
     * Recurses toward the root first, so each missing ancestor is made before the folder below it.
     */
    private void enableDir(String path) {
        if (!new File(path).isDirectory()) {
            if (path.lastIndexOf(fileSeparator) > 0) {
                this.enableDir(path.substring(0, path.lastIndexOf(fileSeparator)));
            }
            new File(path).mkdir();
        }
    }

    /**
     * 打印日志
     *
     * @param msg
     */
    public synchronized void out(Object msg) {
        FileWriter writer = null;
        try {
            Date logTime = new Date();
            // The date suffix is computed on every call, so entries go to a new file once the day
            // changes.
            File logFile = new File(logFilePath + new SimpleDateFormat(".yyyyMMdd").format(new Date()));

            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // Frame 0 of a fresh Throwable is this method, so frame 1 is the caller whose class
            // and method head the line.
            StackTraceElement ste = (new Throwable()).getStackTrace()[1];
            writer = new FileWriter(logFile, true);
            // Each line reads "[HH:mm:ss.SSS] Class.method -> msg" and ends with CR LF.
            writer.write(new SimpleDateFormat("[HH:mm:ss.SSS] ").format(logTime) + ste.getClassName() + "." + ste.getMethodName() + " -> " + msg + "\r\n");
        } catch (Exception e) {

        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public synchronized void out(Object msg, Throwable e) {
        FileWriter writer = null;
        try {
            Date logTime = new Date();
            File logFile = new File(logFilePath + new SimpleDateFormat(".yyyyMMdd").format(new Date()));

            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // The source is taken from where the throwable was raised, or from the caller when the
            // throwable has no stack trace.
            StackTraceElement ste = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : (new Throwable()).getStackTrace()[1];
            writer = new FileWriter(logFile, true);
            // The exception's simple name is the text after the last "." of Class.toString; e.g.
            // "class java.io.IOException" gives "IOException".
            writer.write(new SimpleDateFormat("[HH:mm:ss.SSS] ").format(logTime) + ste.getClassName() + "." + ste.getMethodName() + " -> " + msg + " (" + e.getClass().toString().substring(e.getClass().toString().lastIndexOf(".") + 1) + ": " + e.getMessage() + ")\r\n");
            // Every frame of the throwable follows on its own line, indented by two tabs, with its
            // file name and line number.
            for (int i = 0; i < e.getStackTrace().length; i++) {
                ste = e.getStackTrace()[i];
                writer.write("\t\t" + ste.getClassName() + "." + ste.getMethodName() + " (" + ste.getFileName() + ": " + ste.getLineNumber() + ")\r\n");
            }
        } catch (Exception e1) {

        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e1) {
            }
        }
    }
}
