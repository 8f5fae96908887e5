/*
 * Loads a member's points history page by page and pushes it into a view held only through a weak
 * reference. refresh resets the page to 1 and getMore advances it, and both then go through
 * getPointsDetail, which sends one request for the current page. Each callback reads the page it
 * was sent for to decide whether to replace or append the list. The failure callbacks step the
 * page back when it is still that request's page and past the first. The view is touched only
 * while the reference still resolves.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;

import java.lang.ref.WeakReference;

public class LeaguerPointsPresenterImpl implements LeaguerPointsPresenter {

	private QueryPointsDetailService queryPointsDetailService;
	private WeakReference<LeaguerPointsView> pointsView;

	private final int PAGE_SIZE = 10;
	private int page = 0;

	public LeaguerPointsPresenterImpl(LeaguerPointsView view) {
		pointsView = new WeakReference<>(view);
		queryPointsDetailService = new QueryPointsDetailService();
		// Registers itself with the view so the view's actions reach refresh and getMore.
		pointsView.get().setPresenter(this);
	}

	@Override
	public void getMore(long memberId) {
		// The page advances before the request is sent. A failed request that is still the latest
		// steps it back. Starting from 0, a getMore before any refresh asks for page 1 and is
		// handled as a first page.
		page++;
		getPointsDetail(memberId);
	}

	public void getPointsDetail(long memberId) {
		if (pointsView.get() != null) {
			pointsView.get().showProgress(true);
			// Captured so the callbacks know which page they answer even if page changes
			// meanwhile, for example a refresh back to 1 while page 3 is loading.
			final int requestPage = page;
			QueryPointsDetailService.QueryPointsDetailRequest request = new QueryPointsDetailService.QueryPointsDetailRequest(memberId, requestPage, PAGE_SIZE);
			queryPointsDetailService.queryPoints(request, new CallBack(null) {
				@Override
				public void callBack(ResponseParameter param) {
					if (pointsView.get() != null) {
						pointsView.get().showProgress(false);
						boolean isEmpty = true;
						boolean isSuccess = false;
						QueryPointsDetailService.QueryPointsDetailResponseData data;
						// Success needs a non-null return whose data is a
						// QueryPointsDetailResponse and, checked next, a non-null model. Anything
						// else shows a data error.
						if (param != null && param.getMtopBaseReturn() != null &&
								param.getMtopBaseReturn().getData() != null &&
								param.getMtopBaseReturn().getData() instanceof QueryPointsDetailService.QueryPointsDetailResponse) {
							isSuccess = true;
						}
						QueryPointsDetailService.QueryPointsDetailResponse response = isSuccess ? (QueryPointsDetailService.QueryPointsDetailResponse) param.getMtopBaseReturn().getData() : null;
						if (isSuccess && null != response.model) {
							isSuccess = true;
						} else {
							isSuccess = false;
						}
						if (isSuccess) {
							data = response.model;
							// Page 1 replaces the list, or shows the empty state when there are no
							// details. Later pages append and never count as empty.
							if (requestPage == 1) {
								if (data.accountDetails != null && data.accountDetails.size() > 0) {
									isEmpty = false;
									pointsView.get().refreshList(data.accountDetails);
								} else {
									pointsView.get().refreshListEmpty();
								}
							} else {
								isEmpty = false;
								pointsView.get().addList(data.accountDetails);
							}
							// Balance, level and help URL are pushed on every successful page.
							// isEmpty is true only for an empty first page.
							pointsView.get().setPoint(data.accountBalance, isEmpty, data.level, data.currentScoreHelpUrl);
						} else {
							pointsView.get().getDataError();
						}
					}
				}

				@Override
				public void onNetWorkError(ResponseParameter param) {
					// The rollback applies only if no newer call has moved page and it is above 1.
					// For example, getMore from 2 to 3 fails, page returns to 2, and the next
					// getMore asks for 3 again.
					if (page == requestPage && page > 1) {
						page--;
					}
					if (pointsView.get() != null) {
						super.onNetWorkError(param);
						pointsView.get().showProgress(false);
						pointsView.get().getDataError();
					}
				}

				@Override
				public void onResponseFailed(ResponseParameter param, MtopBaseReturn baseReturn) {
					if (page == requestPage && page > 1) {
						page--;
					}
					if (pointsView.get() != null) {
						pointsView.get().showProgress(false);
						pointsView.get().getDataError();
					}
				}
			});
		}
	}

	@Override
	public void refresh(long memberId) {
		page = 1;
		if (pointsView.get() != null) {
			getPointsDetail(memberId);
		}
	}
}
