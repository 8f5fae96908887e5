package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ScanResultInfo implements Serializable{
    public int type;
    public String codeString;
    public int scanMode;
    /**
     * Lists codeString, scanMode and type. Add any new field here so it shows up in logs.
     */
    @Override
    public String toString() {
        return "ScanResultInfo{" +
                "codeString='" + codeString + '\'' +
                ", scanMode=" + scanMode +
                ", type=" + type+
                '}';
    }
}
