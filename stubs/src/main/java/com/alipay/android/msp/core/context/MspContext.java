/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.context;

import android.content.Context;

import com.alipay.android.msp.framework.statisticsv2.StatisticInfo;

/** One cashier session: its business id and the app context it runs in. */
public class MspContext {

    /** The session's settings. */
    public static class TradeConfig {
        public boolean isShowSyncPayResult() {
            return false;
        }
    }

    private final int mBizId;
    private final Context mContext;
    private final StatisticInfo mStatisticInfo = new StatisticInfo();
    private final TradeConfig mTradeConfig = new TradeConfig();

    public MspContext(int bizId, Context context) {
        mBizId = bizId;
        mContext = context == null ? null : context.getApplicationContext();
    }

    public int getBizId() {
        return mBizId;
    }

    public Context getContext() {
        return mContext;
    }

    public StatisticInfo getStatisticInfo() {
        return mStatisticInfo;
    }

    public TradeConfig getTradeConfig() {
        return mTradeConfig;
    }

    /** Whether another window covers the cashier; no cashier window is shown here. */
    public boolean isObscuredTouch() {
        return false;
    }
}
