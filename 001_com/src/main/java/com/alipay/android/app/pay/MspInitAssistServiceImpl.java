/*
 * Supplies the hooks of MspInitAssistService. The three lifecycle hooks do nothing.
 * getSdkAlixPayStub wraps the given IServiceAdapter in a binder stub that passes each IAlixPay
 * call on to it. getChannelInfo loads a ChannelInfo class by reflection and caches it. demoPay
 * runs a PayTask that shows the result in a toast.
 */
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.alipay.android.app.IServiceAdapter;
import com.alipay.android.app.MspInitAssistService;
import com.alipay.android.app.pay.channel.ChannelInfo;

import java.lang.ref.WeakReference;

public class MspInitAssistServiceImpl extends MspInitAssistService {
    /**
     * Set by the first successful load in getChannelInfo; stays null while loading fails, so each
     * later call tries again.
     */
    private ChannelInfo mChannelInfo;

    @Override
    public void initWhenServiceFirstCreate(Context context) {
    }

    @Override
    public void initWhenServiceCreate() {
    }

    @Override
    public void stopWhenServiceDestroy(Context context) {
    }

    @Override
    public IBinder getSdkAlixPayStub(final IServiceAdapter adapter) {
        return new AlixPaySdkServiceStub(adapter);
    }

    public class AlixPaySdkServiceStub extends IAlixPay.Stub {
        /**
         * A weak reference, so a stub kept by a remote client does not keep the adapter alive;
         * every method checks get() against null before forwarding.
         */
        private WeakReference<IServiceAdapter> mService = null;

        public AlixPaySdkServiceStub(IServiceAdapter adapter) {
            mService = new WeakReference<IServiceAdapter>(adapter);
        }

        @Override
        public String pay(String info) throws RemoteException {
            // Returns an empty string instead of throwing once the adapter has been collected.
            return mService.get() != null ? mService.get().pay(info) : "";
        }

        @Override
        public String payWithURL(String url) throws RemoteException {
            return mService.get() != null ? mService.get().payWithURL(url) : "";
        }

        @Override
        public boolean checkAccountIfExist() throws RemoteException {
            // Reports false when the adapter is gone.
            return mService.get() != null ? mService.get().checkAccountIfExist() : false;
        }

        @Override
        public void registerCallback(IAlixPayCallback callback) throws RemoteException {
            // With no adapter, the registration is dropped without notice.
            if (mService.get() != null) {
                mService.get().registerCallback(callback);
            }
        }

        @Override
        public void unregisterCallback(IAlixPayCallback callback) throws RemoteException {
            if (mService.get() != null) {
                mService.get().unregisterCallback(callback);
            }
        }

        @Override
        public boolean manager(String info) throws RemoteException {
            return mService.get() != null ? mService.get().manager(info) : false;
        }

        @Override
        public String loadTID() throws RemoteException {
            return mService.get() != null ? mService.get().loadTID() : "";
        }
    }

    @Override
    public ChannelInfo getChannelInfo() {
        // Loaded once and then served from the cache.
        if (mChannelInfo == null) {
            try {
                // The class name is the package prefix plus GlobalConstant.SDK_TYPE: an SDK_TYPE
                // of "X" loads com.alipay.android.app.pay.channel.X, which needs a public
                // no-argument constructor and must be a ChannelInfo.
                String channelCls =
                        "com.alipay.android.app.pay.channel." + GlobalConstant.SDK_TYPE;
                mChannelInfo = (ChannelInfo) Class.forName(channelCls).newInstance();
            } catch (Exception e) {
                // Any failure (class not found, no usable constructor, failed cast) yields null
                // and caches nothing, so callers must handle null.
                return null;
            }
        }
        return mChannelInfo;
    }

    @Override
    public void demoPay(Activity activity, String orderInfo) {
        // Success and failure both just toast resultInfo.
        PayTask task = new PayTask(activity, new PayTask.OnPayListener() {

            @Override
            public void onPaySuccess(Context context, String payId, String notifyUrl, String resultInfo) {
                Toast.makeText(context, resultInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayFailed(Context context, String payId, String notifyUrl, String resultInfo) {
                Toast.makeText(context, resultInfo, Toast.LENGTH_SHORT).show();
            }
        });
        task.pay(orderInfo, "");
    }
}
