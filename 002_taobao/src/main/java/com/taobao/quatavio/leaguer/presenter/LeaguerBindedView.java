/*
 * View for the bound-member screen: list updates, progress show and hide, and member code results.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerBindedView extends BaseView<LeaguerFragmentPresenter> {

	/**
	 * 更新ListView
	 * @param model
	 */
	void updateListView(POIRightsService.POIRightsSnapshotsModel model);
	/**
	 * 取消ProgressBar
	 */
	void cancelProgress();
	/**
	 * Receives the code and the refresh value exactly as the server sent them.
	 */
	void getMemberCodeSuccess(String memberCode, int refreshSecond);

	void getMemberCodeFailed(String msg);

	void showProgress();
}
