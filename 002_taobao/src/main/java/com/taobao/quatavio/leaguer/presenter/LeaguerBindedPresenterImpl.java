/*
 * Serves the bound-member screen with two remote calls: the same POI rights list load as the
 * all-rights presenter, and a member code fetch. Each reply path ends by cancelling the view's
 * progress. A missing model in the code reply is reported as a failure, using the response
 * message.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.GetMemberCodeService;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;

/**
 * LeaguerBindRightsPresenter
 *
 */
public class LeaguerBindedPresenterImpl implements LeaguerBindedPresenter {

	private LeaguerBindedView bindedView;

	public LeaguerBindedPresenterImpl(LeaguerBindedView bindedView) {
		this.bindedView = bindedView;
	}

	@Override
	public void loadList(long mallId, boolean binding, boolean usedCard) {
		POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
		request.mallId = mallId;
		request.binding = binding;
		request.usedCard = usedCard;
		// Same request and handling as the all-rights list load, only sent to the bound view.
		POIRightsService.doQueryInstance(request,
				POIRightsService.POIRightsSnapshotsData.class,
				new CallBack(null) {

					public void callBack(ResponseParameter responseParameter) {
						bindedView.cancelProgress();
						POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData) responseParameter
								.getMtopBaseReturn().getData();
						if (null != data && null != data.model) {
							bindedView.updateListView(data.model);// 更新ListView
						}
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onNetWorkError(ResponseParameter responseParameter) {
						super.onNetWorkError(responseParameter);
						bindedView.cancelProgress();
					}

					@Override
					public void onResponseFailed(
							ResponseParameter responseParameter,
							MtopBaseReturn mtopBaseReturn) {
						super.onResponseFailed(responseParameter,
								mtopBaseReturn);
						bindedView.cancelProgress();
					}

				});
	}

	@Override
	public void getMemberCode() {
		// Progress is shown before the call, and every reply path below hides it again.
		bindedView.showProgress();
		// The request is sent with no fields set.
		GetMemberCodeService.GetMemberCodeRequest request = new GetMemberCodeService.GetMemberCodeRequest();
		GetMemberCodeService.getMemberCode(request, new CallBack(null) {
			public void callBack(ResponseParameter responseParameter) {
				GetMemberCodeService.GetMemberCodeResponseData data = (GetMemberCodeService.GetMemberCodeResponseData) responseParameter
						.getMtopBaseReturn().getData();
				if (data != null && data.model != null) {
					// Passes the code and the server's refreshSecond value straight to the view.
					bindedView.getMemberCodeSuccess(data.model.memberCode, data.model.refreshSecond);
				} else {
					// Null data or model counts as failure; the message comes from the response
					// parameter, not from the data.
					bindedView.getMemberCodeFailed(responseParameter.getMsg());
				}
				// Cancelled after the result callback, so the view handles success or failure
				// while progress is still shown.
				bindedView.cancelProgress();
			}

			@Override
			public void onNetWorkError(ResponseParameter reponseParameter) {
				// The error paths skip the superclass handlers, report the response message as a
				// failure, then hide progress.
				bindedView.getMemberCodeFailed(reponseParameter.getMsg());
				bindedView.cancelProgress();
			}

			@Override
			public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				bindedView.getMemberCodeFailed(responseParameter.getMsg());
				bindedView.cancelProgress();
			}
		});
	}

}
