/*
 * Renders a category conversation list as an Android view that is driven by reactive state.
 * createView builds the widget, forwards its events through dispatch and installs the adapter. It
 * also fires a one-shot onReady bubble after the first layout. Two property bridges observe
 * upstream map changes on the main thread. Changes under "categorylist" become adapter
 * notifications in onListChanged, and a false "refreshing" value ends pull-to-refresh. render
 * applies state to load-more and the empty footer. createView must run before any list event,
 * property change or render arrives, because mView is used without a null check.
 */
package com.taobao.message.chat.component.category;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.view.CategoryListAdapter;
import com.taobao.message.chat.component.category.view.CategoryListWidget;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

public class ViewCategoryList extends BaseReactView<ContractCategoryList.State> {

    private static final String TAG = "ViewCategoryList";
    private CategoryListWidget mView;
    private final BaseComponentGroup mComponentGroup;
    private CategoryListAdapter mListAdapter;
    /**
     * Bound to the main looper so that the property subscriptions below touch views only on the UI
     * thread.
     */
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    /**
     * The last state applied by render, used to skip equal states. It is not updated in the
     * onResume branch, so repeated onResume states are handled again each time.
     */
    private ContractCategoryList.State mLastState = null;
    /**
     * Created at most once through the listener, then kept and moved in or out of the footer.
     */
    private View mEmptyView;
    private OpenContext mOpenContext;
    private ViewCategoryList.OnLoadEmptyViewListener mOnLoadEmptyViewListener;

    public ViewCategoryList(BaseComponentGroup componentGroup) {
        mComponentGroup = componentGroup;
    }

    public ViewCategoryList(BaseComponentGroup componentGroup, CategoryListAdapter listAdapter) {
        mComponentGroup = componentGroup;
        mListAdapter = listAdapter;
    }

    /**
     * Event positions are data indices, so the header count is added. For example, an insert from
     * 2 with 3 headers notifies position 5. Types outside 0 to 4 notify nothing, but the update
     * bubble is still dispatched.
     */
    final void onListChanged(ListChangedEvent event) {
        int headerCount = mView.getConversationRecycleView().getHeaderViewsCount();
        // 0 insert, 1 move, 2 full change, 3 remove, 4 reset
        switch (event.getType()) {
            case 0:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemRangeInserted(headerCount + event.getFrom(), event.getCount());
                }
                break;
            case 1:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemMoved(headerCount + event.getFrom(), headerCount + event.getTo());
                }
                break;
            case 3:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemRangeRemoved(headerCount + event.getFrom(), event.getCount());
                }
                break;
            case 2:
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (mListAdapter != null) {
                    // A reset swaps the adapter's data before the full refresh, so the adapter
                    // redraws from the new list.
                    mListAdapter.setData(event.getList());
                    mListAdapter.notifyDataSetChanged();
                }
        }
        // The bubble carries the original event, and intArg0 holds the recycler's item count after
        // the notification above.
        BubbleEvent<Object> bubbleEvent = new BubbleEvent<Object>("event.message.category.update", event);
        bubbleEvent.intArg0 = mView.getConversationRecycleView().getItemCount();
        dispatch(bubbleEvent);
    }

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
        mView = new CategoryListWidget(context.getContext());
        mView.setEventListener(event -> {
            dispatch(event);
        });
        mOpenContext = context;
        // The listener removes itself on its first callback, so onReady is dispatched once per
        // createView. Versions below JELLY_BEAN only have the older removal method name.
        mView.getConversationRecycleView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mView.getConversationRecycleView().getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this
                            );
                        } else {
                            mView.getConversationRecycleView().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        ViewCategoryList.this.dispatch(new BubbleEvent<Object>("event.message.category.onReady"));

                    }
                });

        // An adapter given to the constructor takes precedence, and one is created here only when
        // none was passed.
        if (mListAdapter == null) {
            mListAdapter = new CategoryListAdapter(mOpenContext, mComponentGroup);
        }
        mView.setDataAdapter(mListAdapter);
        return mView;
    }

    @NonNull
    @Override
    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        // Only the "categorylist" key is forwarded, and the value stored under it must be a
        // ListChangedEvent for the cast to hold.
        return upstream -> upstream.observeOn(mMainScheduler).filter(mapChangedEvent -> "categorylist".equals(mapChangedEvent.getKey())).map(mapChangedEvent -> {
            return (ListChangedEvent) mapChangedEvent.getMap().get(mapChangedEvent.getKey());
        }).subscribe((listChangedEvent) -> {
            ViewCategoryList.this.onListChanged(listChangedEvent);
        });
    }

    /**
     * 原始属性的订阅响应
     */
    @NonNull
    @Override
    protected ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        return upstream -> upstream.observeOn(mMainScheduler).filter(mapChangedEvent -> "refreshing".equals(mapChangedEvent.getKey())).map(mapChangedEvent -> {
            return mapChangedEvent.getMap().get(mapChangedEvent.getKey());
        }).subscribe((value) -> {
            // Only a Boolean false completes the refresh. True, null and non-Boolean values are
            // ignored.
            if (value instanceof Boolean && (!(Boolean)value)) {
                mView.completeRefresh();
            }
        });
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置listener
     */
    public void setOnLoadEmptyViewListener(ViewCategoryList.OnLoadEmptyViewListener listener) {
        mOnLoadEmptyViewListener = listener;
    }

    /**
     * 空白页面 listener
     */
    public interface OnLoadEmptyViewListener {
        /**
         * 空白用户自定页面实现
         */
        View onLoadEmptyView();
    }

    @Override
    public void render(View rootView, @NonNull ContractCategoryList.State state) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "render ");
        }
        // On the first render mLastState is null, so the state is applied.
        if (state.equals(mLastState)) {
            return;
        }
        if (state.onResume) {//列表页面返回需要对可见页面进行刷新
            if (mListAdapter != null) {
                // Visible positions come from the layout manager. For example, first 4 and last 9
                // notify 6 items starting at 4. The guard skips the call when nothing is visible
                // and -1 is returned.
                int first = mView.getLayoutManager().findFirstVisibleItemPosition();
                int last = mView.getLayoutManager().findLastVisibleItemPosition();
                if (first >= 0 && last >= first) {
                    mListAdapter.notifyItemRangeChanged(first, last - first + 1);
                }
            }
            return;
        }
        // When there is no footer, any pending load-more is completed before it is disabled, so
        // its indicator does not stay shown.
        if (state.isFooter) {
            mView.enableLoadMore(true);
        } else {
            mView.completeLoadMore();
            mView.enableLoadMore(false);
        }
        //空白页面刷新
        if (mEmptyView == null && "empty".equals(state.state)
        && mOnLoadEmptyViewListener != null) {
            mEmptyView = mOnLoadEmptyViewListener.onLoadEmptyView();
        }
        if (mEmptyView != null) {
            if ("empty".equals(state.state)) {
                // Removing the view before adding it keeps it from being added twice and places it
                // at footer index 0.
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
                mView.getConversationRecycleView().addFooterView(0, mEmptyView);
            } else {
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
            }

        }
        // Saved only after the load-more and empty-view steps, so the onResume branch never
        // records its state.
        mLastState = state;
    }
}
