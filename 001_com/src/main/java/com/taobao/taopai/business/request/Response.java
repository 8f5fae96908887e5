package com.taobao.taopai.business.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A gateway answer of the video module whose payload is parsed into data.
 */
public class Response<T> extends BaseOutDo {

    public T data;

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Copies the envelope (api, version, return codes) of another answer; data stays as it is. */
    public void from(Response<?> other) {
        setApi(other.getApi());
        setV(other.getV());
        setRet(other.getRet());
    }
}
