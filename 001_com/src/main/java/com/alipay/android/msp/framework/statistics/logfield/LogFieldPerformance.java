/*
 * Collects a performance record of type, code, message and a reserved slot that starts as "-". It
 * is emitted under the "@@pref@@" prefix as four values through the inherited format helper, and
 * getDefault(4) matches that count.
 */
package com.alipay.android.msp.framework.statistics.logfield;

/**
 * //pref
 */

public class LogFieldPerformance extends LogField {
    public String mPrefType;
    public String mPrefCode;
    public String mPrefMsg;    //经过 filter 处理
    public String mReserved = "-";   //预留字段

    public LogFieldPerformance() {
        super("pref");
        isSupportArray = true;
    }

    @Override
    public String getPrefix() {
        return "@@pref@@";
    }

    @Override
    public String format() {

        return format(mPrefType, mPrefCode, mPrefMsg, mReserved);
    }

    @Override
    public String getDefault() {
        return getDefault(4);
    }

    public String getPrefCode() {
        return mPrefCode;
    }

    public String getPrefMsg() {
        return mPrefMsg;
    }

    public String getPrefType() {
        return mPrefType;
    }

    public void setPrefCode(String prefCode) {
        mPrefCode = prefCode;
    }

    /**
     * The message is stored only after the inherited filter has processed it.
     */
    public void setPrefMsg(String prefMsg) {
        mPrefMsg = filter(prefMsg);
    }

    public void setPrefType(String prefType) {
        mPrefType = prefType;
    }

    public LogFieldPerformance(String prefType, String prefCode, String prefMsg) {
        this();
        mPrefType = prefType;
        mPrefCode = prefCode;
        // Routed through setPrefMsg rather than assigned, so the constructor applies the same
        // filter as later updates.
        setPrefMsg(prefMsg);
    }

}
