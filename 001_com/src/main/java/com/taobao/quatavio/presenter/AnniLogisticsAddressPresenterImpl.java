/*
 * Loads delivery addresses through QueryDeliverAddressService and passes the results to a weakly
 * held view. The constructor registers the presenter with the view. queryDeliverAddress shows
 * progress, and each callback path dismisses it before reporting success or failure.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.QueryDeliverAddressService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

public class AnniLogisticsAddressPresenterImpl implements AnniLogisticsAddressPresenter{

  /**
   * A weak reference keeps the presenter from holding the view alive; once the view is collected,
   * queries return without doing anything.
   */
  private  WeakReference<AnniLogisticsAddressView> mView;

  public AnniLogisticsAddressPresenterImpl(AnniLogisticsAddressView view) {
    mView = new WeakReference<>(view);
    view.setPresenter(this);
  }

  @Override
  public void queryDeliverAddress(boolean isNewUser) {
    final AnniLogisticsAddressView view = mView.get();
    if (view == null) {
      return;
    }
    view.showProgress();
    QueryDeliverAddressService.queryDeliverAddress(isNewUser, new CallBack(null) {
      @Override
      public void callBack(ResponseParameter response) {
        view.dismissProgress();
        QueryDeliverAddressService.QueryDeliverAddressResponse resp = (QueryDeliverAddressService.QueryDeliverAddressResponse) response.getMtopBaseReturn().getData();
        // New users get resp.model and others get resp.result; either list goes to the view
        // unchanged.
        view.queryDeliverAddressSuccess(isNewUser? resp.model : resp.result);
      }

      @Override
      public void onNetWorkError(ResponseParameter response) {
        view.dismissProgress();
        super.onNetWorkError(response);
      }

      @Override
      public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
        view.dismissProgress();
        // A null response skips the failure report, but progress has already been dismissed.
        if (response != null) {
          view.queryDeliverAddressFailed(response.getMsg());
        }
      }
    });
  }
}
