/* Stand-in for the Alipay payment SDK (com.alipay.android.app): no wallet or cashier is reached, a payment answers unpaid. See README. */
package com.alipay.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;

import com.alipay.android.app.pay.channel.ChannelInfo;

/** The host's part of the SDK's pay service: its lifecycle, its pay binder, its channel, a demo payment. */
public abstract class MspInitAssistService {
    public abstract void initWhenServiceFirstCreate(Context context);

    public abstract void initWhenServiceCreate();

    public abstract void stopWhenServiceDestroy(Context context);

    public abstract IBinder getSdkAlixPayStub(IServiceAdapter adapter);

    public abstract ChannelInfo getChannelInfo();

    public abstract void demoPay(Activity activity, String orderInfo);
}
