/*
 * Receives address query results: the presenter toggles progress around each request, then
 * delivers the address list or an error message.
 */
package com.taobao.quatavio.presenter;

import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;

import java.util.List;

public interface AnniLogisticsAddressView  extends BaseView<AnniLogisticsAddressPresenter>{

  void showProgress();

  void dismissProgress();

  void queryDeliverAddressSuccess(List<LogisticsAddressinfo> result_model);

  void queryDeliverAddressFailed(String errorMsg);

}
