/*
 * Holds one counter entry of four values, formatted as type, code, message, then reserved.
 * getPrefix tags the array container's output with "@@count@@" when a count field sorts first.
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldCount extends LogField {

    public String mCountType;
    public String mCountCode;
    public String mReserved;
    public String mCountMsg;

    @Override
    public String format() {
        return format(mCountType, mCountCode, mCountMsg, mReserved);
    }

    public String getCountType() {
        return mCountType;
    }

    public String getCountCode() {
        return mCountCode;
    }

    public String getReserved() {
        return mReserved;
    }

    public String getCountMsg() {
        return mCountMsg;
    }

    public void setCountType(String countType) {
        this.mCountType = countType;
    }

    public void setCountCode(String countCode) {
        this.mCountCode = countCode;
    }

    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

    public void setCountMsg(String countMsg) {
        this.mCountMsg = countMsg;
    }

    @Override
    public String getPrefix() {
        return "@@count@@";
    }

    @Override
    public String getDefault() {
        // Four placeholders, matching the four values that format writes.
        return getDefault(4);
    }

    public LogFieldCount(String countType, String counCode, String countMsg) {
        this();
        this.mCountType = countType;
        this.mCountCode = counCode;
        setCountMsg(countMsg);
    }

    /**
     * Marks the field as array-capable and presets reserved to "-"; the three-argument constructor
     * chains here first.
     */
    public LogFieldCount() {
        super("count");
        this.isSupportArray = true;
        setReserved(fieldValue);
    }
}
