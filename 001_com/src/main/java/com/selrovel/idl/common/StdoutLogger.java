package com.selrovel.idl.common;

/** The default log: lines on standard output, errors on standard error. */
class StdoutLogger implements Logger {
    @Override
    public void info(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }

    @Override
    public void error(String tag, String msg) {
        System.err.println(tag + ": " + msg);
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
        System.err.println(tag + ": " + msg);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
