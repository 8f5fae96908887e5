/*
 * Mutable record for one installed app's scan: package and file identity, the verdict from the
 * scan, and bookkeeping such as check time and scan state. All fields are public and filled in
 * directly by callers. Only isVirus, isCtu and needUpdate get explicit starting values, all false,
 * so the rest start at the Java defaults of null, zero and false.
 */
package com.ali.money.shield.mssdk.app.bean;

public class AppVirusScanInfo {
    public String appName;
    public String pkgName;
    public String sourceDir; //apk安装地址
    public int verCode;
    public String verName;
    public long firstInstallTime; // 安装时间
    public long latestUpdateTime; // 升级时间
    public String fileMD5String;
    public String sigMD5String;
    public long fileSize; // 文件大小
    public boolean isVirus = false;
    public int virusType;
    public int virusLevel;
    public String virusName;
    public String genuinePkgName;
    public String virusDesc;
    public long checkTime;
    public boolean isCtu = false;
    public boolean needUpdate = false;
    public String apkPath;
    public int scanState;
    /* The scan record as the table and the uninstall report keep it. */
    public int result;
    public String description;
    public long lastUpdateTime;
    public String textH;
    public String textI;
    public int intN;
    public int intO;
    public String textP;
    public String textQ;
    public String textR;
    public long longS;
    public boolean flag;
    public String extra;
    public String version;
    public long installTime;
    public String certMd5;
    public String data;
    public int uid;
    /* What the cloud tells of a risk of type 9. */
    public String detail;

    public AppVirusScanInfo() {

    }

    /**
     * toString reports only the fields from appName through needUpdate; apkPath, scanState and
     * every field declared after them are left out. fileSize is printed inside quotes, like the
     * string fields.
     */
    @Override
    public String toString() {
        return "AppVirusScanInfo{"
                + "appName='" + appName + '\''
                + ", pkgName='" + pkgName + '\''
                + ", sourceDir='" + sourceDir + '\''
                + ", verCode=" + verCode
                + ",verName=" + verName
                + ", firstInstallTime=" + firstInstallTime
                + ", latestUpdateTime=" + latestUpdateTime
                + ", fileMD5String='" + fileMD5String + '\''
                + ", sigMD5String='" + sigMD5String + '\''
                + ", fileSize='" + fileSize + '\''
                + ", isVirus=" + isVirus
                + ", virusType=" + virusType
                + ", virusLevel=" + virusLevel
                + ", virusName='" + virusName + '\''
                + ", genuinePkgName='" + genuinePkgName + '\''
                + ", virusDesc='" + virusDesc + '\''
                + ", checkTime=" + checkTime
                + ", isCtu=" + isCtu
                + ", needUpdate=" + needUpdate
                + '}';
    }
}
