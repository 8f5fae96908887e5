/* Stand-in for the video SDK's music category grid (com.taobao.taopai.business.music.type): the categories a music page offers. See README. */
package com.taobao.taopai.business.music.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.model.ITPMusicCategoryListListener;
import com.taobao.taopai.business.music.model.MusicModel;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.subtype.MusicSubTypeActivity;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of music categories (their names). Tapping one opens its music page
 * (MusicSubTypeActivity, request code 5) with the category and the page's parameters. The grid
 * gets its categories from its page (setData), or, when made to load them itself, asks for them
 * when the page is created.
 */
public class MusicCategoryListPresenter extends BasePresenter {

    private static final int SPAN_COUNT = 4;

    private final TaopaiParams mParams;
    private final boolean mLoadSelf;
    private final String mPageName;
    private final RecyclerView mGridView;
    private final List<MusicCategoryBean> mCategories = new ArrayList<>();
    private MusicModel mModel;

    public MusicCategoryListPresenter(Context context, TaopaiParams params) {
        this(context, params, false, "VideoMusic");
    }

    public MusicCategoryListPresenter(Context context, TaopaiParams params, boolean loadSelf, String pageName) {
        super(context);
        mParams = params;
        mLoadSelf = loadSelf;
        mPageName = pageName;
        mGridView = new RecyclerView(context);
        mGridView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        mGridView.setAdapter(new Adapter());
    }

    @Override
    public View getView() {
        return mGridView;
    }

    public void setData(List<MusicCategoryBean> categories) {
        mCategories.clear();
        if (categories != null) {
            mCategories.addAll(categories);
        }
        mGridView.getAdapter().notifyDataSetChanged();
        mGridView.setVisibility(mCategories.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void performCreate() {
        super.performCreate();
        if (!mLoadSelf) {
            return;
        }
        mModel = new MusicModel();
        mModel.requestCategoryData(new ITPMusicCategoryListListener() {
            @Override
            public void onSuccess(List<MusicCategoryBean> categories) {
                setData(categories);
            }

            @Override
            public void onFail() {
                setData(null);
            }
        });
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    private void open(int position, MusicCategoryBean category) {
        Intent intent = new Intent(mContext, MusicSubTypeActivity.class);
        intent.putExtra("tp_music_category", category);
        intent.putExtra("taopai_enter_param", mParams);
        ((Activity) mContext).startActivityForResult(intent, 5);
        MusicStat.musicTypeClick(mPageName, position, mParams, "Category_Selected", category);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MusicCategoryBean category = mCategories.get(position);
            ((TextView) holder.itemView).setText(category.name);
            holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition(), category));
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }
    }
}
