/*
 * Defines the contract for hosting an AR navigation fragment and session inside an activity, and
 * create picks the implementation. Lifecycle hooks, callback setters, initFragment,
 * destoryFragment and initNavSession do nothing by default, so a subclass overrides only what it
 * uses. Each subclass must supply getArFragment, getArNavigationSession and
 * setOnArUnavailableListener.
 */
package com.taobao.quatavio.ar;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.ailabs.arnavigatorsdk.IArNavigationSession;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IQuitNavCallback;
import com.google.ar.sceneform.ux.ArFragment;

public abstract class ARNaviManager {
    public static final String TAG = "ARNaviManager";
    protected AppCompatActivity activity;
    protected String appId;
    protected String appKey;
    protected int containerId;

    public static final int ERROR_AR_UNSUPPORTED=-1;
    public static final int ERROR_AR_INIT_FAILED=-2;
    public static final int ERROR_AR_NAVI_INIT_FAILED=-3;

    public ARNaviManager(AppCompatActivity activity,int containerId,String appId,String appKey){
        this.activity=activity;
        this.containerId=containerId;
        this.appId=appId;
        this.appKey=appKey;
    }

    /**
     * Returns an empty string when no building is known; ARNaviManagerApi24 reads the value from
     * its fragment instead.
     */
    public String getBuildingId(){return "";}

    /**
     * The version check runs first, so below API 24 the result always carries the version code. On
     * API 24 and above, an os.arch value without "64" (such as "armv7l", or "" when the property
     * is missing) gives the architecture code. Only a 64-bit arch on API 24 or later gets
     * ARNaviManagerApi24.
     */
    public static ARNaviManager create(AppCompatActivity activity,int containerId,String appId,String appKey){
        if(Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.N){
            return new ARNaviManagerUnSupported(activity, containerId, appId, appKey,ARNaviManagerUnSupported.CODE_OS_VERSION_UNSUPPORTED);
        }else if(!System.getProperty("os.arch","").contains("64")){
            return new ARNaviManagerUnSupported(activity, containerId, appId, appKey,ARNaviManagerUnSupported.CODE_OS_ARCH_UNSUPPORTED);
        }
        return new ARNaviManagerApi24(activity, containerId, appId, appKey);
    }

    public void addArNaviCallback(IArNaviCallback callback) {
    }

    public void setQuitNavCallback(IQuitNavCallback quitNavCallback){

    }

    public void onStart() {
    }
    public void onResume() {
    }
    public void onPause() {
    }
    public void onStop() {
    }
    public void onDestroy() {
    }

    public abstract void setOnArUnavailableListener(ArFragment.OnArUnavailableListener onArUnavailableListener);
    public abstract Fragment getArFragment();
    public void initFragment(){};
    public void destoryFragment(){};
    public abstract IArNavigationSession getArNavigationSession();
    public void initNavSession(IArNaviInitCallback callback){};
}
