/* Stand-in for the Alipay payment SDK (com.alipay.android.app): no wallet or cashier is reached, a payment answers unpaid. See README. */
package com.alipay.android.app;

import com.alipay.android.app.pay.IAlixPayCallback;

/** What the SDK's pay service does for the pay binder: pay an order, check the account, load the tid. */
public interface IServiceAdapter {
    String pay(String info);

    String payWithURL(String url);

    boolean checkAccountIfExist();

    void registerCallback(IAlixPayCallback callback);

    void unregisterCallback(IAlixPayCallback callback);

    boolean manager(String info);

    String loadTID();
}
