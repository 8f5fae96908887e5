/*
 * Binds a presenter to a view and its hosting FragmentActivity. bind keeps the activity through a
 * weak reference, registers the presenter as a lifecycle observer, then calls onInitReady for
 * subclasses. The helpers that reach the activity check the reference first, so once the activity
 * is gone they do nothing, return null or return an empty string. The lifecycle hooks are empty,
 * for subclasses to override.
 */
package com.quanoto.android.miaojie_im_bundle.utils.mvp;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseContract.View> implements LifecycleObserver, BaseContract.Presenter {
    private static final String TAG = "BasePresenter";

    protected V mView;

    protected WeakReference<FragmentActivity> mActivityWeakReference;

    public void bind(BaseContract.View view, FragmentActivity activity) {
        this.mView = (V) view;
        this.mActivityWeakReference = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(this);
        onInitReady();
    }

    public void bind(FragmentActivity activity) {
        // The one-argument form treats the activity itself as the view. The cast is unchecked, so
        // an activity that does not implement V is not caught here.
        this.mView = (V) activity;
        this.mActivityWeakReference = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(this);
        onInitReady();
    }


    public V getView() {
        return mView;
    }

    public void onInitReady() {

    }

    public void postUI(Runnable r) {
        if (mActivityWeakReference == null || mActivityWeakReference.get() == null) {
            return;
        }

        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        mActivityWeakReference.get().runOnUiThread(r);
    }

    protected FragmentActivity getActivity() {
        if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
            return mActivityWeakReference.get();
        }
        return null;
    }

    protected String getString(int resId) {
        if (getActivity() != null) {
            return getActivity().getString(resId);
        }
        return "";
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onViewLifecycleCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onViewLifecycleStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewLifecycleDestroy() {
    }
}
