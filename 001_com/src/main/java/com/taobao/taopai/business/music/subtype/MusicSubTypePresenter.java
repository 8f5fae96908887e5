/*
 * Drives the category music screen. It creates a MusicSubTypeListPresenter for the list, wraps
 * that list's view in a MusicSubTypeView with a title bar, and forwards each lifecycle step to the
 * list presenter after its own. Page tracking runs on enter and exit scope. The context must be an
 * Activity, because it is cast to one for finish, setResult and the tracker.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.material.bean.MusicCategoryBean;

class MusicSubTypePresenter extends BasePresenter implements MusicTitleView.IViewCallback {

    private MusicSubTypeListPresenter mTabPresenter;

    private MusicSubTypeView mSubTypeView;

    private MusicPageTracker mTracker;

    private TaopaiParams mParams;

    public MusicSubTypePresenter(Context context, MusicCategoryBean categoryBean, TaopaiParams params) {
        super(context);
        // init must run before initView, which reads mTabPresenter.getView().
        init(categoryBean, params);
        initView(categoryBean.name);
    }

    private void init(MusicCategoryBean categoryBean, TaopaiParams params) {
        mParams = params;
        mTabPresenter = new MusicSubTypeListPresenter(mContext, categoryBean, params);
        mTracker = new MusicPageTracker("Page_VideoClassMusic", "new", "a211fk.12543974");
        // finish() only schedules the activity to close, so construction continues and the views
        // are still built with a null params.
        if (params == null) {
            ((Activity) mContext).finish();
        }
    }

    private void initView(String title) {

        mSubTypeView = new MusicSubTypeView(mContext, mTabPresenter.getView(), this);
        mSubTypeView.setTitle(title);
    }

    @Override
    public View getView() {
        return mSubTypeView;
    }

    @Override
    public void onCloseBtnClick() {
        Intent intent = new Intent();
        // The caller learns whether any like was toggled even though the result code is always
        // RESULT_CANCELED.
        intent.putExtra("like_change", mTabPresenter.isLikeChanged());
        ((Activity) mContext).setResult(Activity.RESULT_CANCELED, intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void performCreate() {
        super.performCreate();
        mTabPresenter.performCreate();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        mTabPresenter.performDestroy();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mTabPresenter.performEnterScope();
        // Starts page tracking on every entry into scope, with params supplying the business
        // fields.
        mTracker.onActivityResume(((Activity)mContext), mParams);
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mTabPresenter.performExitScope();
        // Pauses page tracking to pair with the resume done in performEnterScope.
        mTracker.onActivityPause(((Activity)mContext));
    }
}
