package com.ali.money.shield.mssdk.app.bean;

/** One installed app as the cloud scan request describes it. */
public class AppInfo {
    /** the apk's hash */
    public String data;
    public String pkgName;
    public String appname;
    public String certMd5;
    public long size;
    public String installTime;
    public String version;
    /** traffic stats and the first install time, as JSON text */
    public String extra;
}
