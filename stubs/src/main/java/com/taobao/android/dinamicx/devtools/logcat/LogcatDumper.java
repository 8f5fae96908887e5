/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.logcat;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the device log ("logcat -v brief") on a thread and hands the lines that contain any
 * rule's text to the listener, with their level (android.util.Log priorities).
 */
public class LogcatDumper {

    /** A line matches when it contains the value. */
    public static class Rule {
        public final String key;
        public final String value;

        public Rule(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** One log line. */
    public static class LogInfo {
        public final int level;
        public final String message;

        public LogInfo(int level, String message) {
            this.level = level;
            this.message = message;
        }
    }

    /** Hears the matching lines. */
    public interface OnLogReceivedListener {
        void onReceived(List<LogInfo> logInfoList);
    }

    private final List<Rule> rules;
    private final OnLogReceivedListener listener;
    private volatile Process process;
    private volatile boolean running;

    LogcatDumper(List<Rule> rules, OnLogReceivedListener listener) {
        this.rules = rules;
        this.listener = listener;
    }

    public void beginDump() {
        if (running) {
            return;
        }
        running = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                dump();
            }
        }, "dx-logcat");
        thread.setDaemon(true);
        thread.start();
    }

    private void dump() {
        try {
            process = new ProcessBuilder("logcat", "-v", "brief").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while (running && (line = reader.readLine()) != null) {
                if (matches(line) && listener != null) {
                    listener.onReceived(Collections.singletonList(new LogInfo(level(line), line)));
                }
            }
        } catch (IOException e) {
            Log.w("LogcatDumper", "logcat unavailable: " + e);
        } finally {
            running = false;
        }
    }

    private boolean matches(String line) {
        for (Rule rule : rules) {
            if (rule.value != null && line.contains(rule.value)) {
                return true;
            }
        }
        return false;
    }

    private static int level(String line) {
        switch (line.isEmpty() ? ' ' : line.charAt(0)) {
            case 'V':
                return Log.VERBOSE;
            case 'D':
                return Log.DEBUG;
            case 'I':
                return Log.INFO;
            case 'W':
                return Log.WARN;
            case 'E':
                return Log.ERROR;
            default:
                return Log.ASSERT;
        }
    }

    public void destroy() {
        running = false;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    static List<Rule> copy(List<Rule> rules) {
        return new ArrayList<>(rules);
    }
}
