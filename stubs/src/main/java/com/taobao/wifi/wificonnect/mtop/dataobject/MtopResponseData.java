/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.mtop.dataobject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

/** An mtop answer with its parsed payload. */
public class MtopResponseData<T> {
    private transient MtopResponse mtopResponse;
    private T data;

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    public T getData() {
        return data;
    }

    /** Wraps the answer; a successful one's data is parsed into {@code outClass} (a BaseOutDo). */
    @SuppressWarnings("unchecked")
    public static <T> MtopResponseData<T> parse(MtopResponse response, Class outClass) {
        MtopResponseData<T> out = new MtopResponseData<T>();
        out.mtopResponse = response;
        if (response != null && response.isApiSuccess() && outClass != null) {
            BaseOutDo outDo = MtopConvert.mtopResponseToOutputDO(response, outClass);
            if (outDo != null) {
                out.data = (T) outDo.getData();
            }
        }
        return out;
    }
}
