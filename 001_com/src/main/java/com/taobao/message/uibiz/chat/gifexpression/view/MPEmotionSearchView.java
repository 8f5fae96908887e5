/*
 * Displays GIF search results in a panel built on first use, and reports results, failures and
 * item taps as bubble events. createView returns only an empty FrameLayout; the first render
 * inflates the list, retry, error, empty and progress views into it. Each state from the presenter
 * is rendered here. A success with items replaces the shared list and shows the panel, a success
 * with no items hides the panel, and a failure shows the error view. Retry and trending requests
 * go back to the presenter, whose replies return as new states through render.
 */
package com.taobao.message.uibiz.chat.gifexpression.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.R;
import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.message.uibiz.chat.gifexpression.presenter.IMPEmotionSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MPEmotionSearchView extends BaseReactView<MPEmotionSearchState> implements MPEmotionSearchAdapter.OnRecyclerViewItemClickListener {


    public FrameLayout container;
    /**
     * Set on the first inflate so the layout is added to the container only once.
     */
    public boolean inflated;
    public Context context;
    public RecyclerView gifRecyclerView;
    public View mGifSearchRetryView;
    public View mGifSearchErrorView;
    public View mGifSearchEmptyView;
    public View mGifSearchProgress;
    public IMPEmotionSearchPresenter gifExpressionPresenter;

    /**
     * This same list object is handed to the adapter, so render changes its contents in place and
     * then notifies the adapter. The value 20 is only the starting capacity.
     */
    public List<MPGifEmotion> mGifList = new ArrayList<>(20);

    public MPEmotionSearchAdapter mGifSearchAdapter;
    /**
     * searchGif reads this when the retry view is tapped. If it is null or empty, the panel is
     * hidden instead of searched.
     */
    public String keywords;

    public MPEmotionSearchView(IMPEmotionSearchPresenter presenter) {
        this.gifExpressionPresenter = presenter;
    }


    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        context = runtimeContext.getContext();

        // The container starts empty; its content is inflated on the first render, not here.
        this.container = new FrameLayout(context);
        return this.container;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    private void inflate() {
        if (inflated) {
            return;
        }
        inflated = true;

        // Inflated without attaching, then added to the container only after every child view has
        // been looked up.
        View v = LayoutInflater.from(context).inflate(R.layout.mp_emotion_search_container,
                container, false);
        gifRecyclerView = (RecyclerView) v.findViewById(R.id.mp_gif_search_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Results scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifRecyclerView.setLayoutManager(layoutManager);

        mGifSearchRetryView = v.findViewById(R.id.mp_gif_search_retry_tv);
        mGifSearchRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchGif();
            }
        });
        mGifSearchErrorView = v.findViewById(R.id.mp_gif_search_error_layout);
        mGifSearchEmptyView = v.findViewById(R.id.mp_gif_search_empty_tv);
        mGifSearchProgress = v.findViewById(R.id.mp_gif_search_progress);


        container.addView(v);
    }


    @Override
    public void render(View view, @NonNull MPEmotionSearchState state) {
        // render relies on context and container from createView, because inflate uses both.
        inflate();
        mGifSearchProgress.setVisibility(View.VISIBLE);
        // The adapter is built once over mGifList and reused for every later state.
        if (mGifSearchAdapter == null){
            mGifSearchAdapter = new MPEmotionSearchAdapter(context, mGifList);
            gifRecyclerView.setAdapter(mGifSearchAdapter);
        }
        mGifSearchAdapter.setOnItemClickListener(this);

        if ("success".equals(state.state)) {
            hideErrorView();
            // An empty or null result, including the one the presenter sends when keywords are
            // cleared, collapses the whole panel rather than showing the empty view.
            if (state.mpGifEmotions == null || state.mpGifEmotions.size() == 0) {
                container.setVisibility(View.GONE);
            } else {
                BubbleEvent bubbleEvent = new BubbleEvent("MPMEventGifExpressionSearchSuccess");
                dispatch(bubbleEvent);

                // The shared list is emptied and refilled before the adapter is notified, so no
                // stale items remain. For example, a reply of 8 items after one of 20 leaves
                // exactly 8.
                mGifList.clear();
                mGifList.addAll(state.mpGifEmotions);
                mGifSearchAdapter.notifyDataSetChanged();

                hideEmptyView();
                container.setVisibility(View.VISIBLE);
            }
        } else if ("failed".equals(state.state)) {

            BubbleEvent bubbleEvent = new BubbleEvent("MPMEventGifExpressionSearchFailed");
            dispatch(bubbleEvent);

            hideEmptyView();
            // showErrorView posts its work, so the error view appears and the list is cleared only
            // after this render returns.
            showErrorView();
        }

        // The progress view is shown and hidden within the same call, so any state other than
        // success or failed changes nothing visible.
        mGifSearchProgress.setVisibility(View.GONE);
    }




    private void searchGif() {
        if (!TextUtils.isEmpty(keywords)) {
            gifExpressionPresenter.requestGifWithKeyWords(keywords);
        } else {
            // With no keyword there is nothing to retry, so the panel is hidden instead.
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 请求XX Gif后OnItem点击事件回调
     */
    @Override
    public void onItemClick(View view, MPGifEmotion gifEmotion, int position) {
        BubbleEvent bubbleEvent = new BubbleEvent("MPMEventGifExpressionItemClick");
        // Listeners receive the tapped emotion and its cell view under two keys, hence the map
        // capacity of 2.
        bubbleEvent.data = new HashMap<String, Object>(2);
        bubbleEvent.data.put("MPMParamGifExpressionItemVO", gifEmotion);
        bubbleEvent.data.put("MPMParamGifExpressionItemView", view);
        this.dispatch(bubbleEvent);
    }

    private void showErrorView() {
        // Posted to the UI handler, so the error view becomes visible and the list is emptied
        // after the current render has finished.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchErrorView != null) {
                    mGifSearchErrorView.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);

                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void hideErrorView() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchErrorView != null) {
                    mGifSearchErrorView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showEmptyView() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchEmptyView != null) {
                    mGifSearchEmptyView.setVisibility(View.VISIBLE);
                    mGifSearchProgress.setVisibility(View.GONE);
                    mGifList.clear();
                    mGifSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void hideEmptyView() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGifSearchEmptyView != null) {
                    mGifSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    public void searchTrendingGifs() {
        // Results come back later as a state through render, the same path a keyword search takes.
        gifExpressionPresenter.requestTrendingGifs();
    }


}
