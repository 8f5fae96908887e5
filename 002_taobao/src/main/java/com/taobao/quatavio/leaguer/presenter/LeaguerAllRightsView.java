/*
 * View for the all-rights list: it takes a rights snapshot model and is told when to hide
 * progress.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerAllRightsView extends BaseView<LeaguerAllRightsPresenter> {

	/**
	 * 更新ListView
	 * @param model
	 */
	void updateListView(POIRightsService.POIRightsSnapshotsModel model);
	/**
	 * 取消ProgressBar
	 */
	void cancelProgress();
	
}
