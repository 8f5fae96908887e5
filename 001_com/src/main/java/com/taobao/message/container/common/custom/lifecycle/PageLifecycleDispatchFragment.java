/*
 * Provides a fragment, added without a container view under a fixed tag, that turns its own
 * Android lifecycle callbacks into PageLifecycle values pushed through a PageLifecycleDispatcher.
 * Callers obtain it with attach, then register consumers or listeners or subscribe to the
 * observable. They then receive create, activity-created, start, resume, pause, stop, save-state,
 * view-ready and destroy events for the hosting page. Each callback calls super before
 * dispatching, and onDestroy dispatches its event before removing every registration, so listeners
 * still get the final event.
 */
package com.taobao.message.container.common.custom.lifecycle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

/**
 * 容器的管理fragment
 * 1) 作为父容器代理;
 * 2) 事件分发生命周期;
 */

public class PageLifecycleDispatchFragment extends Fragment {
    private static final String TAG = "LDFragment";
    /**
     * One dispatcher per fragment instance; every registration and dispatch method below forwards
     * to it.
     */
    private PageLifecycleDispatcher mDispatcher = new PageLifecycleDispatcher();

    /**
     * attach
     *
     * @param fragmentManager
     * @return
     */
    public static PageLifecycleDispatchFragment attach(FragmentManager fragmentManager) {
        // Looking up the tag first keeps a second dispatcher fragment from being added when attach
        // is called again for the same manager.
        PageLifecycleDispatchFragment lifecycleDispatchFragment = (PageLifecycleDispatchFragment)fragmentManager
            .findFragmentByTag(
            TAG);
        if (lifecycleDispatchFragment == null) {
            lifecycleDispatchFragment = new PageLifecycleDispatchFragment();
            // commitAllowingStateLoss() still adds the fragment once state is saved; this fragment
            // holds no state that could be lost.
            try {
                // If the transaction throws IllegalStateException, the exception is ignored and
                // the new, unadded instance is still returned; it receives no lifecycle callbacks
                // from this manager.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(lifecycleDispatchFragment, TAG);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
        return lifecycleDispatchFragment;
    }

    /**
     * addConsumer
     *
     * @param consumer
     */
    public Disposable addConsumer(Consumer<PageLifecycle> consumer) {
        // The returned Disposable can later be passed to remove(Disposable) to drop just this
        // consumer.
        return mDispatcher.add(consumer);
    }

    /**
     * addListener
     *
     * @param listener
     */
    public void addListener(OnPageLifecycleEventListener listener) {
        mDispatcher.add(listener);
    }

    /**
     * dispatch
     *
     * @param pageLifecycle
     */
    public void dispatch(PageLifecycle pageLifecycle) {
        mDispatcher.dispatch(pageLifecycle);
    }

    /**
     * getDispatcher
     *
     * @return
     */
    public PageLifecycleDispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * getObservable
     *
     * @return
     */
    public Observable<PageLifecycle> getObservable() {
        return mDispatcher.getObservable();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dispatched after super, so the host activity's creation has finished before consumers
        // see the event.
        mDispatcher.dispatch(PageLifecycle.PAGE_ACTIVITY_CREATED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDispatcher.dispatch(PageLifecycle.PAGE_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDispatcher.dispatch(PageLifecycle.PAGE_DESTORY);
        // Runs after the destroy event, so listeners receive PAGE_DESTORY before they are removed.
        mDispatcher.removeAll();// 容器销毁需要取消事件监听
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Returns early when the direct superclass's name contains "androidx", as
            // androidx.fragment.app.Fragment does; only for other superclasses is the private
            // child fragment manager field reset by reflection.
            if (getClass().getSuperclass() != null && !TextUtils.isEmpty(
                getClass().getSuperclass().getName()) && getClass().getSuperclass().getName().contains("androidx")) {
                return;
            }
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is rethrown as a RuntimeException, so detach fails
            // loudly instead of silently.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mDispatcher.dispatch(PageLifecycle.PAGE_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDispatcher.dispatch(PageLifecycle.PAGE_RESUME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDispatcher.dispatch(PageLifecycle.PAGE_SAVE_INSTANCE_STATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mDispatcher.dispatch(PageLifecycle.PAGE_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        mDispatcher.dispatch(PageLifecycle.PAGE_STOP);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PAGE_READY is sent once the fragment's view has been created.
        mDispatcher.dispatch(PageLifecycle.PAGE_READY);
    }

    /**
     * remove
     *
     * @param listener
     */
    public void remove(OnPageLifecycleEventListener listener) {
        mDispatcher.remove(listener);
    }

    /**
     * removeAll
     */
    public void removeAll() {
        // Drops every consumer and listener; onDestroy also does this on the dispatcher.
        mDispatcher.removeAll();
    }

    /**
     * remove
     *
     * @param disposable
     */
    public void remove(Disposable disposable) {
        mDispatcher.remove(disposable);
    }

}
