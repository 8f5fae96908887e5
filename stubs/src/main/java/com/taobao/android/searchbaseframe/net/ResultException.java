/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, net part). See README. */
package com.taobao.android.searchbaseframe.net;

/** A search request's answer could not be read (no data, or not the expected JSON). */
public class ResultException extends Exception {

    public ResultException(String message) {
        super(message);
    }

    public ResultException(String message, Throwable cause) {
        super(message, cause);
    }
}
