package com.ali.money.shield.mssdk.app.bean;

/**
 * Holds the same virus fields that AppVirusScanInfo carries.
 */
public class VirusInfo {
    public boolean isVirus;
    public int virusType;
    public int virusLevel;
    public String virusName;
    public String genuinePkgName;
    public String virusDesc;
    /* Whether the risk asks for a CTU check, and what the cloud tells of a risk of type 9. */
    public boolean isCtu;
    public String detail;

    public VirusInfo() {

    }
}
