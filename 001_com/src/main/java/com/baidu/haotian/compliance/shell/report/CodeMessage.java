/*
 * Immutable pair of an integer code and its message, fixed at construction.
 */
package com.baidu.haotian.compliance.shell.report;

public class CodeMessage {
    public final int code;
    public final String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
