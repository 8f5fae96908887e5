/*
 * Presents the playlist row. It builds an adapter whose cards are MusicSongItemView instances that
 * share this presenter as their click listener, and a MusicSongListView that reports item exposure
 * back here. A click opens the sub music page with the category and the entry parameters in a
 * bundle, then records a click statistic. Each exposure callback for a valid position records an
 * exposure statistic. setData shows the row only for a non-empty list.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.base.CommonRecycleViewAdapter;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.stat.MusicStatHelper;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

public class MusicSongListPresenter extends BasePresenter
        implements ISongListItemClickListener, ExposureDetectRecyclerView.OnItemExposureListener {

    private CommonRecycleViewAdapter<MusicCategoryBean> mMusicListAdapter;
    private MusicSongListView mSongListView;
    private TaopaiParams mParams;

    public MusicSongListPresenter(Context context, TaopaiParams taopaiParams) {
        super(context);
        mParams = taopaiParams;
        // The factory gives every card this presenter as its click listener.
        mMusicListAdapter = new CommonRecycleViewAdapter<>(context1 -> new MusicSongItemView(context1, this));
        mSongListView = new MusicSongListView(context, mMusicListAdapter, this);
    }

    @Override
    public View getView() {
        return mSongListView;
    }

    @Override
    public void onItemClick(int position, MusicCategoryBean item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tp_music_category", item);
        bundle.putSerializable("taopai_enter_param", mParams);
        // The cast requires mContext to be an Activity.
        TPControllerInstance.getInstance((Activity) mContext).nextTo(PageUrlConstants.SUB_MUSIC_PAGE_URL, bundle,
                5, "musicCategory");
        MusicStat.musicTypeClick("Page_VideoMusic", position, mParams,
                "Playlist_Selected", item);
    }

    @Override
    public void onItemVisible(RecyclerView parent, int position) {
        // The bounds check skips exposure callbacks for positions outside the adapter's current
        // items.
        if (position >= 0 && position < mMusicListAdapter.getItemCount()) {
            MusicStat.musicSongListExposure(position, MusicStatHelper.getCategoryExtra(mMusicListAdapter.getItem(position))
                    , mParams);
        }
    }

    public void setData(List<MusicCategoryBean> list) {
        // For a null or empty list the row is hidden, and nothing is passed to the adapter.
        if (list == null || list.isEmpty()) {
            mSongListView.setVisibility(View.GONE);
        } else {
            mSongListView.setVisibility(View.VISIBLE);
            mMusicListAdapter.addDataList(list);
        }
    }
}
