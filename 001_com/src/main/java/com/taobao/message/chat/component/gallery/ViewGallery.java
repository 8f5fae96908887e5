/*
 * createView builds a frame holding the grid and, stacked over it, the empty text; render then
 * shows exactly one of the two, and onListPropertyChanged swaps the adapter's whole data set.
 * createView must run first, because render and onListPropertyChanged use its views and adapter
 * without checks; only scrollToBottom guards against a missing adapter.
 */
package com.taobao.message.chat.component.gallery;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.gallery.ContractGallery;
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedSpanSizeLookup;
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's view: the pictures of the "categorylist" list property in a four-column grid, a
 * full-width header per date section; a text when the presenter's state is "empty". A click on a
 * picture and a pull at the top of the grid go to the component as bubble events.
 */
public class ViewGallery extends BaseReactView<ContractGallery.State> implements IViewGallery {

    /**
     * Read only in createView, for the adapter's placeholder image resource.
     */
    private final ContractGallery.Props mProps;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private PictureAdapter mAdapter;

    public ViewGallery(ContractGallery.Props props) {
        this.mProps = props;
    }

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
        FrameLayout root = new FrameLayout(runtimeContext.getContext());
        mRecyclerView = new RecyclerView(runtimeContext.getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(runtimeContext.getContext(), 4);
        mAdapter = new PictureAdapter();
        mAdapter.setImageDefaultResId(mProps.getImageDefaultRedId());
        // Events raised by the adapter's cells are dispatched from this view, which is how a
        // picture click reaches the component.
        mAdapter.setEventHandler(event -> dispatch(event));
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, layoutManager));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires when a scroll comes to rest and the grid cannot move further up, that is
                // at its top; resting at the top without scrolling sends nothing, and each scroll
                // that stops there sends the event again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    dispatch(BubbleEvent.obtain(ContractGallery.Event.ON_GALLERY_PULL_DOWN_TO_LOAD, null));
                }
            }
        });
        root.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(runtimeContext.getContext());
        mEmptyView.setText("No pictures or videos");
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        // Added after the grid so it draws over it; render hides whichever of the two is not
        // wanted.
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void render(View view, @NonNull ContractGallery.State state) {
        // Any other state, a null one included, shows the grid.
        boolean empty = "empty".equals(state.state);
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onListPropertyChanged(String name, ListChangedEvent event) {
        // Other list properties, and an event without a list, leave the shown data as it is.
        if (!"categorylist".equals(name) || event == null || event.getList() == null) {
            return;
        }
        // The list is copied, so later changes to the event's list do not reach the adapter; the
        // unchecked cast means an element of another type fails only when the adapter uses it.
        mAdapter.setData(new ArrayList<>((List<SectionItem<ImageItem>>) (List<?>) event.getList()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToBottom() {
        // The last adapter position, header rows counted; the guard covers a call before
        // createView and an empty list.
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }
}
