package com.ali.money.shield.mssdk.app.api;

/**
 * The result of a device risk check: its result code, the error message (empty when the check
 * ran), and the synced and original server answers as JSON text (the synced one is what the JS
 * bridge answers).
 */
public class AppCheckResult {
    public final int result;
    private final String errorMessage;
    public final String resultJson;
    /** The original server answer with the per-app "ext" block. */
    public final String detail;

    public AppCheckResult(int result, String errorMessage, String syncJson, String originJson) {
        this.result = result;
        this.errorMessage = errorMessage;
        this.resultJson = syncJson;
        this.detail = originJson;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
