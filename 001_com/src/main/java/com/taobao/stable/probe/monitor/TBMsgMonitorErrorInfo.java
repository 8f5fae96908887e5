/*
 * Pairs an error code with an optional description, and compares two such pairs for sameness.
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class TBMsgMonitorErrorInfo implements Comparable<TBMsgMonitorErrorInfo>{
    public String describe;
    public int code;

    public TBMsgMonitorErrorInfo(int code){
        this.code = code;
    }

    public TBMsgMonitorErrorInfo(int code,String describe){
        this.code = code;
        this.describe = describe;
    }

    @NonNull
    @Override
    public String toString() {
        // A missing description prints as "null", for example "null | 5".
        return describe+" | "+code;
    }


    /**
     * Returns 0 only when the codes match and both descriptions are non-empty and equal. Every
     * other case returns 1, never a negative value. Two entries with no description therefore
     * never count as the same.
     */
    @Override
    public int compareTo(@NonNull TBMsgMonitorErrorInfo o) {
        if(this.code == o.code && !TextUtils.isEmpty(this.describe) && !TextUtils.isEmpty(o.describe) && this.describe.equals(o.describe)){
            return 0;
        }
        return 1;
    }
}
