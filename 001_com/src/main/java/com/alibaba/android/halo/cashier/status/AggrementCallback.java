package com.alibaba.android.halo.cashier.status;

/** The answer to the pay agreement dialog: agreed (submit) or declined (cancel). */
public interface AggrementCallback {
    void submit();

    void cancel();
}
