/*
 * Formats log messages into bordered boxes and sends each row to the settings' log tool at the
 * chosen priority. Each level method goes through log, which reads and clears the per-thread
 * overrides set by t and stops when the level is NONE. It then prints the top border, the thread
 * name, the calling methods from printMethods, the message rows in chunks and the bottom border.
 * json and xml re-indent their input before passing it to d.
 */
package com.taobao.quatavio.logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Prints each message in a box: the thread, the calling methods (as many as the settings or a
 * one-time {@link #t} ask for), then the message, split into lines and into chunks the system log
 * takes whole.
 */
final class LoggerPrinter implements Printer {

    /**
     * These match android.util.Log's values (VERBOSE 2 to ASSERT 7); print maps each to a log tool
     * method, and any other value prints as debug.
     */
    private static final int DEBUG = 3;
    private static final int ERROR = 6;
    private static final int ASSERT = 7;
    private static final int INFO = 4;
    private static final int VERBOSE = 2;
    private static final int WARN = 5;

    /** The system log cuts longer entries. */
    private static final int CHUNK_SIZE = 4000;
    private static final int JSON_INDENT = 2;

    /**
     * Every row of a box starts with SIDE and sits between TOP and BOTTOM, with MIDDLE separating
     * the thread, methods and message parts.
     */
    private static final String TOP = "╔════════════════════════════════════════════════════════════";
    private static final String BOTTOM = "╚════════════════════════════════════════════════════════════";
    private static final String MIDDLE = "╟────────────────────────────────────────────────────────────";
    private static final String SIDE = "║ ";

    /**
     * This is the default tag until init gives a non-blank one; t can replace it for a single
     * call.
     */
    private String tag = "PRETTYLOGGER";
    private final Settings settings = new Settings();

    /** A tag and method count for the next log only. */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    /**
     * These are thread-local, so a t on one thread never changes another thread's next log.
     */
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<>();

    @Override
    public Settings init(String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            throw new IllegalArgumentException("tag may not be empty");
        }
        this.tag = tag;
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public Printer t(String tag, int methodCount) {
        // A null tag keeps the default, but the count is always set, so t(null, 0) hides the
        // methods for the next log only.
        if (tag != null) {
            localTag.set(tag);
        }
        localMethodCount.set(methodCount);
        return this;
    }

    @Override
    public void d(String message, Object... args) {
        log(DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        e(null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(ASSERT, null, message, args);
    }

    /** Prints the JSON text indented; anything else as an error. */
    @Override
    public void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            d("Empty/Null json content");
            return;
        }
        try {
            String trimmed = json.trim();
            // Only text starting with { or [ is parsed; anything else, such as plain "hello", logs
            // "Invalid Json" at error level.
            if (trimmed.startsWith("{")) {
                d(new JSONObject(trimmed).toString(JSON_INDENT));
                return;
            }
            if (trimmed.startsWith("[")) {
                d(new JSONArray(trimmed).toString(JSON_INDENT));
                return;
            }
            e("Invalid Json");
        } catch (JSONException e) {
            // With a cause, the cause's message is logged followed by the raw input; without one,
            // only the exception's own message is logged.
            e(e.getCause() == null ? e.getMessage() : e.getCause().getMessage() + "\n" + json);
        }
    }

    /** Prints the XML text indented; anything else as an error. */
    @Override
    public void xml(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            d("Empty/Null xml content");
            return;
        }
        try {
            Source input = new StreamSource(new StringReader(xml));
            StreamResult output = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, output);
            // The added break after the first '>' puts the output's opening XML declaration on its
            // own row.
            d(output.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            e(e.getCause() == null ? e.getMessage() : e.getCause().getMessage() + "\n" + xml);
        }
    }

    @Override
    public void clear() {
        settings.reset();
    }

    /**
     * This is synchronized so the rows of two boxes from this printer never interleave.
     */
    private synchronized void log(int priority, Throwable throwable, String message, Object... args) {
        String logTag = localTag.get() == null ? tag : localTag.get();
        Integer oneTime = localMethodCount.get();
        // The overrides are cleared before the NONE check, so a t before a suppressed log does not
        // carry over to the next log.
        localTag.remove();
        localMethodCount.remove();
        if (settings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        int methodCount = oneTime == null ? settings.getMethodCount() : oneTime;

        // String.format runs only when arguments are given, so a message containing '%' with no
        // arguments prints unchanged.
        String text = message == null ? "" : (args == null || args.length == 0 ? message : String.format(message, args));
        if (throwable != null) {
            text = text + " : " + android.util.Log.getStackTraceString(throwable);
        }
        if (text.isEmpty()) {
            text = "No message/exception is set";
        }

        print(priority, logTag, TOP);
        if (settings.isShowThreadInfo()) {
            print(priority, logTag, SIDE + "Thread: " + Thread.currentThread().getName());
            print(priority, logTag, MIDDLE);
        }
        if (methodCount > 0) {
            printMethods(priority, logTag, methodCount);
        }
        for (String line : text.split(System.getProperty("line.separator", "\n"))) {
            // The start == 0 clause makes an empty line still print once as a bare side mark. For
            // example, a 9,000-char line prints chunks starting at 0, 4000 and 8000, and the last
            // chunk is 1,000 chars.
            for (int start = 0; start < line.length() || start == 0; start += CHUNK_SIZE) {
                print(priority, logTag, SIDE + line.substring(start, Math.min(line.length(), start + CHUNK_SIZE)));
                if (line.isEmpty()) {
                    break;
                }
            }
        }
        print(priority, logTag, BOTTOM);
    }

    /** The calling methods above the logger's own frames, outermost first. */
    private void printMethods(int priority, String logTag, int methodCount) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int first = 0;
        // The last frame from LoggerPrinter or Logger marks where the caller's frames begin; first
        // ends up just past it.
        for (int i = 0; i < trace.length; i++) {
            String name = trace[i].getClassName();
            if (name.equals(LoggerPrinter.class.getName()) || name.equals(Logger.class.getName())) {
                first = i + 1;
            }
        }
        // Example: first 5, offset 1, count 2 shows frames 6 and 7.
        first += settings.getMethodOffset();
        // last is capped at the trace length, so a large count shows only the frames that exist;
        // nothing prints once first has passed the end.
        int last = Math.min(first + methodCount, trace.length);
        if (first >= last) {
            return;
        }
        StringBuilder indent = new StringBuilder();
        // Printing runs from the deepest chosen frame upward, indenting three more spaces each
        // time, so the outermost caller is on top.
        for (int i = last - 1; i >= first; i--) {
            StackTraceElement element = trace[i];
            print(priority, logTag, SIDE + indent + element.getClassName() + "." + element.getMethodName()
                    + " (" + element.getFileName() + ":" + element.getLineNumber() + ")");
            indent.append("   ");
        }
        print(priority, logTag, MIDDLE);
    }

    private void print(int priority, String logTag, String line) {
        LogTool tool = settings.getLogTool();
        switch (priority) {
            case ERROR:
                tool.e(logTag, line);
                break;
            case INFO:
                tool.i(logTag, line);
                break;
            case VERBOSE:
                tool.v(logTag, line);
                break;
            case WARN:
                tool.w(logTag, line);
                break;
            case ASSERT:
                tool.wtf(logTag, line);
                break;
            case DEBUG:
            default:
                tool.d(logTag, line);
                break;
        }
    }
}
