/*
 * Plain holder pairing a record mode id with its name.
 */
package com.taobao.taopai.business.degrade.record;

public class RecordMode {

    public String recodeModeId;
    public String recodeModeName;

}
