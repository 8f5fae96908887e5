package com.ali.money.shield.mssdk.app.api;

public class AppsRiskInfo {
    public String appName;
    public String pkgName;
    public String virusName;
    public int virusType;
    public int virusLevel;
    public boolean isVirus;
    public String genuinePkgName;
    public String virusDesc;
    /* Whether the risk check's cloud marked the app (ctu). */
    public boolean ctu;

    public AppsRiskInfo() {
    }

    /**
     * isVirus and ctu are left out of this string, while every other field appears.
     */
    public String toString() {
        return "AppsRiskInfo{appName='" + this.appName + '\'' + ", pkgName='" + this.pkgName + '\'' + ", virusName='" + this.virusName + '\'' + ", virusType=" + this.virusType + ", virusLevel=" + this.virusLevel + ", genuinePkgName='" + this.genuinePkgName + '\'' + ", virusDesc='" + this.virusDesc + '\'' + '}';
    }
}
