/*
 * Process-wide singleton that owns the SDK's shared state and providers. Callers reach everything
 * through get(), and the providers and data holders are created eagerly with the instance.
 * setBaseContext must run before other code needs a Context, because getContext() returns null
 * until then and the storage, network and security helpers all read it from here.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.manager;

import android.content.Context;

import com.alipay.android.phone.onsitepay.sdk.biz.core.OnsitePayInitManager;
import com.alipay.android.phone.onsitepay.sdk.biz.provider.ILogProvider;
import com.alipay.android.phone.onsitepay.sdk.biz.provider.NetworkProvider;
import com.alipay.android.phone.onsitepay.sdk.biz.provider.SecurityAbsProvider;
import com.alipay.android.phone.onsitepay.sdk.biz.provider.TLogProvider;

public class OspManager {
    public static String ONSITEPAY_SDK_VERSION = "24.11.1";
    private static volatile OspManager mInstance;

    private Context mContext;
    private final OspBaseData mBaseData = new OspBaseData();
    private final OspBizData mBizData = new OspBizData();
    private final ILogProvider mLogProvider = new TLogProvider();
    private final NetworkProvider mNetworkProvider = new NetworkProvider();
    private final SecurityAbsProvider mSecurityProvider = new SecurityAbsProvider();

    private OspManager() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check stops two racing threads from each creating one.
     */
    public static OspManager get() {
        if (mInstance == null) {
            synchronized (OspManager.class) {
                if (mInstance == null) {
                    mInstance = new OspManager();
                }
            }
        }
        return mInstance;
    }

    private void registerAdapters() {
          new OnsitePayInitManager().setAdapter();
    }

    /**
     * The order matters: mContext is stored first, the data holder and providers are then
     * initialized with the passed context, and the native adapter is registered last. setAdapter
     * runs only after setup so that the context and providers are already in place.
     */
    public void setBaseContext(Context context) {
        // Keeping the application context rather than the caller's lets the singleton outlive any
        // activity that was passed in.
        mContext = context.getApplicationContext();
        mBaseData.init(context);
        mSecurityProvider.init(context);
        mNetworkProvider.init(context);
        registerAdapters();
    }

    public static boolean isDebug() {
        return OspBaseData.DEBUG;
    }

    public Context getContext() {
        return mContext;
    }

    public OspBizData getBizData() {
        return mBizData;
    }

    public OspBaseData getBaseData() {
        return mBaseData;
    }

    public ILogProvider getLogProvider() {
        return mLogProvider;
    }

    public NetworkProvider getNetworkProvider() {
        return mNetworkProvider;
    }

    public SecurityAbsProvider getSecurityProvider() {
        return mSecurityProvider;
    }
}
