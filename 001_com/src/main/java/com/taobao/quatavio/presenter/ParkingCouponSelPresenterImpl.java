/*
 * Presenter for a parking coupon selection screen. It holds the view weakly, and each of its three
 * request methods first checks that the view is still alive, then starts a service call whose
 * callback reports back through the view. The coupon check reuses one shared callback field and
 * shows no progress indicator. The charge-detail and user-park-detail requests build a fresh
 * callback per call; that callback shows progress before the request and dismisses it in every
 * outcome. Every callback re-reads the weak reference and does nothing once the view has been
 * collected. A reply counts as success only when its data has the expected response type and a
 * non-null model.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.ParkingCheckCouponsService;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.business.datamanager.ParkingGetUserParkDeatilService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.ParkingCouponInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ParkingCouponSelPresenterImpl implements ParkingCouponSelPresenter {

	/**
	 * The reference is weak, so a pending network callback does not keep the view alive. Every use
	 * must null-check get() before touching the view.
	 */
	private WeakReference<ParkingCouponSelView> mView;
	/**
	 * One callback is shared by all checkParkingCoupons calls, so overlapping checks report
	 * through the same handler. It overrides no onNetWorkError, so network errors get only the
	 * base CallBack behaviour and no view call from here.
	 */
	private CallBack checkCouponscallBack = new CallBack(null) {
		@Override
		public void callBack(ResponseParameter responseParameter) {
			ParkingCouponSelView view = mView.get();
			if (view == null) {
				return;
			}
			// Success needs three things: a return object, non-null data, and data of the
			// check-coupons response type. If any one is missing, the failure branch runs with the
			// reply's message.
			boolean resultValidate = responseParameter.getMtopBaseReturn() != null
					&& responseParameter.getMtopBaseReturn().getData() != null
					&& responseParameter.getMtopBaseReturn().getData() instanceof ParkingCheckCouponsService.ParkingCheckParkingCouponsResponse;
			if (resultValidate) {
				ParkingCheckCouponsService.ParkingCheckParkingCouponsResponseData model = ((ParkingCheckCouponsService.ParkingCheckParkingCouponsResponse) responseParameter.getMtopBaseReturn().getData()).model;
				if (model != null) {
					view.checkCouponsSuccess(model);
				} else {
					view.checkCouponsFailed(responseParameter.getMsg());
				}
			} else {
				view.checkCouponsFailed(responseParameter.getMsg());
			}
		}

		@Override
		public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
			ParkingCouponSelView view = mView.get();
			if (view == null) {
				return;
			}
			view.checkCouponsFailed(responseParameter.getMsg());
		}
	};

	/**
	 * The presenter registers itself on the view at once, so the view can call into it as soon as
	 * construction returns.
	 */
	public ParkingCouponSelPresenterImpl(ParkingCouponSelView detailView) {
		this.mView = new WeakReference<>(detailView);
		detailView.setPresenter(this);
	}

	@Override
	public void checkParkingCoupons(long parkingId, String couponId, String voucherId, long startTime, long endTime) {
		ParkingCouponSelView view = mView.get();
		if (view == null) {
			return;
		}
		// No progress indicator is shown for this request, unlike the two requests below.
		ParkingCheckCouponsService.checkparkingcoupons(parkingId, couponId, voucherId, startTime, endTime, checkCouponscallBack);
	}

	@Override
	public void getParkingChargeDetail(Long parkingId, String palteNumber, byte type, boolean isArrearsOrder, String beginTime, String endTime, Long paymentPrice, Boolean isArrearage) {
		final ParkingCouponSelView view = mView.get();
		if (view == null) {
			return;
		}
		// Progress is shown before the request, and each callback path below dismisses it, unless
		// the view is gone by the time the reply arrives.
		view.showProgress();
		CallBack callBack = new CallBack(null) {
			@Override
			public void callBack(ResponseParameter responseParameter) {
				ParkingCouponSelView view = mView.get();
				if (view == null) {
					return;
				}
				view.dismissProgress();
				boolean resultValidate = responseParameter.getMtopBaseReturn() != null
						&& responseParameter.getMtopBaseReturn().getData() != null
						&& responseParameter.getMtopBaseReturn().getData() instanceof ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse;
				if (resultValidate) {
					ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponseData model = ((ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse) responseParameter.getMtopBaseReturn().getData()).model;
					if (model != null) {
						// An empty list still counts as success. Only a null list, or a null
						// model, falls through to the failure call after the if.
						List<ParkingCouponInfo> allCoupons = model.allCoupons;
						if (allCoupons != null) {
							view.getParkingCouponsSuccess(allCoupons);
							return;
						}
					} 
					view.getParkingCouponsFailed(responseParameter.getMsg());
				} else {
					view.getParkingCouponsFailed(responseParameter.getMsg());
				}
			}

			@Override
			public void onNetWorkError(ResponseParameter responseParameter) {
				// The base handling runs before the view check, so it happens even when the view
				// has already been collected.
				super.onNetWorkError(responseParameter);
				ParkingCouponSelView view = mView.get();
				if (view == null) {
					return;
				}
				view.dismissProgress();
				view.getParkingCouponsFailed(responseParameter.getMsg());
			}

			@Override
			public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				ParkingCouponSelView view = mView.get();
				if (view == null) {
					return;
				}
				view.dismissProgress();
				view.getParkingCouponsFailed(responseParameter.getMsg());
			}
		};
		// isArrearage must be non-null, since it is unboxed here. True selects the arrearage-order
		// call, otherwise the regular charge-detail call; both get the same arguments and
		// callback.
		if(isArrearage){
			ParkingGetParkingChargeDetailService.arrearageOrder(parkingId, palteNumber, type, isArrearsOrder, beginTime, endTime, paymentPrice, callBack);
		}else{
			ParkingGetParkingChargeDetailService.getParkingChargeDetail(parkingId, palteNumber, type, isArrearsOrder, beginTime, endTime, paymentPrice, callBack);
		}
	}

	@Override
	public void getUserParkDeatil(String palteNumber, Long paymentPrice, boolean isArrearsOrder, String orderCode,
								  long parkId, Long gmtPayTime, byte payChannel) {
		final ParkingCouponSelView view = mView.get();
		if (view == null) {
			return;
		}
		view.showProgress();
		CallBack callBack = new CallBack(null) {
			@Override
			public void callBack(ResponseParameter responseParameter) {
				ParkingCouponSelView view = mView.get();
				if (view == null) {
					return;
				}
				view.dismissProgress();
				boolean resultValidate = responseParameter.getMtopBaseReturn() != null
						&& responseParameter.getMtopBaseReturn().getData() != null
						&& responseParameter.getMtopBaseReturn().getData() instanceof ParkingGetUserParkDeatilService.ParkingGetUserParkDeatilResponse;
				if (resultValidate) {
					ParkingGetUserParkDeatilService.ParkingGetUserParkDeatilResponseData model = ((ParkingGetUserParkDeatilService.ParkingGetUserParkDeatilResponse) responseParameter.getMtopBaseReturn().getData()).model;
					if (model != null) {
						// Unlike getParkingChargeDetail, this passes allCoupons on without a null
						// check, so the success handler can receive null.
						view.getParkingCouponsSuccess(model.allCoupons);
					} else {
						view.getParkingCouponsFailed(responseParameter.getMsg());
					}
				} else {
					view.getParkingCouponsFailed(responseParameter.getMsg());
				}
			}

			@Override
			public void onNetWorkError(ResponseParameter responseParameter) {
				// As in the charge-detail callback, the base network-error handling runs first,
				// then progress is dismissed and the failure is reported.
				super.onNetWorkError(responseParameter);
				ParkingCouponSelView view = mView.get();
				if (view == null) {
					return;
				}
				view.dismissProgress();
				view.getParkingCouponsFailed(responseParameter.getMsg());
			}

			@Override
			public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
				ParkingCouponSelView view = mView.get();
				if (view == null) {
					return;
				}
				view.dismissProgress();
				view.getParkingCouponsFailed(responseParameter.getMsg());
			}
		};
		ParkingGetUserParkDeatilService.getUserParkDeatil(palteNumber, paymentPrice, isArrearsOrder, orderCode, parkId, gmtPayTime, payChannel, callBack);
	}
}
