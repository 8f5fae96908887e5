/*
 * Delays exposure events for list items and reports each at most once per distinct key.
 * sendMessage(int, View) queues a delayed message holding the position and a weak reference to the
 * view. handleMessage resolves the view, skips keys already exposed or items the filter rejects,
 * and then checks visibility. A visible item is reported and its pending work is cleared. An item
 * not yet visible enough is cached so that exposeCache() can resend it. refreshCache() resets the
 * dedupe state, and destroy() drops the callbacks and the cache.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeDistinctCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeFilterCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

/**
 * 曝光Handler
 */
public class ExposeHandler extends Handler {

    /**
     * The key used when no distinct callback is set; the set is never checked then, so items
     * sharing this key don't block each other.
     */
    private static final String NO_DISTINCT = "noDistinct";

    /**
     * The key for a null distinct result; after one such item is exposed, every later null-keyed
     * item is skipped.
     */
    private static final String INVALID_ITEM = "invalid";

    private final HashSet<String> mDistinctSet;

    /**
     * The delay in milliseconds applied to every message queued by sendMessage(int, View).
     */
    private final long delay;

    private IExposeCallback mExposeCallback;

    private IExposeFilterCallback mFilterCallback;

    private IExposeDistinctCallback mDistinctCallback;

    private IExposeViewVisibleCallback mVisibleCallback;

    /**
     * Retry messages keyed by position, capped at 8; beyond that the least recently used entry is
     * evicted and that item is not retried.
     */
    private LruCache<Integer, Message> mExposeCache;

    public ExposeHandler(ExposeHandlerBuilder builder) {
        this(builder.getLooper(), builder.getExposeCallback(), builder.getVisibleCallback(), builder.getDistinctCallback(), builder.getFilterCallback(), builder.getDelay());
    }

    private ExposeHandler(
            @NonNull Looper looper,
            @NonNull IExposeCallback exposeCallback,
            @NonNull IExposeViewVisibleCallback visibleCallback,
            IExposeDistinctCallback distinctCallback,
            IExposeFilterCallback filterCallback,
            long delay) {
        super(looper);
        this.mDistinctSet = new HashSet<>();
        this.mExposeCache = new LruCache<>(8);
        this.mDistinctCallback = distinctCallback;
        this.mExposeCallback = exposeCallback;
        this.mFilterCallback = filterCallback;
        this.mVisibleCallback = visibleCallback;
        this.delay = delay;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        try {
            // The item position travels in msg.what, as set by sendMessage(int, View).
            int position = msg.what;
            View itemView = getView(msg);
            if (null == itemView) {
                return;
            }
            String distinct = NO_DISTINCT;
            if (mDistinctCallback != null) {
                distinct = mDistinctCallback.distinct(position);
                if (null == distinct) {
                    distinct = INVALID_ITEM;
                }
                // The dedupe check runs only when a distinct callback exists.
                boolean contains = mDistinctSet.contains(distinct);
                if (contains) {
                    return;
                }
            }

            if (mFilterCallback != null) {
                // A filter result of true suppresses exposure for that position.
                boolean filter = mFilterCallback.filter(position);
                if (!filter) {
                    expose(distinct, position, itemView, msg);
                }
            } else {
                expose(distinct, position, itemView, msg);
            }
        } catch (Throwable e) {
            // Exceptions, including those thrown by callbacks, are logged and not rethrown.
            ExposeUtils.loge(e.toString());
        }
    }

    private View getView(Message msg) {
        Object obj = msg.obj;
        // The view is held weakly, so this returns null once the view has been collected and the
        // message is dropped.
        if (!(obj instanceof WeakReference)) {
            return null;
        }
        WeakReference weakReference = (WeakReference) obj;
        Object weakRef = weakReference.get();
        if (!(weakRef instanceof View)) {
            return null;
        }
        return (View) weakRef;
    }

    private void expose(String distinct, int position, View itemView, Message msg) {
        if (ExposeUtils.calculateViewRectVisiblePercent(itemView, mVisibleCallback.visiblePercent())) {
            mExposeCallback.expose(position);
            mDistinctSet.add(distinct);
            // Cancels queued messages and the cached retry for this position, so the item is not
            // reported twice.
            removeMessage(position);
        } else {
            // not visible enough yet: keep a copy to retry later via exposeCache()
            Message retryMsg = Message.obtain(msg);
            // The copy is needed because the Looper recycles msg after handleMessage returns; put
            // replaces any earlier retry for the same position.
            mExposeCache.put(position, retryMsg);
        }
    }

    public void exposeCache() {
        if (mExposeCache == null || mExposeCache.size() == 0) {
            return;
        }
        try {
            // The snapshot is iterated instead of the live cache; entries stay cached until
            // exposed, removed or evicted, and are resent with no delay.
            Map<Integer, Message> map = mExposeCache.snapshot();
            for (Map.Entry<Integer, Message> entry : map.entrySet()) {
                Message msg = Message.obtain(entry.getValue());
                // This calls Handler's own sendMessage(Message), not the overload taking a
                // position and a view.
                sendMessage(msg);
            }
        } catch (Throwable e) {
            ExposeUtils.loge(e.toString());
        }
    }

    public void removeMessage(int what) {
        super.removeMessages(what);
        try {
            if (mExposeCache != null) {
                mExposeCache.remove(what);
            }
        } catch (Throwable e) {
            ExposeUtils.loge(e.toString());
        }
    }

    public void sendMessage(int what, View view) {
        // Cancels any earlier message for this position, so only the latest view counts and the
        // delay restarts.
        super.removeMessages(what);
        Message msg = Message.obtain(this, what);
        msg.what = what;
        msg.obj = new WeakReference(view);
        this.sendMessageDelayed(msg, delay);
    }

    public void refreshCache() {
        // Lets every item be exposed again.
        mDistinctSet.clear();
        if (mExposeCache != null) {
            mExposeCache.evictAll();
        }
    }

    /**
     * exposeCache, removeMessage and refreshCache check the cache for null, so they do nothing to
     * it after this.
     */
    public void destroy() {
        mDistinctCallback = null;
        mExposeCallback = null;
        mFilterCallback = null;
        mVisibleCallback = null;
        mExposeCache.evictAll();
        mExposeCache = null;
    }
}
