/*
 * Wraps one MaterialCenter to fetch music categories, normal music lists, like lists, search
 * results and playback info, and to like or unlike tracks, turning each MaterialCenter callback
 * into this module's listener types. Category, normal-list and like-list requests store their
 * listener in a field that the callback reads later, so an answer goes to whichever listener the
 * latest call of that kind stored. Busy flags are set when a request starts and cleared in both
 * callbacks. Like-list and normal-list calls use them to drop overlapping requests, and search
 * uses its flag to cancel the earlier search first.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListListener;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;

import java.util.List;

public class MusicModel implements IMusicRequest {

    /**
     * Read inside the callbacks rather than captured, so if a second request of the same kind
     * starts before the first answers, both answers reach the newer listener.
     */
    private ITPMusicCategoryListListener mCategoryListListener;
    private ITPMusicListListener mListListener;
    private ITPMusicLikeListListener mLikeListListener;
    private boolean mIsLikeListRequesting;
    private boolean mIsSearchRequesting;
    private boolean mIsListRequesting;

    /**
     * The only MaterialCenter these requests share; onDestroy clears it.
     */
    private MaterialCenter mMaterialCenter = new MaterialCenter();



    /**
     * 请求音乐分类数据，空列表按失败处理
     */
    private void requestCategory( final ITPMusicCategoryListListener listener, MusicTypeListParams params) {
        mCategoryListListener = listener;
        mMaterialCenter.getMusicTypeList(params, new IMusicTypeListListener() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                // The error code and message are dropped; the category listener only learns that
                // the request failed.
                mCategoryListListener.onFail();
            }

            @Override
            public void onSuccess(List<MusicCategoryBean> musicCategoryBeans) {
                if (musicCategoryBeans.size() <= 0) {
                    mCategoryListListener.onFail();
                    return;
                }
                mCategoryListListener.onSuccess(musicCategoryBeans);
            }
        });
    }

    /**
     * Reports only the normal-list flag; the like-list and search flags are not part of it.
     */
    @Override
    public boolean isListRequesting() {
        return mIsListRequesting;
    }

    @Override
    public void likeMusic(MusicInfo musicInfo, final MtopRequestListener<MusicLikeModel > listener) {
        MusicLoveParams params = new MusicLoveParams(musicInfo.musicId,musicInfo.vendorType);
        mMaterialCenter.loveMusic(params, new IMusicLoveListener() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                // Failure is passed on as null, so the caller gets neither the error code nor the
                // message.
                listener.onFailure(null);
            }

            @Override
            public void onSuccess() {
                // Success always sets result to true; no response data is read into the model.
                MusicLikeModel musicLikeModel = new MusicLikeModel();
                musicLikeModel.result = true;
                listener.onSuccess(musicLikeModel);
            }
        });
    }

    @Override
    public void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener) {
        // Each request answers the listener it was made with, so a late answer for an earlier row
        // reaches that row's listener, not the newest one.
        MusicUrlParams params = new MusicUrlParams(musicInfo.musicId,musicInfo.vendorType);
        mMaterialCenter.getMusicInfo(params, listener);
    }

    @Override
    public void onDestroy() {
        // MaterialCenter.clear is the only teardown step; the listener fields keep their last
        // values.
        mMaterialCenter.clear();
    }

    @Override
    public void requestCategoryData(ITPMusicCategoryListListener listener) {
        MusicTypeListParams params = new MusicTypeListParams();
        // Lets the category list come from cache; the overload that takes a direction sets a cache
        // time instead.
        params.setUseCache(true);
        requestCategory(listener, params);
    }

    @Override
    public void requestLikeList(int currentPage, final ITPMusicLikeListListener listener) {
        // A call made while one is pending returns at once, and its listener is never called back.
        if(mIsLikeListRequesting) {
            return;
        }
        mIsLikeListRequesting = true;
        mLikeListListener = listener;
        MusicLoveListParams params = new MusicLoveListParams(currentPage);
        params.setUseCache(false);
        mMaterialCenter.getMusicLoveList(params, new IMusicLoveListListener() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                // The flag is cleared before the listener runs, so the listener may ask for the
                // next page from inside this callback.
                mIsLikeListRequesting = false;
                mLikeListListener.onFail(errorCode);
            }

            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsLikeListRequesting = false;
                // Page numbers come from the response's mPageInfo, not from the currentPage passed
                // in.
                mLikeListListener.onSuccess(musicListBean.mPageInfo.currentPage,musicListBean.mPageInfo.totalPage,musicListBean.getMusicInfoList());
            }
        });
    }

    @Override
    public void requestNormalMusicList(int category1, int currentPage, int pageSize, final ITPMusicListListener listener) {
        if (mIsListRequesting) {
            return;
        }
        mIsListRequesting = true;
        mListListener = listener;
        // Built from page and category only.
        MusicListParams params = new MusicListParams(currentPage,category1);
        params.setUseCache(false);
        mMaterialCenter.getMusicList(params, new IMusicListListener() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                mIsListRequesting = false;
                mListListener.onFail(errorCode);
            }

            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsListRequesting = false;
                mListListener.onSuccess(musicListBean.mPageInfo.currentPage,musicListBean.mPageInfo.totalPage,musicListBean.getMusicInfoList());
            }
        });
    }

    public void search(String keyWords, int pagePosition, int pageSize,final ITPMusicListListener listener) {
        // A new search does not wait: if one is flagged as running, cancelMaterialList is called
        // first and the new search still goes ahead.
        if (mIsSearchRequesting) {
            mMaterialCenter.cancelMaterialList();
        }
        mIsSearchRequesting = true;
        MusicListParams params = new MusicListParams(0,pageSize,pagePosition,keyWords);
        params.setUseCache(false);
        // The listener is captured by this callback, not stored in a field, so each search answers
        // the listener it was made with.
        mMaterialCenter.searchMusic(params, new IMusicListListener() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                mIsSearchRequesting = false;
                listener.onFail(errorCode);
            }

            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsSearchRequesting = false;
                listener.onSuccess(musicListBean.mPageInfo.currentPage,musicListBean.mPageInfo.totalPage,musicListBean.getMusicInfoList());
            }
        });
    }

    @Override
    public void unLikeMusic(MusicInfo musicInfo, final MtopRequestListener<MusicLikeModel> listener) {
        MusicUnLoveParams params = new MusicUnLoveParams(musicInfo.musicId,musicInfo.vendorType);
        mMaterialCenter.unLoveMusic(params, new IMusicUnLoveListener() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                listener.onFailure(null);
            }

            @Override
            public void onSuccess() {
                MusicLikeModel likeModel = new MusicLikeModel();
                likeModel.result = true;
                listener.onSuccess(likeModel);
            }
        });
    }

    public void requestCategoryData(int direction, ITPMusicCategoryListListener listener) {
        MusicTypeListParams params = new MusicTypeListParams(direction);
        // Uses a cache time of 86400 in place of setUseCache; direction goes into the params
        // constructor.
        params.setCacheTime(86400L);
        requestCategory(listener, params);
    }
}
