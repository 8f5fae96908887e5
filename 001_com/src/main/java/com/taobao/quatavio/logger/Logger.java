/*
 * Static front for one shared Printer: every logging call is forwarded to the printer held in a
 * static field, which starts as a LoggerPrinter and is replaced by each init call. init returns
 * that printer's Settings so callers can configure it, and t yields a printer with a one-off tag
 * and method count. response turns an MtopResponse into a one-line debug message.
 */
package com.taobao.quatavio.logger;

import mtopsdk.mtop.domain.MtopResponse;

public final class Logger {

    private static final String DEFAULT_TAG = "PRETTYLOGGER";
    /**
     * Shared by all static methods; init replaces it and clear sets it to null.
     */
    private static Printer printer = new LoggerPrinter();

    private Logger() {
        // no instance
    }

    /**
     * It is used to get the settings object in order to change settings
     *
     * @return the settings object
     */
    public static Settings init() {
        return init(DEFAULT_TAG);
    }

    public static Settings init(String tag) {
        printer = new LoggerPrinter();
        return printer.init(tag);
    }

    /**
     * After this, init must be called before any other method, since each of them dereferences
     * printer.
     */
    public static void clear() {
        printer.clear();
        printer = null;
    }

    public static Printer t(String tag) {
        // Keeps the method count from the current settings and changes only the tag.
        return printer.t(tag, printer.getSettings().getMethodCount());
    }

    public static Printer t(int methodCount) {
        return printer.t(null, methodCount);
    }

    public static Printer t(String tag, int methodCount) {
        return printer.t(tag, methodCount);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void e(String message, Object... args) {
        // The null first argument selects the Printer overload that takes a Throwable, so no
        // exception is attached.
        printer.e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    public static void v(String message, Object... args) {
        printer.v(message, args);
    }

    public static void w(String message, Object... args) {
        printer.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    public static void response(MtopResponse response){
        StringBuilder builder=new StringBuilder();
        builder.append("MtopResponse: ");
        // Any failure, such as a null response, is caught and printed, and whatever was appended
        // so far is still logged; a null response logs only "MtopResponse: ".
        try{
            builder.append("[api=").append(response.getApi());
            builder.append(",retCode=").append(response.getRetCode());
            builder.append(",retMsg=").append(response.getRetMsg());
            builder.append(",data="+response.getDataJsonObject());
            builder.append("]");
        }catch (Throwable e){
            e.printStackTrace();
        }
        d(builder.toString());
    }

    public static void json(String json) {
        printer.json(json);
    }

    public static void xml(String xml) {
        printer.xml(xml);
    }

}
