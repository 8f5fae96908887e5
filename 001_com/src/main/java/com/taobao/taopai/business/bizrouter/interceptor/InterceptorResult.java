package com.taobao.taopai.business.bizrouter.interceptor;

/**
 * What an interceptor decided: whether the route stops here (intercept) and whether less specific
 * interceptors are still asked (not consumed).
 */
public class InterceptorResult {

    public boolean intercept;

    public boolean consumed;

    public InterceptorResult() {
    }

    public InterceptorResult(boolean intercept, boolean consumed) {
        this.intercept = intercept;
        this.consumed = consumed;
    }
}
