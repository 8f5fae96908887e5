/*
 * Marker view for the receipt-scanning screen, adding no methods of its own to BaseView.
 */
package com.taobao.quatavio.presenter;

public interface ParkingScanReiptView extends BaseView<ParkingScanReceiptPresenter> {
}
