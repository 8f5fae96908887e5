/*
 * Stands in for AR navigation on an OS that is too old: it creates no fragment or session. Both
 * initFragment and initNavSession report a PlatformNotSupportAR to the registered unavailable
 * listener on the main thread. The listener must be set before either init call, because nothing
 * is reported if it is null at that moment.
 */
package com.taobao.quatavio.ar;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.ailabs.arnavigatorsdk.IArNavigationSession;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.google.ar.sceneform.ux.ArFragment;

public class ARNaviManagerApi23 extends ARNaviManager {
    private ArFragment.OnArUnavailableListener onArUnavailableListener = null;
    private Handler handler;

    public ARNaviManagerApi23(AppCompatActivity activity,int containerId,String appId,String appKey) {
        super(activity,containerId,appId, appKey);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setOnArUnavailableListener(ArFragment.OnArUnavailableListener onArUnavailableListener) {
        if (this.onArUnavailableListener != onArUnavailableListener) {
            this.onArUnavailableListener = onArUnavailableListener;
        }
    }

    @Override
    public Fragment getArFragment() {
        return null;
    }


    private void notifyArUnavailable(){
        // Copying the listener into a final local makes the posted Runnable report to the listener
        // set at call time, even if the field changes before the main looper runs it.
        final ArFragment.OnArUnavailableListener listener = onArUnavailableListener;
        if(listener==null){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onArUnavailableException(new PlatformNotSupportAR("当前系统版本低于AR运行环境(Android 7.0)!"));
            }
        });
    }

    @Override
    public void initFragment() {
        notifyArUnavailable();
    }

    @Override
    public IArNavigationSession getArNavigationSession() {
        return null;
    }

    @Override
    public void initNavSession(IArNaviInitCallback callback) {
        super.initNavSession(callback);
        notifyArUnavailable();
    }
}
