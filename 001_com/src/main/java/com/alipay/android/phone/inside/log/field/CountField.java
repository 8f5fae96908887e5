/*
 * A log record holding a type, a code, a message and a time taken when it is built. format()
 * writes these four fields plus a trailing "-" through the base-class formatter.
 */
package com.alipay.android.phone.inside.log.field;

import com.alipay.android.phone.inside.log.util.DateUtil;

/**
 * 内部分析log
 */
public class CountField extends AbstractLogField {

    /**
     * log类型
     */
    public String mType;

    public String mCode;

    public String mMessge;

    /**
     * 创建时间
     */
    public String mTime;

    /**
     * 默认构造
     * 
     * @param logType log类型
     * @param code
     */
    public CountField(String logType, String code) {
        this.mType = logType;
        this.mCode = code;
        // "-" means no message. The varargs constructor replaces it with the result of
        // formatMessage.
        this.mMessge = "-";
        this.mTime = DateUtil.formatHms();
    }

    public CountField(String logType, String code, String... messages) {
        this(logType, code);

        this.mMessge = formatMessage(messages);
    }

    @Override
    public String format() {
        return format(mType, mCode, mMessge, mTime, "-");
    }

}
