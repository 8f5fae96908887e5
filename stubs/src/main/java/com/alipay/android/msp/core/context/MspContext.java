/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.context;

import android.content.Context;

/** One cashier session: its business id and the app context it runs in. */
public class MspContext {

    private final int mBizId;
    private final Context mContext;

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
}
