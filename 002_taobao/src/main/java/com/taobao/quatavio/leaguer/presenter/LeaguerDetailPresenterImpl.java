/*
 * Queries member-card info for a mall and tells the detail view which main content to show, based
 * on the binding flag. Every reply cancels progress first.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.MemberCardInfoService;
import com.taobao.quatavio.utils.ViewUtil;

/**
 * LeaguerDetailPresenterImpl
 *
 */
public class LeaguerDetailPresenterImpl implements LeaguerDetailPresenter {

	private LeaguerDetailView detailView;

	public LeaguerDetailPresenterImpl(LeaguerDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void checkBinded(long mallId) {
		// 验证是否是会员卡(业务)
		MemberCardInfoService.MemberCardInfoDataRequest req = new MemberCardInfoService.MemberCardInfoDataRequest();
		req.mallId = mallId;
		MemberCardInfoService.doQuery(req, MemberCardInfoService.MemberCardInfoData.class, new CallBack(null) {
			public void callBack(ResponseParameter responseParameter) {
				// Progress ends before parsing, so a reply without data still clears it.
				detailView.cancelProgress();
				MemberCardInfoService.MemberCardInfoData data = (MemberCardInfoService.MemberCardInfoData) responseParameter
						.getMtopBaseReturn().getData();
				if (data != null && data.model != null) {
					// The binding flag and the full model are passed together; null data or model
					// leaves the view unchanged apart from the cancelled progress.
					detailView.setMainContent(data.model.binding, data.model);
				}
			}

			@Override
			public void onNetWorkError(ResponseParameter reponseParameter) {
				detailView.cancelProgress();
				// Both failure paths show the empty view and a toast, but only onResponseFailed
				// calls the superclass handler first.
				detailView.showEmptyView();
				ViewUtil.showToast("网络异常");
			}

			@Override
			public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				super.onResponseFailed(responseParameter, mtopBaseReturn);
				detailView.cancelProgress();
				detailView.showEmptyView();
				ViewUtil.showToast("网络异常");
			}
		});
	}

}
