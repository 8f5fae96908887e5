/*
 * Returned by ARNaviManager.create when AR cannot run; it creates no fragment or session and
 * reports the reason through the unavailable listener. The error code given at construction picks
 * the exception: CODE_OS_ARCH_UNSUPPORTED yields ArchNotSupportAR, and any other value yields
 * PlatformNotSupportAR. Both initFragment and initNavSession post the report to the main thread.
 * Nothing is reported if no listener is set at that moment.
 */
package com.taobao.quatavio.ar;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.ailabs.arnavigatorsdk.IArNavigationSession;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.google.ar.sceneform.ux.ArFragment;

public class ARNaviManagerUnSupported extends ARNaviManager {
    private ArFragment.OnArUnavailableListener onArUnavailableListener = null;
    private Handler handler;
    /**
     * Set by create to one of the two CODE_ constants: -2 selects the architecture exception,
     * while -1 or any other value selects the version exception.
     */
    private final int errCode;
    public static final int CODE_OS_VERSION_UNSUPPORTED=-1;
    public static final int CODE_OS_ARCH_UNSUPPORTED=-2;

    public ARNaviManagerUnSupported(AppCompatActivity activity,int containerId, String appId, String appKey,int errCode) {
        super(activity,containerId,appId, appKey);
        this.errCode=errCode;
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
        final ArFragment.OnArUnavailableListener listener = onArUnavailableListener;
        if(listener==null){
            return;
        }
        // Posting through a main-looper Handler delivers the exception on the UI thread after the
        // current call returns, even when init is called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(errCode==CODE_OS_ARCH_UNSUPPORTED) {
                    listener.onArUnavailableException(new ArchNotSupportAR("AR导航需要在64位环境下运行！"));
                }else{
                    listener.onArUnavailableException(new PlatformNotSupportAR("当前系统版本低于AR运行环境(Android 7.0)!"));
                }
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
