/*
 * A FrameLayout that carries its own LifecycleRegistry and observes it, turning ON_RESUME and
 * ON_PAUSE into the protected onResume and onPause hooks, while ViewStateAdapter drives that
 * registry and calls onSelected and onLeave on page changes.
 */
package com.taobao.shoppingstreets.ui.view.viewpagermj.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleView extends FrameLayout implements LifecycleOwner, LifecycleObserver {

    public LifecycleView(@NonNull Context context) {
        super(context);
        // Because the view observes its own registry, any ON_RESUME or ON_PAUSE pushed through
        // getLifecycleRegistry reaches the hooks below.
        getLifecycle().addObserver(this);
    }

    /**
     * Field initializers run before the constructor body, so the registry already exists when the
     * constructor adds the observer.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @NonNull
    public LifecycleRegistry getLifecycleRegistry() {
        return mLifecycleRegistry;
    }

    protected void onResume() {
        // override it
    }

    protected void onPause() {
        // override it
    }

    protected void onSelected(int pos) {
        // override it
    }

    protected void onLeave(int pos) {
        // override it
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void _onPause() {
        onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void _onResume() {
        onResume();
    }
}
