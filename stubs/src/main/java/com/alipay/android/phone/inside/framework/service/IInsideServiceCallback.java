/* Stand-in for the Alipay inside framework (com.alipay.android.phone.inside.framework): services run in-process by name; none of the SDK's own services is present. */
package com.alipay.android.phone.inside.framework.service;

/** Told how an asynchronously started service ended. */
public interface IInsideServiceCallback<T> {
    void onComplted(T result);

    void onException(Throwable e);
}
