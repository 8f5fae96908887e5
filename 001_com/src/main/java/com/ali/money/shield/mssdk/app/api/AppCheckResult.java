package com.ali.money.shield.mssdk.app.api;

/**
 * The result of a device risk check: its result code, the error message (empty when the check
 * ran), and the synced and original server answers as JSON text.
 */
public class AppCheckResult {
    private final int result;
    private final String errorMessage;
    private final String syncJson;
    private final String originJson;

    public AppCheckResult(int result, String errorMessage, String syncJson, String originJson) {
        this.result = result;
        this.errorMessage = errorMessage;
        this.syncJson = syncJson;
        this.originJson = originJson;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
