/*
 * Coordinates the music picker. It owns a tab-list presenter and a search presenter, puts their
 * views into one MusicSelectView, and forwards lifecycle calls and tab clicks to them. The return
 * action starts as "none" and becomes "clear" when the user cancels the current music. On close it
 * is sent back as "action_type" together with a combined "like_change" flag. The constructor must
 * run init before checkUsingMusic, because the latter reads mSelectView.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music.search.MusicSearchPresenter;
import com.taobao.taopai.business.music.tab.IMusicTabClickListener;
import com.taobao.taopai.business.music.tab.MusicListTabPresenter;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.material.MaterialCenter;

public class MusicSelectPresenter extends BasePresenter implements
    MusicSelectView.IViewCallback, MusicSearchPresenter.ISearchWindowCloseListener, IMusicTabClickListener {
  private MusicSelectView mSelectView;
  private MusicSearchPresenter mSearchPresenter;
  private MusicListTabPresenter mListPresenter;
  private boolean mIsLikeChanged;
  private final TaopaiParams mParams;

  private String mReturnActionType = "none";

  private MusicPageTracker mTracker;

  public MusicSelectPresenter(Context context, TaopaiParams params, Intent intent) {
    super(context);
    mParams = params;
    init(intent);
    checkUsingMusic();
  }

  private void checkUsingMusic() {
    if (!TextUtils.isEmpty(mParams.mUsingMusicName)) {
      mSelectView.setUsingMusic(mParams.mUsingMusicName);
    } else {
      mSelectView.hideUsingMusic();
    }
  }

  private void init(Intent intent) {
    // The material center is initialised with the business line and scene before either
    // sub-presenter is created.
    MaterialCenter.init(mContext, mParams.bizLine, mParams.bizScene);
    mTracker = new MusicPageTracker("Page_VideoMusic", "new", "a211fk.10471557");
    mListPresenter = new MusicListTabPresenter(mContext, mParams, intent);
    mSearchPresenter = new MusicSearchPresenter(mContext, mParams, this);
    // The view is built last because it takes the already-created views of both sub-presenters.
    mSelectView = new MusicSelectView(mContext, mListPresenter.getView(),
        mSearchPresenter.getView(), this);
  }

  @Override
  public View getView() {
    return mSelectView;
  }

  @Override
  public void onCancelUseBtnClick() {
    mReturnActionType = "clear";
    mSelectView.hideUsingMusic();
  }

  @Override
  public void onCloseBtnClick() {
    // The flag is sticky. It is true if a child result reported a change, or if either
    // sub-presenter did.
    mIsLikeChanged = mIsLikeChanged || mListPresenter.isLikeChanged() || mSearchPresenter.isLikeChanged();
    Intent intent = new Intent();
    intent.putExtra("action_type", mReturnActionType);
    intent.putExtra("like_change", mIsLikeChanged);
    ((Activity)mContext).setResult(mReturnActionType != "none" ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
    ((Activity)mContext).finish();
  }

  @Override
  public void onLikeClick() {
    mListPresenter.onLikeClick();
  }

  @Override
  public void onRecommendClick() {
    mListPresenter.onRecommendClick();
  }

  @Override
  public void onSearchBtnClick() {
    // While search is open, both the using-music banner and the home page are hidden.
    mSearchPresenter.showSearchView();
    mSelectView.hideUsingMusic();
    mSelectView.hideMusicSearchButton();
  }

  @Override
  public void onSearchClose() {
    mSelectView.showMusicSearchButton();
    // The banner comes back only when a music name was passed in and the user has not cleared it.
    // After a cancel it stays hidden.
    if (!TextUtils.isEmpty(mParams.mUsingMusicName)
        && mReturnActionType == "none") {
      mSelectView.showUsingMusic();
    }
  }

  @Override
  public void performCreate() {
    super.performCreate();
    mListPresenter.performCreate();
    mSearchPresenter.performCreate();
  }

  @Override
  public void performDestroy() {
    super.performDestroy();
    mListPresenter.performDestroy();
    mSearchPresenter.performDestroy();
    // The shared player is released when this screen is destroyed.
    MusicPlayManager.getInstance().release();
  }

  @Override
  public void performEnterScope() {
    super.performEnterScope();
    mListPresenter.performEnterScope();
    mSearchPresenter.performEnterScope();
    mTracker.onActivityResume((Activity) mContext, mParams);
  }

  @Override
  public void performExitScope() {
    super.performExitScope();
    mListPresenter.performExitScope();
    mSearchPresenter.performExitScope();
    // The shared player's listener is cleared when leaving scope, so playback events stop reaching
    // this screen's listener.
    MusicPlayManager.getInstance().setAudioPlayListener(null);
    mTracker.onActivityPause((Activity) mContext);
  }

  public void setLikeChanged(boolean changed) {
    // Once set to true, the flag stays true; a later false cannot reset it.
    mIsLikeChanged = mIsLikeChanged || changed;
  }
}
