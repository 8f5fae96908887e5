/*
 * Turns parking requests (charge detail, payment, car management, parked location and QR
 * submission) into calls on a ParkingChargeDetailView that is held only weakly. Each public method
 * starts an asynchronous service call with an anonymous CallBack. Each of that callback's handlers
 * looks the view up again and does nothing if it has been collected. The charge-detail, payment
 * and car-management calls put showProgress and dismissProgress around their request. Payment has
 * a second stage: when a charge is due, toCallAlipay registers a one-shot local broadcast receiver
 * and starts an activity, and that receiver delivers the payment outcome to the view.
 */
package com.taobao.quatavio.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.shoppingstreets.activity.ParkingNewMainActivity;
import com.taobao.quatavio.business.datamanager.ParkingGetParkingChargeDetailService;
import com.taobao.quatavio.business.datamanager.ParkingLocationService;
import com.taobao.quatavio.business.datamanager.ParkingManageCarService;
import com.taobao.quatavio.business.datamanager.ParkingPay4ParkingService;
import com.taobao.quatavio.business.datamanager.ParkingSubmitQRCodeService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

public class ParkingChargeDetailPresenterImpl implements ParkingChargeDetailPresenter {
    /**
     * Held weakly so that a pending request never keeps a destroyed view alive. Every callback
     * calls get() again instead of reusing the view captured when the request started.
     */
    private WeakReference<ParkingChargeDetailView> mView;
    /**
     * Holds the same package string that toCallAlipay sets on its payment Intent.
     */
    public static final String PACKAGE_NAME = "com.taobao.quatavio";
    public static final String SUBMIT_QRCODE_SUCCESS_MSG = "SUBMIT_QRCODE_SUCCESS_MSG";
    public static final String SUBMIT_QRCODE_FAIL_MSG = "SUBMIT_QRCODE_FAIL_MSG";
    /**
     * Wires the pair both ways by handing this presenter to the view through setPresenter, so view
     * must not be null here.
     */
    public ParkingChargeDetailPresenterImpl(ParkingChargeDetailView view) {
        mView = new WeakReference<ParkingChargeDetailView>(view);
        view.setPresenter(this);
    }

    /**
     * Sends no request if the view is already gone. A reply counts as success only when its data
     * is a ParkingGetParkingChargeDetailResponse with a non-null model. Every other outcome,
     * including network errors, dismisses the progress indicator and then calls
     * getParkingChargeDetailFailed.
     */
    @Override
    public void getParkingChargeDetail(Long mallId,String carNo,byte condition,boolean queryChargeSegment,String inParkTime,String outParkTime,Long realPayPrice) {
        final ParkingChargeDetailView view = mView.get();
        if(view != null) {
            view.showProgress();
            ParkingGetParkingChargeDetailService.getParkingChargeDetail(mallId,carNo,condition,queryChargeSegment,inParkTime,outParkTime,realPayPrice,new CallBack(null) {
                @Override
                public void callBack(ResponseParameter responseParameter) {
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                        // The payload type is checked before the cast below, so a reply of any
                        // other type becomes a failure rather than a ClassCastException.
                        boolean result = responseParameter.getMtopBaseReturn() != null && responseParameter.getMtopBaseReturn().getData() != null
                                && responseParameter.getMtopBaseReturn().getData() instanceof ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse;
                        if(result) {
                            ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse parkingGetParkingChargeDetailResponse = (ParkingGetParkingChargeDetailService.ParkingGetParkingChargeDetailResponse) responseParameter.getMtopBaseReturn().getData();
                            if(parkingGetParkingChargeDetailResponse.model != null) {
                                // Overwrites the server's value, so the view receives the plate
                                // that was actually queried together with its charge figures.
                                parkingGetParkingChargeDetailResponse.model.selectedCarNo = carNo;
                                view.getParkingChargeDetailSuccess(parkingGetParkingChargeDetailResponse.model);
                            } else {
                                view.getParkingChargeDetailFailed();
                            }
                        } else {
                            view.getParkingChargeDetailFailed();
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    super.onNetWorkError(responseParameter);
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                        view.getParkingChargeDetailFailed();
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                        view.getParkingChargeDetailFailed();
                    }
                }
            });
        }
    }

    /**
     * A well-formed reply has three outcomes. If model.free is true, pay4ParkingSuccess is called
     * at once with the order id. If it is false and signStr is not empty, the signed string goes
     * to toCallAlipay. A missing payload or model, and onResponseFailed, report pay4ParkingFailed
     * with the reply's code and message.
     */
    @Override
    public void pay4Parking(final String carNo, String mallId, boolean useBalance, boolean useCoupon, String inParkTime, String outParkTime, long payMethodId) {
        final ParkingChargeDetailView view = mView.get();
        if(view != null) {
            view.showProgress();
            ParkingPay4ParkingService.pay4Parking(carNo,mallId,useBalance,useCoupon,inParkTime,outParkTime,payMethodId,new CallBack(null) {
                @Override
                public void callBack(ResponseParameter responseParameter) {
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                        boolean result = responseParameter.getMtopBaseReturn() != null && responseParameter.getMtopBaseReturn().getData() != null
                                && responseParameter.getMtopBaseReturn().getData() instanceof ParkingPay4ParkingService.ParkingPay4ParkingResponse;
                        if(result) {
                            ParkingPay4ParkingService.ParkingPay4ParkingResponse response = (ParkingPay4ParkingService.ParkingPay4ParkingResponse) responseParameter.getMtopBaseReturn().getData();
                            if(response.model != null) {
                                boolean free = response.model.free;
                                String signStr = response.model.signStr;
                                // If payment is required but the signed string is empty, the view
                                // is told the payment failed.
                                if(!free){
                                    if(!TextUtils.isEmpty(signStr)) {
                                        // Progress has already been dismissed above. From here the
                                        // result arrives later through the receiver that
                                        // toCallAlipay registers, not through this callback.
                                        toCallAlipay(signStr,response.model.mallId,response.model.orderId);
                                    } else {
                                        view.pay4ParkingFailed(responseParameter.getCode(),responseParameter.getMsg());
                                    }
                                } else {
                                     view.pay4ParkingSuccess(response.model.orderId);
                                }
                            } else {
                                String msg = responseParameter.getMsg();
                                String code = responseParameter.getCode();
                                view.pay4ParkingFailed(code,msg);
                            }
                        } else  {
                            String msg = responseParameter.getMsg();
                            String code = responseParameter.getCode();
                            view.pay4ParkingFailed(code,msg);
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    // Runs the base CallBack handling and then only clears the progress indicator;
                    // no pay4Parking view method is called on this path.
                    super.onNetWorkError(responseParameter);
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                        String msg = responseParameter.getMsg();
                        String code = responseParameter.getCode();
                        view.pay4ParkingFailed(code,msg);
                    }
                }
            });
        }
    }



    /**
     * Goes on only when the view is a ParkingNewMainActivity, because that activity is the Context
     * for both the broadcast registration and startActivity; any other view makes this return
     * without effect. The receiver is registered before the activity starts, so a result broadcast
     * sent right away still finds it.
     */
    private void toCallAlipay(String reqStr,long mallId,long orderId) {
        ParkingChargeDetailView mFragmentView = mView.get();
        if(mFragmentView == null || !(mFragmentView instanceof ParkingNewMainActivity)) {
            return;
        }
        final ParkingNewMainActivity context = (ParkingNewMainActivity) mFragmentView;
        final ParkingChargeDetailView chargeDetailView = mFragmentView;
        // The receiver goes through LocalBroadcastManager, so only broadcasts sent through the
        // same manager in this process reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED" );
        intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS" );
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver(){
            // Handles a single broadcast: unless the Intent is null, the receiver unregisters
            // itself at the end whichever action arrived, so each payment registers a fresh one.
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                if(arg1 ==null){
                    return;
                }
                // Only the failed action is inspected, and its resultStatus extra picks the view
                // call. "8000" is reported as success with the captured orderId, and "6001" is
                // reported as cancelled. Any other value, including a missing extra, is reported
                // as failure with a null code and message. The success action calls no view method
                // and only unregisters the receiver.
                if (arg1.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    String resultStatus = arg1.getStringExtra("resultStatus");
                    if (TextUtils.equals(resultStatus, "8000")) {
                        chargeDetailView.pay4ParkingSuccess(orderId);
                    }else if(TextUtils.equals(resultStatus, "6001")){
                        chargeDetailView.Pay4ParkingCanceled();
                    }else{
                        chargeDetailView.pay4ParkingFailed(null,null);
                    }
                }
                LocalBroadcastManager.getInstance(arg0).unregisterReceiver(this);
            }

        }, intentFilter );
        // The Intent is addressed by action within this app's own package and carries the signed
        // order string as the "order_info" extra.
        Intent rt = new Intent();
        rt.setPackage("com.taobao.quatavio");
        rt.setAction("com.alipay.mobilepay.android");//注意intent-filter配置
        rt.putExtra("order_info",reqStr);
        context.startActivity(rt);
    }

    /**
     * Success depends on the reply's code string, not on its payload. With a non-null
     * MtopBaseReturn, code "200" leads to manageCarSuccess(carNo). Any other code, say "500",
     * leads to manageCarFailed with the server message and the same carNo. carKind is passed to
     * the service unchanged.
     */
    @Override
    public void manageCar(final String carNo,Byte carKind) {
        final ParkingChargeDetailView view = mView.get();
        if(view != null) {
            view.showProgress();
            ParkingManageCarService.manageCar(carNo,carKind,new CallBack(null) {
                @Override
                public void callBack(ResponseParameter responseParameter) {
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();

                        boolean result = responseParameter.getMtopBaseReturn() != null
                                && responseParameter.getCode().equals("200");
                        if(result) {
                            view.manageCarSuccess(carNo);
                        } else  {
                            String msg = responseParameter.getMsg();
                            view.manageCarFailed(msg,carNo);
                        }
                    }

                }

                // Only clears the progress indicator after the base handling; the view gets no
                // manageCar result on this path.
                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    super.onNetWorkError(responseParameter);
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    final ParkingChargeDetailView view = mView.get();
                    if(view != null) {
                        view.dismissProgress();
                        String msg = responseParameter.getMsg();
                        view.manageCarFailed(msg,carNo);
                    }
                }
            });
        }

    }

    /**
     * Unlike the calls above, this one shows no progress indicator and sends the request even if
     * the view is already gone; the view is checked only when the reply arrives. A reply succeeds
     * only with a ParkingLocationResponse payload whose model is non-null.
     */
    @Override
    public void getParkedLocation(long mallId,String carNo) {
        ParkingLocationService.getParkedLocation(mallId, carNo, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                final ParkingChargeDetailView view = mView.get();
                if(view == null) {
                    return;
                }
                boolean result = responseParameter != null && responseParameter.getMtopBaseReturn() != null
                        && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof ParkingLocationService.ParkingLocationResponse;
                ParkingLocationService.ParkingLocationResponse parkingGetLocationResponse = null;
                if (result) {
                    parkingGetLocationResponse = (ParkingLocationService.ParkingLocationResponse) responseParameter.getMtopBaseReturn().getData();
                    result = parkingGetLocationResponse.model != null;
                }
                if(result) {
                    mView.get().getParkedLocationSuccess(parkingGetLocationResponse.model);
                } else  {
                    mView.get().getParkedLocationFailed();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                if(mView.get() != null) {
                    mView.get().getParkedLocationFailed();
                }
            }

            // Codes that ErrorConstant.isNetworkError does not classify as network errors are
            // reported to the view as location failures. Real network errors are left to the base
            // CallBack handling alone.
            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                if(mView.get() != null) {
                    if (!ErrorConstant.isNetworkError(responseParameter.getCode())) {
                        mView.get().getParkedLocationFailed();
                    }else {
                        super.onNetWorkError(responseParameter);
                    }
                }
            }
        });
    }

    /**
     * The model of a well-typed reply gets its QRCode field set to queueId before
     * submitQRcodeSuccess is called, while a well-typed reply with a null model makes no view
     * call. Any other reply, and onResponseFailed, calls submitQRcodeFailed with the message, the
     * code and queueId, so the view knows which code failed.
     */
    @Override
    public void submitQRcode(final String queueId ,final long mallId) {
        ParkingSubmitQRCodeService.submitQRCode(queueId, mallId, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                final ParkingChargeDetailView view = mView.get();
                if(view == null) {
                    return;
                }
                boolean result = responseParameter != null && responseParameter.getMtopBaseReturn() != null
                        && responseParameter.getMtopBaseReturn().getData() != null && responseParameter.getMtopBaseReturn().getData() instanceof ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse;
                if (result) {
                    ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse parkingGetLocationResponse = (ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponse) responseParameter.getMtopBaseReturn().getData();
                    if(parkingGetLocationResponse.model != null) {
                        parkingGetLocationResponse.model.QRCode = queueId;
                        view.submitQRcodeSuccess(parkingGetLocationResponse.model);
                    }
                } else {
                    String msg = responseParameter.getMsg();
                    String code = responseParameter.getCode();
                    view.submitQRcodeFailed(msg,code,queueId);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                final ParkingChargeDetailView view = mView.get();
                if(responseParameter != null && view != null) {
                    String msg = responseParameter.getMsg();
                    String code = responseParameter.getCode();
                    view.submitQRcodeFailed(msg,code,queueId);
                }
            }

            // Network errors go only to the base CallBack, and the view is not told about them
            // here.
            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
            }
        });
    }
}
