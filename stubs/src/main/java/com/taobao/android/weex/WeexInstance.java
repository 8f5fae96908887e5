/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex.ext.WeexInstanceUnicornExt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex 2 page. There is no engine here: initialising the page tells the listeners
 * {@link WeexInstanceListener#onInitFailed} and rendering tells them
 * {@link WeexInstanceListener#onRenderFailed} ({@link WeexErrorType#NO_ENGINE}), on the main thread.
 * The root view stays empty.
 */
public class WeexInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int instanceId = NEXT_ID.getAndIncrement();
    private final String url;
    private final FrameLayout rootView;
    private final List<WeexInstanceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final WeexInstanceUnicornExt unicornExt = new WeexInstanceUnicornExt();
    private boolean destroyed;

    WeexInstance(Context context, String url) {
        this.url = url;
        this.rootView = new FrameLayout(context);
    }

    public int getInstanceId() {
        return instanceId;
    }

    public View getRootView() {
        return rootView;
    }

    /** The extension of the class (only the Unicorn extension exists), or null. */
    public <T> T getExtend(Class<T> extClass) {
        return extClass.isInstance(unicornExt) ? extClass.cast(unicornExt) : null;
    }

    public void addInstanceListener(WeexInstanceListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeInstanceListener(WeexInstanceListener listener) {
        listeners.remove(listener);
    }

    public void initWithURL(String url) {
        failInit("no engine to load " + url);
    }

    public void initWithData(byte[] data, String url) {
        failInit("no engine to run " + url);
    }

    private void failInit(final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (WeexInstanceListener l : listeners) {
                    if (!destroyed) {
                        l.onInitFailed(WeexInstance.this, false, WeexErrorType.NO_ENGINE, msg);
                    }
                }
            }
        });
    }

    public void render(WeexValue data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (WeexInstanceListener l : listeners) {
                    if (!destroyed) {
                        l.onRenderFailed(WeexInstance.this, false, WeexErrorType.NO_ENGINE, "no engine to render " + url);
                    }
                }
            }
        });
    }

    /** Sends an event to the page: there is none, so it goes nowhere. */
    public void dispatchEvent(WeexEventTarget target, String event, WeexValue data) {
    }

    public void onViewAppear() {
    }

    public void onViewDisappear() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            for (WeexInstanceListener l : listeners) {
                l.onDestroyed(this);
            }
            listeners.clear();
        }
    }
}
