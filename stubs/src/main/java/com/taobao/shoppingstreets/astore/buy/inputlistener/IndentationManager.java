/* Stand-in for the order page's touch watcher (com.taobao.shoppingstreets.astore.buy.inputlistener), which the first commit does not hold: written from its caller and the app's AnalyzeMotionEvent. */
package com.taobao.shoppingstreets.astore.buy.inputlistener;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.taobao.quatavio.astore.buy.inputlistener.AnalyzeMotionEvent;

import java.lang.ref.WeakReference;

/**
 * Takes the place of a window's callback and hands every event on to the callback it replaced.
 * When a touch goes down, it finds the view that took the touch (through
 * {@link AnalyzeMotionEvent}) and tells the listener.
 */
public class IndentationManager extends WindowCallbackWrapper {

    private final Window window;
    private final String localClassName;
    private AnalyzeMotionEvent.OnAnalyzeMotionClickListener listener;

    public IndentationManager(Window window, Window.Callback callback, String localClassName) {
        super(callback);
        this.window = window;
        this.localClassName = localClassName;
        window.setCallback(this);
    }

    public IndentationManager setAnalyzeMotionClickListener(AnalyzeMotionEvent.OnAnalyzeMotionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // The touch targets are set once the down event has been dispatched.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            View decor = window.peekDecorView();
            if (decor != null) {
                AnalyzeMotionEvent analyze = new AnalyzeMotionEvent(new WeakReference<View>(decor), localClassName);
                analyze.setOnClickListener(listener);
                analyze.analyzeMotionEvent();
            }
        }
        return handled;
    }
}
