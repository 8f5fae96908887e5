/*
 * Appends log lines to a single file configured once through static state. Every public writer
 * funnels into logMessage(List), and all methods except getStackString share the class monitor, so
 * writes do not interleave. Nothing is written until init supplies a non-blank file name and tag,
 * and any I/O failure is swallowed.
 */
package com.alipay.security.mobile.module.logger;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class Logger {

    private static String       logDirectory        = "";
    private static String       logFileName         = "";
    private static String       logTag              = "";

    /**
     * 日志文件最大大小
     */
    public static final int MAX_LOG_SIZE = 50 * 1024;

    public Logger() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * userId becomes the tag at the start of every line. An empty directory is accepted, but a
     * blank fileName or userId leaves logging disabled.
     */
    public static synchronized void init(String directory, String fileName,
                                         String userId) {
        logDirectory = directory;
        logFileName = fileName;
        logTag = userId;
    }

    public static synchronized void logMessage(String message) {
        List<String> messages = new ArrayList<String>();
        messages.add(message);
        logMessage(messages);
    }

    public static synchronized void logException(Throwable e) {
        List<String> messages = new ArrayList<String>();
        messages.add(getStackString(e));
        logMessage(messages);
    }

    /**
     * Builds one line from the tag followed by ", message" for each entry. For example, tag "u1"
     * with ["a","b"] gives "u1, a, b" and a newline.
     */
    public static synchronized void logMessage(List<String> messages) {

        if (CommonUtils.isBlank(logFileName) || CommonUtils.isBlank(logTag))
            return;

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(logTag);

        for (String message : messages) {
            stringBuffer.append(", " + message);
        }
        stringBuffer.append("\n");

        FileWriter fileWriter = null;

        try {
            File file = new File(logDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            File logFile = new File(logDirectory, logFileName);

            if (!logFile.exists()) {// log file not exists, create.
                logFile.createNewFile();
            }

            // Adds the file's byte length to the new line's char count. If the sum exceeds 51,200,
            // the file is truncated and restarted with just this line. For instance, a 51,000-byte
            // file plus a 300-char line totals 51,300, so the file is rewritten rather than
            // appended to.
            if (logFile.length() + stringBuffer.length() <= MAX_LOG_SIZE) {// log
                // file
                // length
                // +
                // new
                // append
                // length
                // <=
                // 50
                // kb,
                // append
                // to
                // this
                // file
                fileWriter = new FileWriter(logFile, true);
            } else {// log file length > 50 kb, re-create
                fileWriter = new FileWriter(logFile);
            }

            fileWriter.write(stringBuffer.toString());
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {// failed to create this log file ,but don't
            // crash
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Returns the full printed stack trace, or an empty string for null.
     */
    public static String getStackString(Throwable e) {

        if (e != null) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
        return "";
    }
}
