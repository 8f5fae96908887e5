/*
 * Presenter contract for submitting a scanned QR code string with a numeric id.
 */
package com.taobao.quatavio.presenter;

public interface ParkingScanReceiptPresenter {
     public void submitQRcode(String qrcode,long mellId);
}
