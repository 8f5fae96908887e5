/*
 * Base for presenters that hold a view and a weak reference to their FragmentActivity, and that
 * register themselves as lifecycle observers of that activity. Subclasses get empty hooks for init
 * and for the create, stop and destroy events. One of the bind overloads must run first; until
 * then getActivity returns null, getString returns an empty string and postUI does nothing.
 */
package com.quanoto.android.utils.mvp;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseContract.View> implements LifecycleObserver, BaseContract.Presenter {
    private static final String TAG = "BasePresenter";
    protected V mView;
    protected WeakReference<FragmentActivity> mActivityWeakReference;

    @Override
    public void bind(BaseContract.View view, FragmentActivity activity) {
        // The cast is unchecked, so a view of the wrong type fails only later, where a subclass
        // uses mView as V.
        mView = (V) view;
        mActivityWeakReference = new WeakReference<>(activity);
        // addObserver replays events up to the activity's current state, so onViewLifecycleCreate
        // can run here, before onInitReady.
        activity.getLifecycle().addObserver(this);
        onInitReady();
    }

    /**
     * Binds the presenter with the activity itself used as the view.
     */
    @Override
    public void bind(FragmentActivity activity) {
        mView = (V) activity;
        mActivityWeakReference = new WeakReference<>(activity);
        activity.getLifecycle().addObserver(this);
        onInitReady();
    }

    public void onInitReady() {
    }

    public V getView() {
        return mView;
    }


    public void postUI(Runnable runnable) {
        if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
            mActivityWeakReference.get().runOnUiThread(runnable);
        }
    }

    protected FragmentActivity getActivity() {
        if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
            return mActivityWeakReference.get();
        }
        return null;
    }

    protected String getString(int id) {
        if (getActivity() != null) {
            return getActivity().getString(id);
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
