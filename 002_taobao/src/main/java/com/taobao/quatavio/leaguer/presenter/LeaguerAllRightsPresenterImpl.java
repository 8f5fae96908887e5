/*
 * Copies the mall id and two flags into one POI rights query and passes the resulting model to the
 * view. Progress is cancelled on every outcome.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;

/**
 * LeaguerAllRightsPresenter
 *
 */
public class LeaguerAllRightsPresenterImpl implements LeaguerAllRightsPresenter {

	private LeaguerAllRightsView allRightsView;

	public LeaguerAllRightsPresenterImpl(LeaguerAllRightsView allRightsView) {
		this.allRightsView = allRightsView;
	}

	@Override
	public void loadList(long mallId, boolean binding, boolean usedCard) {
		POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
		request.mallId = mallId;
		request.binding = binding;
		request.usedCard = usedCard;
		// The flags go to the server unchanged, and each reply calls updateListView at most once.
		POIRightsService.doQueryInstance(request,
				POIRightsService.POIRightsSnapshotsData.class,
				new CallBack(null) {

					public void callBack(ResponseParameter responseParameter) {
						// Progress is cancelled first, so it ends even when the reply holds no
						// data.
						allRightsView.cancelProgress();
						POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData) responseParameter
								.getMtopBaseReturn().getData();
						// Missing data or model leaves the list as it was, and the view is not
						// told.
						if (null != data && null != data.model) {
							allRightsView.updateListView(data.model);// 更新ListView
						}
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onNetWorkError(ResponseParameter responseParameter) {
						super.onNetWorkError(responseParameter);
						// Both failure paths call the superclass handler and then cancel progress,
						// with no other view update.
						allRightsView.cancelProgress();
					}

					@Override
					public void onResponseFailed(
							ResponseParameter responseParameter,
							MtopBaseReturn mtopBaseReturn) {
						super.onResponseFailed(responseParameter,
								mtopBaseReturn);
						allRightsView.cancelProgress();
					}

				});
	}

}
