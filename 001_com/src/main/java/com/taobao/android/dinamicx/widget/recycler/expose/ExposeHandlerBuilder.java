/*
 * Collects the settings for an ExposeHandler through chained setters, each returning this builder.
 * The looper starts as the main looper and the delay as 0, while every callback stays null unless
 * set. build hands the builder itself to the ExposeHandler constructor, and the getters expose the
 * values it holds.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import android.os.Looper;

import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeDistinctCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeFilterCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;

/**
 * What an ExposeHandler is made with: its looper, callbacks and delay.
 */
public class ExposeHandlerBuilder {

    /**
     * Captured when the builder is created; setLooper(null) overwrites it with null.
     */
    private Looper looper = Looper.getMainLooper();
    private IExposeCallback exposeCallback;
    private IExposeViewVisibleCallback visibleCallback;
    private IExposeDistinctCallback distinctCallback;
    private IExposeFilterCallback filterCallback;
    /**
     * Stays 0 unless setDelay is called.
     */
    private long delay;

    public ExposeHandlerBuilder setLooper(Looper looper) {
        this.looper = looper;
        return this;
    }

    public ExposeHandlerBuilder setExposeCallback(IExposeCallback exposeCallback) {
        this.exposeCallback = exposeCallback;
        return this;
    }

    public ExposeHandlerBuilder setVisibleCallback(IExposeViewVisibleCallback visibleCallback) {
        this.visibleCallback = visibleCallback;
        return this;
    }

    public ExposeHandlerBuilder setDistinctCallback(IExposeDistinctCallback distinctCallback) {
        this.distinctCallback = distinctCallback;
        return this;
    }

    public ExposeHandlerBuilder setFilterCallback(IExposeFilterCallback filterCallback) {
        this.filterCallback = filterCallback;
        return this;
    }

    public ExposeHandlerBuilder setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public Looper getLooper() {
        return looper;
    }

    public IExposeCallback getExposeCallback() {
        return exposeCallback;
    }

    public IExposeViewVisibleCallback getVisibleCallback() {
        return visibleCallback;
    }

    public IExposeDistinctCallback getDistinctCallback() {
        return distinctCallback;
    }

    public IExposeFilterCallback getFilterCallback() {
        return filterCallback;
    }

    public long getDelay() {
        return delay;
    }

    public ExposeHandler build() {
        // Passes this builder to a new handler; each call makes a separate handler from the values
        // set at that time.
        return new ExposeHandler(this);
    }
}
