/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

import java.util.HashMap;
import java.util.Map;

/** A cashier server answer: its header values, its data, the request it answers and its sizes. */
public class ResData<T> {

    private final Map<String, String> mHeaders = new HashMap<>();
    public T data;
    public ReqData reqData;
    private int mLength;
    private int mRecvMsgSize;
    private int mSendMsgSize;
    private long mServerCost;

    public ResData(T data) {
        this.data = data;
    }

    public int getLength() {
        return mLength;
    }

    public int getRecvMsgSize() {
        return mRecvMsgSize;
    }

    public int getSendMsgSize() {
        return mSendMsgSize;
    }

    public long getServerCost() {
        return mServerCost;
    }

    /** The answer's values as a map (a copy). */
    public Map<String, String> toMapData() {
        return new HashMap<>(mHeaders);
    }
}
