package com.taobao.android.abilitykit;

/**
 * The caller's own object, carried to the abilities it calls.
 */
public class AKUserContext<T> {

    private T context;

    public AKUserContext() {
    }

    public AKUserContext(T context) {
        this.context = context;
    }

    public T get() {
        return context;
    }

    public void set(T context) {
        this.context = context;
    }
}
