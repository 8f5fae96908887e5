package com.taobao.taopai.container.base.interceptor;

/**
 * What a container interceptor decided: whether the step stops here.
 */
public class CIntercepterResult {

    public boolean intercept;

    public CIntercepterResult() {
    }

    public CIntercepterResult(boolean intercept) {
        this.intercept = intercept;
    }
}
