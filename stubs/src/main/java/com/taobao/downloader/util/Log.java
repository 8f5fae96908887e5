/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.util;

/** The downloader's log, to logcat; "{}" in a message takes the next argument. */
public class Log {

    public static void debug(String tag, String msg, Object... args) {
        android.util.Log.d("Downloader." + tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        android.util.Log.w("Downloader." + tag, format(msg, args));
    }

    static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        while (i < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[i++]);
            from = at + 2;
        }
        sb.append(msg.substring(from));
        return sb.toString();
    }
}
