package com.taobao.android.abilitykit.utils;

import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Sees a window's key events before its callback (usually the Activity) does, while listening.
 */
public class KeyHooker {

    public interface IKeyListener {
        /** Returns true to consume the event. */
        boolean dispatchKeyEvent(KeyEvent event);
    }

    private final Window window;
    private final IKeyListener listener;
    private Window.Callback original;
    private Window.Callback hook;

    public KeyHooker(Window window, IKeyListener listener) {
        this.window = window;
        this.listener = listener;
    }

    /** Puts the hook in front of the window's callback; a second call does nothing. */
    public void startListening() {
        if (window == null || hook != null) {
            return;
        }
        original = window.getCallback();
        final Window.Callback delegate = original;
        hook = (Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("dispatchKeyEvent".equals(method.getName()) && args != null && args.length == 1
                                && listener != null && listener.dispatchKeyEvent((KeyEvent) args[0])) {
                            return true;
                        }
                        if (delegate == null) {
                            return defaultValue(method.getReturnType());
                        }
                        try {
                            return method.invoke(delegate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        window.setCallback(hook);
    }

    /** Gives the window its own callback back, if the hook is still in place. */
    public void stop() {
        if (window != null && hook != null && window.getCallback() == hook) {
            window.setCallback(original);
        }
        hook = null;
        original = null;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        return null;
    }
}
