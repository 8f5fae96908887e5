/*
 * Base presenter that binds to a view and its host FragmentActivity, holding the activity only
 * through a weak reference. Either bind call stores both, registers the presenter as a lifecycle
 * observer, then runs onInitReady. Subclasses should therefore call bind before using getView,
 * postUI or getActivity.
 */
package com.quanoto.android.miaojie_push_bundle.utils.mvp;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

/**
 * desc   : 对应Contract中的Presenter接口，泛型指定能够处理的View，用于约束协议
 */

public abstract class BasePresenter<V extends BaseContract.View> implements LifecycleObserver, BaseContract.Presenter {

    private final static String TAG = "BasePresenter";

    protected V mView;
    protected WeakReference<FragmentActivity> mActivityWeakReference;

    @Override
    public void bind(BaseContract.View view,FragmentActivity activity) {
        this.mView = (V) view;
        mActivityWeakReference = new WeakReference<>(activity);

        // Registration makes the annotated ON_CREATE, ON_STOP and ON_DESTROY hooks below follow
        // the activity's lifecycle.
        activity.getLifecycle().addObserver(this);
        onInitReady();
    }

    @Override
    public void bind(FragmentActivity activity) {
        // The activity itself serves as the view here, so it must implement V.
        this.mView = (V) activity;
        mActivityWeakReference = new WeakReference<>(activity);

        activity.getLifecycle().addObserver(this);
        onInitReady();
    }

    public void onInitReady(){

    }

    public V getView(){
        return mView;
    }

    public void postUI(Runnable runnable) {
        // The runnable is dropped if bind was never called or the activity has been
        // garbage-collected.
        if (mActivityWeakReference == null || mActivityWeakReference.get() == null) {
            return;
        }
        mActivityWeakReference.get().runOnUiThread(runnable);
    }

    protected FragmentActivity getActivity() {
        if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
            return mActivityWeakReference.get();
        }
        return null;
    }

    protected String getString(@StringRes int resId) {
        // Gives an empty string when no activity is reachable, such as before bind.
        return (getActivity() != null) ? getActivity().getString(resId) : "";
    }

    /**
     * Empty lifecycle hooks for subclasses to override.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onViewLifecycleCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onViewLifecycleStop(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewLifecycleDestroy(){

    }

}
