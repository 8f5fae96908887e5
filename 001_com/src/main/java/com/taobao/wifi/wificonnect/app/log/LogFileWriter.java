package com.taobao.wifi.wificonnect.app.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines ("time tag: message") to taowifi.log in the app's files folder. Lines are
 * written one at a time; a failed write is dropped.
 */
class LogFileWriter {
    private static final String FILE_NAME = "taowifi.log";
    private static LogFileWriter instance;

    private final File file;

    private LogFileWriter(Context context) {
        this.file = context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    static synchronized LogFileWriter getInstance(Context context) {
        if (instance == null || instance.file == null) {
            instance = new LogFileWriter(context);
        }
        return instance;
    }

    synchronized void write(String tag, String message) {
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(time + " " + tag + ": " + message + "\n");
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }
}
