/*
 * Loads a page of rights snapshots and a mall's member-card binding state, and forwards each reply
 * to a view held by a strong reference. Neither method shows progress itself. The list load hides
 * progress on errors, while the bind check only shows a toast on failure.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.taobao.quatavio.leaguer.business.datamanager.MemberCardInfoService;
import com.taobao.quatavio.utils.ViewUtil;

public class LeaguerAllDailyPresenterImpl implements LeaguerAllDailyPresenter {

	private LeaguerAllDailyView allDailyView;
	
	public LeaguerAllDailyPresenterImpl(LeaguerAllDailyView allDailyView){
		this.allDailyView=allDailyView;
	}
	@Override
	public void loadList(long mallId, int pageSize, int pageNo) {
		// Paging values go into the request as given; no range check is made on pageSize or
		// pageNo.
		AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsRequest req = new AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsRequest();
		req.mallId = mallId;
		req.pageSize = pageSize;
		req.pageNo = pageNo;
		
		AllDPlusRightsSnapshotsService.doQuery(req,
				AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData.class, new CallBack(null) {

					public void callBack(ResponseParameter responseParameter) {
						// The reply data is cast and handed to the view as is, so updateListView
						// must cope with null data.
						AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data = (AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData) responseParameter
								.getMtopBaseReturn().getData();
						allDailyView.updateListView(data);
						
					}
					@SuppressWarnings("rawtypes")
					@Override
					public void onNetWorkError(ResponseParameter responseParameter) {
						super.onNetWorkError(responseParameter);
						// Network errors and response failures cancel progress here; callBack leaves it
						// to the view.
						allDailyView.cancelProgress();
					}

					@Override
					public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
						super.onResponseFailed(responseParameter, mtopBaseReturn);
						allDailyView.cancelProgress();
					}

				});
	}
	@Override
	public void checkBindStatus(long mallId) {
		MemberCardInfoService.MemberCardInfoDataRequest req = new MemberCardInfoService.MemberCardInfoDataRequest();
		req.mallId = mallId;
		// This check never touches progress, and when the reply has no model the view is not
		// called at all.
		MemberCardInfoService.doQuery(req, MemberCardInfoService.MemberCardInfoData.class, new CallBack(null) {
			public void callBack(ResponseParameter responseParameter) {
				MemberCardInfoService.MemberCardInfoData data = (MemberCardInfoService.MemberCardInfoData) responseParameter
						.getMtopBaseReturn().getData();
				if (data != null && data.model != null) {
					// Converts the boolean to an int flag: bound gives 1, not bound gives 0.
					allDailyView.onCheckBindStatuSuccess(data.model.binding?1:0);
				}
			}
			@Override
			public void onNetWorkError(ResponseParameter reponseParameter) {
				// Unlike onResponseFailed below, this path does not call the superclass handler
				// before showing the toast.
				ViewUtil.showToast("网络异常");
			}

			@Override
			public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				super.onResponseFailed(responseParameter, mtopBaseReturn);
				ViewUtil.showToast("网络异常");
			}
		});
	}

}
