/*
 * Drives the horizontal "recommended for you" grid. All data comes from MusicVideoRecommendModel:
 * items from the launching Intent are delivered while the presenter is being constructed, and
 * fetched items arrive after loadRecommendStickyData. Both paths end in onSuccess, which hands the
 * items to the adapter. The section's visibility follows whether the adapter holds any item, so an
 * empty result or a failure hides it only if nothing was shown before. Exposure checking starts
 * when the presenter enters scope and stops when it exits.
 */
package com.taobao.taopai.business.music.tab.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music.list.IMusicListView;
import com.taobao.taopai.business.music.list.MusicListAdapter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;

import java.util.List;

public class MusicVideoRecommendPresenter extends AbstractMusicListPresenter implements IMusicListListener {

    private MusicVideoRecommendView mVideoRecommendView;
    private MusicVideoRecommendModel mRecommendModel;

    public MusicVideoRecommendPresenter(Context context,TaopaiParams taopaiParams, Intent intent) {
        super(context, taopaiParams);
        // The model may call onSuccess right here with Intent data, and onSuccess uses
        // mMusicAdapter and mVideoRecommendView, so initView must already have set them.
        mRecommendModel = new MusicVideoRecommendModel(intent, this);
    }

    public void loadRecommendStickyData(int publishTag) {
        // A negative tag means no fetch. Visibility then just reflects what is already loaded, so
        // Intent items keep the section visible.
        if (publishTag >= 0) {
            // The loading state appears only when there is nothing to show, so earlier items are
            // not covered by it.
            if (mMusicAdapter.getItemCount() == 0) {
                mVideoRecommendView.showLoading();
            }
            mRecommendModel.loadData(publishTag);
        } else {
            if (mMusicAdapter.getItemCount() == 0) {
                mVideoRecommendView.setVisibility(View.GONE);
            } else {
                mVideoRecommendView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getView() {
        return mVideoRecommendView;
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusic";
    }

    @Override
    protected void loadData() {
        //推荐数据由 loadRecommendStickyData 加载
    }

    @Override
    public void onSuccess(MusicListBean musicInfo) {
        // The model in this package never passes null: one path builds a new bean, and the other
        // checks for null first.
        List<MusicInfo> musicInfoList = musicInfo.getMusicInfoList();
        if (musicInfoList == null || musicInfoList.isEmpty()) {
            if (mMusicAdapter.getItemCount() == 0) {
                mVideoRecommendView.setVisibility(View.GONE);
            }
        } else {
            mVideoRecommendView.setVisibility(View.VISIBLE);
            mVideoRecommendView.showContent();
            mMusicAdapter.addDataList(musicInfoList);
        }
    }

    @Override
    public void onFail(String code, String message) {
        // A failure keeps the section only if earlier items exist, such as an Intent list.
        mVideoRecommendView.setVisibility(mMusicAdapter.getItemCount() > 0 ? View.VISIBLE: View.GONE);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo itemData) {
        itemData.hasLike = !itemData.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    protected IMusicListView initView() {
        // The adapter gets the screen width minus the right-padding dimension as its width. The
        // cast requires mContext to be an Activity.
        mMusicAdapter = new MusicListAdapter(Utils.getScreenWidth((Activity) mContext) - (int) mContext.getResources().getDimension(R.dimen.taopai_music_recommend_right_padding), mOnMusicSelectListener, mLikeClickListener);
        mVideoRecommendView = new MusicVideoRecommendView(mContext, mMusicAdapter, this);
        // The base class's mMusicListView and this presenter's view are the same object.
        mMusicListView = mVideoRecommendView;
        return mMusicListView;
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // Exposure checking starts only after the base class has run its enter steps.
        mVideoRecommendView.checkExposure();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mVideoRecommendView.cancelCheckExposure();
    }
}
