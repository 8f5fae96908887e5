package com.uc.webview.internal.setup.component;

/** The outcome of checking a component's files: a status code and a detail number. */
class CheckResult {
    /** The files are complete. */
    static final int OK = 0;
    /** No folder or archive to check. */
    static final int NOT_FOUND = -2;
    /** A library the component needs is missing; the detail gives its index. */
    static final int LIB_MISSING = -3;

    final int code;
    final int detail;

    CheckResult(int code, int detail) {
        this.code = code;
        this.detail = detail;
    }

    static boolean isOk(int code) {
        return code == OK;
    }
}
