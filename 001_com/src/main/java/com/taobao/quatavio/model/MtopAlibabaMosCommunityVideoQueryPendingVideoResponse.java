/*
 * Wraps the parsed result of the pending-video query, whose payload sits in a single data field.
 * VideoChatData converts the raw response bytes into this class and then reads getData.
 */
package com.taobao.quatavio.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaMosCommunityVideoQueryPendingVideoResponse extends BaseOutDo {

    public static transient volatile IpChange $ipChange;
    private MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data;

    public MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData) ipChange.ipc$dispatch("93a77bb6", new Object[]{this});
        }
        return data;
    }

    public void setData(MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("784c659a", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * A null key fails at hashCode with NullPointerException; otherwise an InstantReloadException
     * naming the key, its hash and this class is thrown, and either is caught and rethrown through
     * rethrow$.
     */
    public static Object ipc$super(MtopAlibabaMosCommunityVideoQueryPendingVideoResponse response, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()),
                    "com/taobao/quatavio/model/MtopAlibabaMosCommunityVideoQueryPendingVideoResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
