/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.util;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.IMOpenUrlListener;

/** Shared hooks of the chat list: opening URLs and reporting messages. */
public final class TIMMessageService {
    /** Told when the user reports a message. */
    public interface OnMessageReportListener {
        void onReport(TUIMessageBean messageBean);
    }

    private static final TIMMessageService INSTANCE = new TIMMessageService();

    private IMOpenUrlListener openUrlListener;
    private OnMessageReportListener messageReportListener;

    private TIMMessageService() {
    }

    public static TIMMessageService getInstance() {
        return INSTANCE;
    }

    public void setIMOpenUrlListener(IMOpenUrlListener listener) {
        openUrlListener = listener;
    }

    public void setOnMessageReportListener(OnMessageReportListener listener) {
        messageReportListener = listener;
    }
}
