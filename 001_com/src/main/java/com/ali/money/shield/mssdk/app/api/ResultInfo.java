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
    /* The check's result as the device risk check reports it: its code, whether no app is risky,
       whether any risky app asks for a CTU check, and whether and in which version the guard app
       is installed. */
    public int result;
    public boolean safe;
    public boolean ctu;
    public int ver;
    public boolean ms;

    public ResultInfo() {
    }
}
