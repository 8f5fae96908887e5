package com.quanoto.android.net_core.net;

/**
 * Every registered handler sees each error, and any true suppresses ICallback.onFailure.
 */
public interface IErrorHandler {
    /**
     * 错误处理 true表示拦截 false 表示不拦截
     */
    boolean onError(String resCode, String resDesc );
}
