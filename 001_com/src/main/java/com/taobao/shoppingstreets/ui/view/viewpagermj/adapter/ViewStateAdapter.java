/*
 * Adapts LifecycleView pages for a ViewPager2 and gives each page its own lifecycle, driven from a
 * host Lifecycle. onCreateViewHolder asks the subclass for a view and stores it in mLifecycleViews
 * under a freshly generated view id. onBindViewHolder records in mPosViewIds which view id sits at
 * each adapter position. Attaching to a RecyclerView, which must sit directly inside a ViewPager2,
 * creates a FragmentMaxLifecycleEnforcer that hooks page changes, data changes and host lifecycle
 * events. Host events go in full only to the primary view, the one at the current item; the others
 * are held at pause or follow stop and destroy. Detaching removes those hooks, so a later attach
 * starts clean.
 */
package com.taobao.shoppingstreets.ui.view.viewpagermj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.taobao.quatavio.widget.ugc.ICanPlayVideo;
import com.taobao.tcommon.core.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Adapter feeding {@link LifecycleView} items to a {@link ViewPager2} and dispatching
 * lifecycle and page selection events to them.
 */

public abstract class ViewStateAdapter extends RecyclerView.Adapter<LifecycleViewHolder> {
    /**
     * This is the host lifecycle whose events are forwarded to the views.
     * updateFragmentMaxLifecycle also reads its current state to pick the event for a new primary
     * view.
     */
    final Lifecycle mLifecycle;
    /**
     * Only the LifecycleOwner constructor sets this, so it stays null when the adapter is built
     * from a bare Lifecycle; canPlayVideo and transferEvent then see neither ICanPlayVideo nor
     * Fragment.
     */
    LifecycleOwner mLifecycleOwner;
    /**
     * Every created view, keyed by its generated view id rather than by position.
     */
    final LongSparseArray<LifecycleView> mLifecycleViews = new LongSparseArray<>();
    private FragmentMaxLifecycleEnforcer mFragmentMaxLifecycleEnforcer;
    /**
     * Maps an adapter position to the view id last bound there, so lookups by pager position can
     * reach mLifecycleViews.
     */
    private final ConcurrentHashMap<Integer, Integer> mPosViewIds = new ConcurrentHashMap<>();
    private Activity mContext;

    /**
     * Delegates to the Lifecycle constructor first, then keeps the owner for the ICanPlayVideo and
     * Fragment checks.
     */
    public ViewStateAdapter(@NonNull LifecycleOwner lifecycleOwner) {
        this(lifecycleOwner.getLifecycle());
        mLifecycleOwner = lifecycleOwner;
    }

    public ViewStateAdapter(@NonNull Lifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    /**
     * Creates a new LifecycleView and remembers it by its view id.
     */
    @NonNull
    private LifecycleViewHolder ensureLifecycleViewHolder(int position) {
        LifecycleView lifeCycleView = createLifecycleView(position);
        LifecycleViewHolder lifecycleViewHolder = LifecycleViewHolder.create(lifeCycleView);
        // The key must be read after LifecycleViewHolder.create, because that call assigns the
        // generated id.
        mLifecycleViews.put(lifeCycleView.getId(), lifeCycleView);
        return lifecycleViewHolder;
    }

    public boolean canPlayVideo() {
        return mLifecycleOwner != null && mLifecycleOwner instanceof ICanPlayVideo && ((ICanPlayVideo) mLifecycleOwner).canPlayVideo();
    }

    @Override
    @CallSuper
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only one RecyclerView is handled at a time: onDetachedFromRecyclerView must clear the
        // enforcer before another attach passes this check.
        Preconditions.checkArgument(mFragmentMaxLifecycleEnforcer == null);
        mFragmentMaxLifecycleEnforcer = new FragmentMaxLifecycleEnforcer();
        mFragmentMaxLifecycleEnforcer.register(recyclerView);
    }

    @Override
    @CallSuper
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mFragmentMaxLifecycleEnforcer.unregister(recyclerView);
        mFragmentMaxLifecycleEnforcer = null;
    }

    @Override
    public final void onBindViewHolder(@NonNull LifecycleViewHolder holder, int position) {
        // This mapping lets updateFragmentMaxLifecycle and getViewByItem turn the pager's current
        // item into a view.
        mPosViewIds.put(position, holder.getView().getId());
        bindLifecycleView(holder.getView(), position);
    }

    @NonNull
    public abstract void bindLifecycleView(LifecycleView view, int position);

    @Override
    @NonNull
    public final LifecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ensureLifecycleViewHolder(viewType);
    }

    @NonNull
    public abstract LifecycleView createLifecycleView(int position);


    /**
     * Declares onChanged abstract, so the anonymous observer in register has to implement it.
     */
    private abstract static class DataSetChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public abstract void onChanged();
    }

    /**
     * Forwards lifecycle events, page selection and data set changes to the
     * {@link LifecycleView}s of the {@link ViewPager2}.
     * <p>
     * {@link #register(RecyclerView)} and {@link #unregister(RecyclerView)}
     * should be used to match the lifecycle of this class to the {@code RecyclerView}.
     */
    class FragmentMaxLifecycleEnforcer {
        private ViewPager2.OnPageChangeCallback mPageChangeCallback;
        private RecyclerView.AdapterDataObserver mDataObserver;
        private GenericLifecycleObserver mLifecycleObserver;
        private ViewPager2 mViewPager;
        /**
         * Holds the view id, a key of mLifecycleViews, of the view that currently gets host
         * events. The value -1 matches no generated id, so no view is primary at first.
         */
        private int mPrimaryItemId = -1;

        @NonNull
        private ViewPager2 inferViewPager(@NonNull RecyclerView recyclerView) {
            // Only a direct ViewPager2 parent is accepted; register and unregister throw for any
            // other host.
            ViewParent parent = recyclerView.getParent();
            if (parent instanceof ViewPager2) {
                return (ViewPager2) parent;
            }
            throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
        }

        View getViewByItem(int item) {
            // Returns null for a position past the data set or one never bound; otherwise it goes
            // from position to view id to view.
            if (item >= getItemCount()) {
                return null;
            }
            if (mPosViewIds.get(item) == null) {
                return null;
            }
            Integer viewId = mPosViewIds.get(item);
            if (viewId == null) {
                return null;
            }
            return mLifecycleViews.get(viewId);
        }

        /**
         * 只传递对应的LifecycleView进行生命周期状态的变更
         * onResume onPause 消息只下发给当前选中的View
         */
        void postLiftcycle(@NonNull Lifecycle.Event event) {
            LifecycleView lifecycleView = null;
            for (int i = 0; i < mLifecycleViews.size(); i++) {
                long itemId = mLifecycleViews.keyAt(i);
                LifecycleView view = mLifecycleViews.valueAt(i);
                // Every non-primary view is pushed to pause, or gets stop and destroy as they come
                // (a view never moved from INITIALIZED cannot be destroyed and holds nothing);
                // only the primary view gets the event, after transferEvent.
                if (itemId != mPrimaryItemId) {
                    if (event != Lifecycle.Event.ON_DESTROY
                            || view.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
                        view.getLifecycleRegistry().handleLifecycleEvent(
                                event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY
                                        ? event : Lifecycle.Event.ON_PAUSE);
                    }
                } else {
                    lifecycleView = view;
                }
            }
            // The primary view is handled after the loop, so in a single pass the old primary is
            // paused before the new one gets its event.
            if (null != lifecycleView) {
                lifecycleView.getLifecycleRegistry().handleLifecycleEvent(transferEvent(event));
            }
        }

        void register(@NonNull RecyclerView recyclerView) {
            if (recyclerView != null && recyclerView.getContext() instanceof Activity) {
                mContext = (Activity) recyclerView.getContext();
            }
            mViewPager = inferViewPager(recyclerView);

            mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Every scroll state change retries making the current item primary; the call
                    // returns early unless the pager is idle.
                    updateFragmentMaxLifecycle(false, false);
                }

                @Override
                public void onPageSelected(final int position) {
                    // Page selection passes changePrimaryItemId, which skips the idle check, so
                    // the selected view becomes primary even mid-scroll.
                    updateFragmentMaxLifecycle(false, true);
                    View currentView = mViewPager.getCurrentItemView();
                    // The selected item's view may not be available yet. Posting defers the lookup
                    // to a later turn of the UI thread, and run looks the view up again.
                    if (currentView == null) {
                        mViewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                final View currentView = mViewPager.getCurrentItemView();
                                if (currentView instanceof LifecycleView) {
                                    ((LifecycleView) currentView).onSelected(position);
                                }
                            }
                        });
                    } else {
                        if (currentView instanceof LifecycleView) {
                            ((LifecycleView) currentView).onSelected(position);
                        }
                    }

                    View lastView = mViewPager.getLastItemView();
                    if (lastView instanceof LifecycleView) {
                        // onLeave receives the previous item's position, and only when that
                        // position is zero or more.
                        if (mViewPager.getLastItem() >= 0) {
                            ((LifecycleView) lastView).onLeave(mViewPager.getLastItem());
                        }
                    }
                }
            };
            mViewPager.registerOnPageChangeCallback(mPageChangeCallback);

            mDataObserver = new DataSetChangeObserver() {
                @Override
                public void onChanged() {
                    View currentView = mViewPager.getCurrentItemView();
                    if (currentView == null) {
                        // The position map is the fallback when the pager cannot return the
                        // current view.
                        currentView = getViewByItem(mViewPager.getCurrentItem());
                    }

                    if (currentView instanceof LifecycleView) {
                        // A full data change re-delivers onLeave then onSelected only when the
                        // current item is 0; any other current item gets nothing here.
                        if (mViewPager.getCurrentItem() == 0) {
                            ((LifecycleView)currentView).onLeave(mViewPager.getCurrentItem());
                            ((LifecycleView)currentView).onSelected(0);
                        }
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    View currentView = mViewPager.getCurrentItemView();
                    if (currentView == null) {
                        currentView = getViewByItem(mViewPager.getCurrentItem());
                    }

                    if (currentView instanceof LifecycleView) {
                        // For example, with current item 3 and items inserted at 3, the view at
                        // item 3 gets onLeave(3) then onSelected(3). Inserts at 0 are skipped.
                        if (mViewPager.getCurrentItem() == positionStart && positionStart != 0) {
                            ((LifecycleView)currentView).onLeave(mViewPager.getCurrentItem());
                            ((LifecycleView)currentView).onSelected(mViewPager.getCurrentItem());
                        }
                    }
                }
            };

            // The observer is registered on this adapter, so notify calls made by the subclass
            // reach it.
            registerAdapterDataObserver(mDataObserver);

            // Forward the host's lifecycle events to the LifecycleViews
            mLifecycleObserver = new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // Every host event goes through postLiftcycle, so the primary view follows the
                    // host while the rest stay paused or follow stop and destroy.
                    postLiftcycle(event);
                }
            };
            mLifecycle.addObserver(mLifecycleObserver);
        }

        /**
         * Turns ON_RESUME into ON_PAUSE, and pauses the owning fragment, unless the owning
         * fragment is added, visible and able to play video.
         */
        Lifecycle.Event transferEvent(@NonNull Lifecycle.Event event) {

            // For example, take a Fragment owner that is added and visible but whose canPlayVideo
            // returns false. On ON_RESUME, the fragment's own registry is pushed to ON_PAUSE, and
            // the primary view gets ON_PAUSE instead. Owners that are not fragments pass every
            // event through unchanged.
            if (event == Lifecycle.Event.ON_RESUME) {
                if (mLifecycleOwner instanceof Fragment) {
                    Fragment fragment = (Fragment) mLifecycleOwner;
                    if (!(fragment.isAdded() && fragment.isVisible() && fragment instanceof ICanPlayVideo
                            && ((ICanPlayVideo) fragment).canPlayVideo())) {
                        ((LifecycleRegistry) fragment.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                        return Lifecycle.Event.ON_PAUSE;
                    }
                }
            }

            return event;
        }

        /**
         * Detach from {@link RecyclerView} and clean up any resources and callbacks.
         */
        void unregister(@NonNull RecyclerView recyclerView) {
            // The pager is found again from the RecyclerView rather than from mViewPager, and the
            // three hooks added by register are removed. mPrimaryItemId and both view maps are
            // kept.
            ViewPager2 viewPager = inferViewPager(recyclerView);
            viewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
            unregisterAdapterDataObserver(mDataObserver);
            mLifecycle.removeObserver(mLifecycleObserver);
            mViewPager = null;
        }

        /**
         * Makes the view at the current item the primary one and brings it to the host's state.
         */
        void updateFragmentMaxLifecycle(boolean dataSetChanged, boolean changePrimaryItemId) {
            if (!changePrimaryItemId && mViewPager.getScrollState() != 0) {
                return; // only while the pager is idle
            }

            if (mLifecycleViews.size() == 0 || getItemCount() == 0) { // no lifecycleViews yet
                return;
            }
            // The current item must be inside the data set and already bound; otherwise the
            // primary stays as it is until a later scroll-state or selection callback.
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem >= getItemCount()) {
                return;
            }
            if (mPosViewIds.get(currentItem) == null) {
                return;
            }
            final int currentItemViewId = mPosViewIds.get(currentItem);
            // dataSetChanged would force a resend for an unchanged primary, but both calls in
            // register pass false.
            if (currentItemViewId == mPrimaryItemId && !dataSetChanged) {
                return; // No-op
            }

            LifecycleView targetView = mLifecycleViews.get(currentItemViewId);
            if (targetView == null) {
                return;
            }

            // Set before posting so postLiftcycle brings the new view to the host's state and
            // pauses the old primary in the same pass.
            mPrimaryItemId = currentItemViewId;
            // A fragment owner still gets ON_RESUME and transferEvent decides: its state may be
            // STARTED only because transferEvent paused it while it could not play.
            Lifecycle.State hostState = mLifecycle.getCurrentState();
            // For example, an Activity host at STARTED sends ON_PAUSE, so the new primary and the
            // others all settle at STARTED. At CREATED the host sends ON_STOP, which stops every
            // view, the new primary included.
            postLiftcycle(mLifecycleOwner instanceof Fragment
                    || hostState.isAtLeast(Lifecycle.State.RESUMED) ? Lifecycle.Event.ON_RESUME
                    : hostState.isAtLeast(Lifecycle.State.STARTED) ? Lifecycle.Event.ON_PAUSE
                    : Lifecycle.Event.ON_STOP);
        }
    }
}
