/*
 * View fed by the all-daily presenter: it receives snapshot data, progress cancellation, and bind
 * status as an int flag.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerAllDailyView extends BaseView<LeaguerAllDailyPresenter> {
	
	public void updateListView(AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data);
	public void cancelProgress();
	public void onCheckBindStatuSuccess(int isBind);
}
