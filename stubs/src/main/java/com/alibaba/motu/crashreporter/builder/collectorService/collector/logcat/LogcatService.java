/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreporter.builder.collectorService.collector.logcat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Reads the last lines of a logcat buffer by running the logcat command. */
public class LogcatService {
    /**
     * @param buffer "" for the main buffer, else the buffer name ("events", "radio", ...)
     * @return the text read, or null when logcat cannot be run
     */
    public static String readLogcat(String buffer, boolean named, int lines, int bufferSize) {
        List<String> cmd = new ArrayList<String>();
        cmd.add("logcat");
        if (named && buffer != null && buffer.length() > 0) {
            cmd.add("-b");
            cmd.add(buffer);
        }
        cmd.add("-d");
        cmd.add("-t");
        cmd.add(String.valueOf(lines));
        Process process = null;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), Math.max(bufferSize, 1024));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
