/*
 * Presenter contract for loading delivery addresses, split by new-user flag.
 */
package com.taobao.quatavio.presenter;

public interface AnniLogisticsAddressPresenter {
  void queryDeliverAddress(boolean isNewUser);
}
