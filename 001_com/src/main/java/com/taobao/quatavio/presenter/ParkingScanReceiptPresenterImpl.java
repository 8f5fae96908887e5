/*
 * Submits a scanned receipt QR code and turns the reply into an Activity result instead of calling
 * view methods. submitQRcode calls ParkingSubmitQRCodeService, and its callback sends a usable
 * reply to onSuccess and failures to onFailed. Both of those act only when the weakly held view is
 * an Activity. onSuccess sets RESULT_OK with the response data and finishes the activity, while
 * onFailed sets RESULT_FIRST_USER with the message and leaves the activity open.
 */
package com.taobao.quatavio.presenter;

import android.app.Activity;
import android.content.Intent;

import com.taobao.quatavio.business.datamanager.ParkingSubmitQRCodeService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

public class ParkingScanReceiptPresenterImpl  implements  ParkingScanReceiptPresenter{

    private WeakReference<ParkingScanReiptView> mView;
    /**
     * Extra keys under which the result Intent carries the response data or the error message.
     */
    public static final String SUBMIT_QRCODE_SUCCESS_MSG = "SUBMIT_QRCODE_SUCCESS_MSG";
    public static final String SUBMIT_QRCODE_FAIL_MSG = "SUBMIT_QRCODE_FAIL_MSG";
    /**
     * Hands this presenter to the view through setPresenter, so view must not be null here.
     */
    public ParkingScanReceiptPresenterImpl(ParkingScanReiptView view) {
        mView = new WeakReference<ParkingScanReiptView>(view);
        view.setPresenter(this);
    }

    /**
     * When the payload is a ParkingSubmitQRCodeResponse with a non-null model, the model gets its
     * QRCode set to the submitted string and goes to onSuccess. The same payload with a null model
     * leads to nothing. Other replies and onResponseFailed go to onFailed with the server message,
     * while network errors reach only the base CallBack.
     */
    @Override
    public void submitQRcode(final String qrcode, final long mallId) {
        ParkingSubmitQRCodeService.submitQRCode(qrcode, mallId, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                boolean result = responseParameter != null && responseParameter.getMtopBaseReturn() != null
                        && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse;
                if (result) {
                    ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse parkingGetLocationResponse = (ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) responseParameter.getMtopBaseReturn().getData();
                    if(parkingGetLocationResponse.model != null) {
                        parkingGetLocationResponse.model.QRCode = qrcode;
                        onSuccess(parkingGetLocationResponse.model);
                    }
                } else {
                    String msg = responseParameter.getMsg();
                    onFailed(msg);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                if(responseParameter != null) {
                    String msg = responseParameter.getMsg();
                    onFailed(msg);
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
            }
        });
    }

    /**
     * finish() returns RESULT_OK, with the data under SUBMIT_QRCODE_SUCCESS_MSG, to whichever
     * activity started this one for a result.
     */
    private void onSuccess(ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData parkingSubmitQRCodeResponseData) {
        ParkingScanReiptView mFragmentView = mView.get();
        if(mFragmentView == null || !(mFragmentView instanceof Activity)) {
            return;
        }
        Activity context = (Activity) mFragmentView;
        Intent intent = new Intent();
        intent.putExtra(SUBMIT_QRCODE_SUCCESS_MSG,parkingSubmitQRCodeResponseData);
        context.setResult(Activity.RESULT_OK,intent);
        context.finish();

    }

    /**
     * Sets the result without finishing. The caller therefore receives RESULT_FIRST_USER and the
     * message under SUBMIT_QRCODE_FAIL_MSG only when this activity finishes later, and a later
     * onSuccess replaces this result.
     */
    private void onFailed(String errMsg) {
        ParkingScanReiptView mFragmentView = mView.get();
        if(mFragmentView == null || !(mFragmentView instanceof Activity)) {
            return;
        }
        Activity context = (Activity) mFragmentView;
        Intent intent = new Intent();
        intent.putExtra(SUBMIT_QRCODE_FAIL_MSG,errMsg);
        context.setResult(Activity.RESULT_FIRST_USER,intent);
    }
}
