/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

/** Request data as packed for a channel, with its size in bytes. */
public class ReqData<T> {
    public T data;
    private final int length;

    public ReqData(T data, int length) {
        this.data = data;
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
