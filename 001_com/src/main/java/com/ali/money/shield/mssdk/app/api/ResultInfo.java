package com.ali.money.shield.mssdk.app.api;

/**
 * Plain result holder whose fields all start at Java defaults.
 */
public class ResultInfo {
    public boolean isSuccess;
    public boolean isCtu;
    public int resultCode;
    public boolean needUpdate;
    public int riskLevel;

    public ResultInfo() {
    }
}
