package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ScanResultInfo implements Serializable{
    public int type;
    public String codeString;
    public int scanMode;
    public int colorType;
    public String mainScanType;
    public String subScanType;
    /**
     * Lists every field. Add any new field here so it shows up in logs.
     */
    @Override
    public String toString() {
        return "ScanResultInfo{" +
                "codeString='" + codeString + '\'' +
                ", scanMode=" + scanMode +
                ", type=" + type +
                ", colorType=" + colorType +
                ", mainScanType=" + mainScanType +
                ", subScanType=" + subScanType +
                '}';
    }
}
