/*
 * Backs the AR navigation contract with the SDK's ArNavFragment and the shared ArNavigationSession
 * singleton. Listener and quit callbacks are stored here and also pushed onto the fragment, so
 * they reach it whether they are set before or after initFragment. initNavSession builds a server
 * config from the app id and key and starts the session with the activity. Lifecycle calls reach
 * the fragment only while it exists and is visible.
 */
package com.taobao.quatavio.ar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.ailabs.arnavigatorsdk.ArNavigationSession;
import com.alibaba.ailabs.arnavigatorsdk.IArNavigationSession;
import com.alibaba.ailabs.arnavigatorsdk.bean.ServerConfigBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IQuitNavCallback;
import com.alibaba.ailabs.arnavigatorsdk.ui.ArNavFragment;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.google.ar.sceneform.ux.ArFragment;

public class ARNaviManagerApi24 extends ARNaviManager {
    private ArFragment.OnArUnavailableListener onArUnavailableListener = null;
    /**
     * Created lazily by initFragment and dropped by destoryFragment; getArFragment and
     * getBuildingId handle it being null.
     */
    private ArNavFragment mArNavFragment;
    private IQuitNavCallback quitNavCallback = null;

    public ARNaviManagerApi24(AppCompatActivity activity, int containerId, String appId, String appKey) {
        super(activity,containerId, appId, appKey);
    }

    @Override
    public void setOnArUnavailableListener(ArFragment.OnArUnavailableListener onArUnavailableListener) {
        // The identity check skips re-applying the same listener. A different one, including null,
        // replaces the old one and also reaches an existing fragment.
        if (this.onArUnavailableListener != onArUnavailableListener) {
            this.onArUnavailableListener = onArUnavailableListener;
            if(mArNavFragment!=null){
                mArNavFragment.setOnArUnavailableListener(this.onArUnavailableListener);
            }
        }
    }

    @Override
    public Fragment getArFragment() {
        return mArNavFragment;
    }

    @Override
    public void addArNaviCallback(IArNaviCallback callback) {
            // The callback is registered on the session singleton rather than stored here, so this
            // works with or without a fragment.
            ArNavigationSession.getInstance().addArNaviCallback(callback);
    }

    @Override
    public void setQuitNavCallback(IQuitNavCallback quitNavCallback) {
        //退出导航页回调
        if(this.quitNavCallback != quitNavCallback){
            this.quitNavCallback = quitNavCallback;
            if(mArNavFragment!=null) {
                mArNavFragment.setQuitNavCallback(quitNavCallback);
            }
        }
    }

    @Override
    public void onResume() {
        // The call is forwarded only when the fragment exists and is visible; otherwise it is
        // dropped.
        if(mArNavFragment!=null&&mArNavFragment.isVisible()){
            mArNavFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mArNavFragment!=null&&mArNavFragment.isVisible()){
            mArNavFragment.onPause();
        }
    }

    @Override
    public void onStart() {
        if(mArNavFragment!=null&&mArNavFragment.isVisible()){
            mArNavFragment.onStart();
        }
    }

    @Override
    public void onStop() {
        if(mArNavFragment!=null&&mArNavFragment.isVisible()){
            mArNavFragment.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if(mArNavFragment!=null&&mArNavFragment.isVisible()){
            mArNavFragment.onDestroy();
        }
    }

    @Override
    public void initFragment() {
        // Repeated calls keep the first fragment. After destoryFragment a new one is built, and
        // the callbacks stored earlier are copied onto it.
        if (mArNavFragment == null) {
            mArNavFragment = new ArNavFragment();

            //隐藏内置的toast
            mArNavFragment.setShowInternalToast(false);

            if(onArUnavailableListener!=null) {
                mArNavFragment.setOnArUnavailableListener(onArUnavailableListener);
            }

            //退出导航页回调
            if(quitNavCallback!=null) {
                mArNavFragment.setQuitNavCallback(quitNavCallback);
            }
            // The controller may be null, so its call is guarded.
            if(mArNavFragment.getInstructionsController()!=null) {
                mArNavFragment.getInstructionsController().a(true);
            }
        }
    }

    @Override
    public void destoryFragment() {
        // Only clears the reference; nothing here removes the fragment from a FragmentManager, and
        // the next initFragment builds a fresh one.
        mArNavFragment=null;
    }

    @Override
    public IArNavigationSession getArNavigationSession() {
        return ArNavigationSession.getInstance();
    }

    @Override
    public String getBuildingId() {
        if(mArNavFragment!=null) {
            return mArNavFragment.getBuildingId();
        }
        return "";
    }

    @Override
    public void initNavSession(IArNaviInitCallback callback) {
        // The config is serialized to JSON by the SDK's JsonUtils and handed to init with the
        // activity; the outcome arrives through callback.
        ServerConfigBean configBean = new ServerConfigBean();

        configBean.setAppId(appId);
        configBean.setAppKey(appKey);

        ArNavigationSession.getInstance().init(
                activity, JsonUtils.toJson(configBean),
                callback);
    }
}
