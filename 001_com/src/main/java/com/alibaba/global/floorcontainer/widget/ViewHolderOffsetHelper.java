/*
 * Tracks floor view holders in a RecyclerView and tells each one when it is shown or hidden,
 * computing visible rectangles for the holders that ask for them. RecyclerView attach and detach
 * events drive this: holders needing a rect go into requireRectViewHolders and get a layout-change
 * listener, while other holders are told visible or invisible at once. Layout changes, scrolling
 * and behavior offset changes post one debounced message, and when it runs the helper recomputes
 * each stored holder's rect. Scroll and offset listeners are registered only while tracked holders
 * or offset listeners exist.
 */
package com.alibaba.global.floorcontainer.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHolderOffsetHelper {
    public FloorContainerView floorContainer;
    public BehaviorManager behaviorManager;
    public RecyclerView recyclerView;

    /**
     * The container must already hold its RecyclerView. The casts assume every child holder is a
     * FloorAdapter.ViewHolder.
     */
    public ViewHolderOffsetHelper(FloorContainerView floorContainer, BehaviorManager behaviorManager) {
        this.floorContainer = floorContainer;
        this.behaviorManager = behaviorManager;
        this.recyclerView = floorContainer.getRecyclerView();
        this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                FloorAdapter.ViewHolder child = (FloorAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
                onViewHolderAttached(child);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                FloorAdapter.ViewHolder child = (FloorAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
                onViewHolderDetached(child);
            }
        });
    }

    public static final int MSG_DISPATCH_VISIBLE_CHANGED = 0;
    /**
     * Debounce window in milliseconds before a visible-rect dispatch runs.
     */
    public static final long DELAY = 200;

    /**
     * The callback holds the helper weakly, so a queued message does not keep the helper
     * reachable. Handler(Callback) binds to the Looper of the thread that constructs the helper.
     */
    public Handler handler = new Handler(new DispatchCallback(new WeakReference<ViewHolderOffsetHelper>(this)));

    /**
     * Keys are attached holders that need a visible rect; each value is the last rect computed for
     * it, starting empty.
     */
    public HashMap<FloorAdapter.ViewHolder, Rect> requireRectViewHolders = new HashMap<FloorAdapter.ViewHolder, Rect>();

    /**根据内部layout变化的监听（挨个模版自己发生变化）*/
    public View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            postDispatchVisibleChanged();
        }
    };

    public RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Dispatch is posted only while some holder needs a rect; offset listeners get every
            // scroll delta together with the current behavior offsets.
            if (requireRectViewHolders.size() > 0){
                postDispatchVisibleChanged();
            }

            if (offsetListeners != null) {
                for (OffsetListener l : offsetListeners) {
                    l.onChanged(floorContainer, dx, dy,
                            behaviorManager.getLeftAndRightOffset(), behaviorManager.getTopAndBottomOffset());
                }
            }
        }
    };

    public ViewOffsetBehavior.OnOffsetChangedListener behaviorOffsetListener =
            new ViewOffsetBehavior.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(int horizontalOffset, int verticalOffset) {

                    if (requireRectViewHolders.size() > 0){
                        postDispatchVisibleChanged();
                    }

                    if (offsetListeners != null) {
                        for (OffsetListener l : offsetListeners) {
                                // A behavior move reports a zero scroll delta together with the
                                // new offsets.
                                l.onChanged(floorContainer, 0, 0,
                                horizontalOffset, verticalOffset);
                        }
                    }
                }
            };

    /**
     * Set while the scroll and behavior listeners are registered, so they are not added twice.
     */
    public boolean childrenListenersSet = false;

    private void addChildrenListenersIfNecessary() {
        if (!childrenListenersSet) {
            // Example: the first holder needing a rect, or the first offset listener, registers
            // both listeners; later additions see the flag set and skip.
            if (requireRectViewHolders.size() > 0 || (offsetListeners != null ? offsetListeners.size() : 0) > 0) {
                recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                behaviorManager.addOnOffsetChangedListener(behaviorOffsetListener);
                childrenListenersSet = true;
            }
        }
    }

    private void removeChildrenListenersIfNecessary() {
        // Both listeners are removed only once the holder map and the offset listener list are
        // both empty.
        if (childrenListenersSet && requireRectViewHolders.size() == 0
                && (offsetListeners != null ? offsetListeners.size() : 0) == 0) {
            recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
            behaviorManager.removeOnOffsetChangedListener(behaviorOffsetListener);
            childrenListenersSet = false;
        }
    }

    public void onViewHolderAttached(final FloorAdapter.ViewHolder child) {
        // Holders that need no rect get a plain visibility signal with a null rect, both here and
        // on detach.
        if (child.getRequireVisibleRect()) {
            // Starts as an empty Rect; a later dispatch fills in the real rect.
            requireRectViewHolders.put(child, new Rect());

            child.itemView.addOnLayoutChangeListener(onLayoutChangeListener);

            addChildrenListenersIfNecessary();
        } else {
            child.onVisibleChanged(true, null);
        }
    }

    public void onViewHolderDetached(FloorAdapter.ViewHolder child) {
        if (child.getRequireVisibleRect()) {
            // The holder is removed first, so removeChildrenListenersIfNecessary sees the new
            // count.
            requireRectViewHolders.remove(child);

            child.itemView.removeOnLayoutChangeListener(onLayoutChangeListener);

            removeChildrenListenersIfNecessary();

        } else {

            child.onVisibleChanged(false, null);
        }
    }

    public Rect tempRc;

    private void dispatchVisibleChanged() {
        // refresh the visible rect of every holder that requires one
        for (Map.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            // tempRc serves as scratch space; while it is null, getVisibleRect allocates a new
            // Rect, which then replaces the stored value.
            Rect visibleRect = getVisibleRect(entry.getKey().itemView, tempRc);
            if (visibleRect != entry.getValue()) {
                entry.setValue(visibleRect);
            }
            // Every tracked holder is reported visible, with an empty rect when no part of its
            // view is shown.
            entry.getKey().onVisibleChanged(true, entry.getValue());
        }
    }


    private Rect getVisibleRect(View view, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        // getLocalVisibleRect returns false when no part of the view is visible; the rect is then
        // cleared so callers see zero size.
        if (!view.getLocalVisibleRect(rect)) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * Only one message is queued at a time, so a burst of scroll events within 200 ms produces a
     * single dispatch.
     */
    private void postDispatchVisibleChanged() {
        if (!handler.hasMessages(MSG_DISPATCH_VISIBLE_CHANGED)) {
            handler.sendEmptyMessageDelayed(MSG_DISPATCH_VISIBLE_CHANGED, DELAY);
        }
    }

    private static class DispatchCallback implements Handler.Callback {
        public WeakReference<ViewHolderOffsetHelper> helperRef;

        public DispatchCallback(WeakReference<ViewHolderOffsetHelper> helperRef) {
            this.helperRef = helperRef;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISPATCH_VISIBLE_CHANGED:
                    ViewHolderOffsetHelper helper = helperRef.get();
                    if (helper != null) {
                        helper.dispatchVisibleChanged();
                    }
                    // The message counts as handled even when the helper has already been
                    // collected.
                    return true;
                default:
                    return false;
            }
        }
    }

    public List<OffsetListener> offsetListeners;

    /**
     * The list is created on first use; adding the same listener twice makes it fire twice, and
     * remove drops only one copy.
     */
    public final void addOffsetListener(OffsetListener listener) {
        if (offsetListeners == null) {
            offsetListeners = new ArrayList<OffsetListener>();
        }
        offsetListeners.add(listener);
        addChildrenListenersIfNecessary();
    }

    public final void removeOffsetListener(OffsetListener listener) {
        if (offsetListeners != null) {
            offsetListeners.remove(listener);
        }
        // This runs even when the list was never created; a null list counts as zero listeners.
        removeChildrenListenersIfNecessary();
    }

    public final void clearOffsetListeners() {
        if (offsetListeners != null) {
            offsetListeners.clear();
        }
        removeChildrenListenersIfNecessary();
    }

    public final void setOuterOffset(int leftAndRightOffset, int topAndBottomOffset) {
        // BehaviorManager also scrolls the scroll body back to its top.
        behaviorManager.setOuterOffset(leftAndRightOffset, topAndBottomOffset);


    }

    public interface OffsetListener {
        void onChanged(FloorContainerView container, int dx, int dy,
                       int horizontalOffset, int verticalOffset);
    }

    /**
     * Only holders that need a visible rect are notified; other holders get no lifecycle call from
     * these methods.
     */
    public void refreshViewAppear() {
        for (Map.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            entry.getKey().onViewWillAppear();
        }
    }

    public void willDisappearOnPause() {
        for (Map.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            entry.getKey().onViewWillDisappear();
        }
    }

    public void willAppearOnResume() {
        for (Map.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            entry.getKey().onViewWillAppear();
        }
    }
}
