/*
 * View for the member detail screen: it picks its main content by binding state, hides progress,
 * and can show an empty state.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerDetailView extends BaseView<LeaguerDetailPresenter> {
	
	/**
	 * 设置不同的Fragment作为主要内容
	 * @param binded
	 * @param model
	 */
	void setMainContent(boolean binded, LeaguerMemberInfo model);

	/**
	 * 取消ProgressBar
	 */
	void cancelProgress();

	/**
	 * 展示空View
	 */
	void showEmptyView();
	
	
	
}
