/*
 * Music-list presenter bound to one category. It supplies the category's display name, its
 * analytics fields and page name to the shared list logic, and loads tracks by category id page by
 * page.
 */
package com.taobao.taopai.business.music.subtype;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music.stat.MusicStatHelper;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Map;

class MusicSubTypeListPresenter extends AbstractMusicListPresenter {

    private MusicCategoryBean mMusicCategoryBean;

    public MusicSubTypeListPresenter(Context context, MusicCategoryBean categoryBean, TaopaiParams params) {
        super(context, params);
        mMusicCategoryBean = categoryBean;
    }

    @Override
    protected String getMusicCategoryName() {
        return mMusicCategoryBean.name;
    }

    @Override
    protected Map<String, String> getStatExtra() {
        return MusicStatHelper.getCategoryExtra(mMusicCategoryBean);
    }

    @Override
    protected void loadData() {
        // Requests the current page for this category's id and passes 200 through unchanged, with
        // this presenter as the callback.
        mModel.requestNormalMusicList(mCurrentPage, mMusicCategoryBean.id, 200, this);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo info) {
        // Only the local flag changes and that one row is redrawn. No request is sent from here.
        info.hasLike = !info.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    protected String getUtPageName() {
        // Matches the page name given to the MusicPageTracker in MusicSubTypePresenter.
        return "Page_VideoClassMusic";
    }
}
