/*
 * Drives the card-return screen: it loads a card's return details and runs the return itself,
 * reporting to a weakly held view. A return request either finishes at once or yields a payment
 * order, which is handed to an external payment activity. The payment result arrives as a local
 * broadcast and is then confirmed by polling the server every 500 ms, up to 20 queries. Return
 * outcomes reach the view through private helpers that dismiss progress first. Entry points and
 * helpers do nothing once the view has been collected.
 */
package com.taobao.quatavio.leaguer.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.CardRefundService;
import com.taobao.quatavio.leaguer.business.datamanager.CardRefundService.CardRefundResponse;
import com.taobao.quatavio.leaguer.business.datamanager.CardRefundService.CardRefundResponseData;
import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService;
import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService.GetReturnInfoResponse;
import com.taobao.quatavio.leaguer.business.datamanager.QueryPayClearFeeService;
import com.taobao.quatavio.leaguer.business.datamanager.QueryPayClearFeeService.QueryPayClearFeeResponse;

import java.lang.ref.WeakReference;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import com.taobao.shoppingstreets.leaguer.presenter.LeaguerReturnDetailPresenter;

public class LeaguerReturnDetailPresenterImpl implements LeaguerReturnDetailPresenter {
    /**
     * Package set on the payment intent, so the intent resolves only to an activity inside this
     * package.
     */
    public static final String PACKAGE_NAME = "com.taobao.quatavio";
    /**
     * Trade statuses that count as a completed payment; the poll compares them ignoring case.
     */
    final String TRADE_SUCCESS = "TRADE_SUCCESS";
    final String TRADE_FINISHED = "TRADE_FINISHED";
    /**
     * Delay in milliseconds before each retry of the payment-status query. Attempts 0 to 19 can
     * each fail and schedule one wait, so payFailed is reached after 20 × 500 = 10000 ms of
     * waiting plus the request times.
     */
    private final int PER_QUERY_TIME = 500;

    /**
     * Held weakly, so pending requests and delayed polls keep no strong reference to the view; it
     * is re-read at each use because it can become null at any time.
     */
    private WeakReference<LeaguerReturnDetailView> view;

    /**
     * The view passed in must be non-null, since setPresenter is called on it at once.
     */
    public LeaguerReturnDetailPresenterImpl(LeaguerReturnDetailView view) {
        this.view = new WeakReference<>(view);
        this.view.get().setPresenter(this);
    }

    /**
     * Created with the Looper of the thread that constructs the presenter, so delayed retries run
     * on that thread; construction therefore needs a thread with a Looper, usually the main
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Asks the server to return the card. A model with an empty alipayTradeNo means the refund is
     * done. A trade number with a paySign starts payment through callPay, and a trade number
     * without one reports error 2. Missing or wrongly typed data reports error 1, a network error
     * reports 0, and a failed response reports 1 with the server message when there is one.
     */
    @Override
    public void returnCardOrGetPayOrder(String cardNo, String mallId) {
        if (view.get() != null) {
            view.get().showProgress();
            CardRefundService.returnCard(cardNo, mallId, new CallBack(null) {
                public void callBack(ResponseParameter response) {
                    if (view.get() != null) {
                        boolean bSuccess = false;
                        CardRefundResponse cardRefundResponse = null;
                        // Success needs the whole chain: a response, its return object, data of
                        // type CardRefundResponse and a non-null model.
                        if (response != null && response.getMtopBaseReturn() != null) {
                            if (response.getMtopBaseReturn().getData() != null && response.getMtopBaseReturn().getData() instanceof CardRefundResponse) {
                                cardRefundResponse = (CardRefundResponse) response.getMtopBaseReturn().getData();
                                if (cardRefundResponse.model != null) {
                                    bSuccess = true;
                                }
                            }
                        }
                        if (bSuccess) {
                            CardRefundResponseData data = cardRefundResponse.model;
                            if (TextUtils.isEmpty(data.alipayTradeNo)) {
                                returnCardSuccess(data.cardNo, data.balance, data.mallId);
                            } else {
                                // callPay does not dismiss the progress; it is dismissed once the
                                // payment broadcast or the status poll leads to an outcome.
                                if (!TextUtils.isEmpty(data.paySign)) {
                                    callPay(data);
                                } else {
                                    returnCardError(2);
                                }
                            }
                        } else {
                            returnCardError(1);
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter response) {
                    if (view.get() != null) {
                        returnCardError(0);
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                    if (view.get() != null) {
                        // An empty server message falls back to the one-argument form, so the view
                        // receives null rather than an empty string.
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            returnCardError(1, response.getMsg());
                        } else {
                            returnCardError(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the external payment for a return that needs one. The receiver is registered before
     * the activity starts, so the result broadcast is already watched when the payment screen
     * opens. It handles the first non-null intent and then unregisters itself, so it reacts to one
     * payment only.
     */
    private void callPay(final CardRefundResponseData data) {
        if (view.get() != null && view.get().getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
            intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
            LocalBroadcastManager.getInstance(view.get().getContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        // On the failure action, resultStatus "8000" still leads to a server
                        // check, "6001" reports a cancel, and any other value reports payment
                        // failure.
                        if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                            String resultStatus = intent.getStringExtra("resultStatus");
                            if (TextUtils.equals(resultStatus, "8000")) {
                                startQuery(data);
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                returnCardCancel();
                            } else {
                                payFailed();
                            }
                        } else {
                            // The success action is not shown as success directly: the trade
                            // status is confirmed by polling first.
                            startQuery(data);
                        }
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                }
            }, intentFilter);
            Intent alipayIntent = new Intent();
            // The explicit package plus action select the payment activity; order_info carries
            // paySign from the refund reply.
            alipayIntent.setPackage(PACKAGE_NAME);
            alipayIntent.setAction("com.alipay.mobilepay.android");
            alipayIntent.putExtra("order_info", data.paySign);
            view.get().getContext().startActivity(alipayIntent);
        }
    }

    /**
     * Polling starts at attempt 0.
     */
    private void startQuery(CardRefundResponseData data) {
        queryPayResult(data, 0);
    }

    /**
     * Queries the trade status of data.tradeNo, passing the attempt number. TRADE_SUCCESS or
     * TRADE_FINISHED reports success. A missing model, an empty or other status, a network error
     * or a failed response schedules the next attempt 500 ms later. Example: if every reply
     * carries some other status, attempts 0 to 19 are sent, and the call with time = 20 reports
     * payFailed. Once the view is gone, the next attempt ends the loop without reporting anything.
     */
    private void queryPayResult(final CardRefundResponseData data, final int time) {
        if (view.get() != null) {
            if (time < 20) {
                view.get().showProgress();
                QueryPayClearFeeService.query(data.tradeNo, time, new CallBack(null) {
                    public void callBack(ResponseParameter response) {
                        boolean bSuccess = false;
                        QueryPayClearFeeResponse queryPayClearFeeResponse = null;
                        if (response != null && response.getMtopBaseReturn() != null) {
                            if (response.getMtopBaseReturn().getData() != null && response.getMtopBaseReturn().getData() instanceof QueryPayClearFeeResponse) {
                                queryPayClearFeeResponse = (QueryPayClearFeeResponse) response.getMtopBaseReturn().getData();
                                if (queryPayClearFeeResponse.model != null) {
                                    bSuccess = true;
                                }
                            }
                        }
                        if (bSuccess) {
                            if (!TextUtils.isEmpty(queryPayClearFeeResponse.model.tradeStatus)) {
                                if (queryPayClearFeeResponse.model.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS)
                                        || queryPayClearFeeResponse.model.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)) {
                                    paySuccess(data);
                                } else {
                                    bSuccess = false;
                                }
                            } else {
                                bSuccess = false;
                            }
                        }
                        if (!bSuccess) {
                            queryAgain();
                        }
                    }

                    @Override
                    public void onNetWorkError(ResponseParameter response) {
                        queryAgain();
                    }

                    @Override
                    public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                        queryAgain();
                    }

                    // The retry goes through the handler, not the call stack, so each attempt
                    // starts as a fresh call after the delay; time comes from the enclosing call.
                    private void queryAgain() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryPayResult(data, time + 1);
                            }
                        }, PER_QUERY_TIME);
                    }
                });
            } else {
                payFailed();
            }
        }
    }

    /**
     * A confirmed payment ends the same way as a refund that needed no payment.
     */
    private void paySuccess(CardRefundResponseData data) {
        returnCardSuccess(data.cardNo, data.balance, data.mallId);
    }

    private void payFailed() {
        // Error 3 with a fixed message meaning payment failed.
        returnCardError(3, "支付失败");
    }

    /**
     * Loads return info for tradeNo. A model whose cardStatus is "60" sends the view straight to
     * the return-money page, and any other status shows the details. A missing model, a network
     * error or a failed response reports getDetailError. Progress is hidden in onRequestComplete,
     * not by the result branches.
     */
    @Override
    public void getReturnDetail(String tradeNo) {
        if (view.get() != null) {
            view.get().showProgress();
            GetReturnInfoService.getInfo(tradeNo, new CallBack(null) {
                public void callBack(ResponseParameter response) {
                    if (view.get() != null) {
                        boolean bSuccess = false;
                        GetReturnInfoResponse returnInfoResponse = null;
                        if (response != null && response.getMtopBaseReturn() != null) {
                            if (response.getMtopBaseReturn().getData() != null && response.getMtopBaseReturn().getData() instanceof GetReturnInfoResponse) {
                                returnInfoResponse = (GetReturnInfoResponse) response.getMtopBaseReturn().getData();
                                if (returnInfoResponse.model != null) {
                                    bSuccess = true;
                                }
                            }
                        }
                        if (bSuccess) {
                            if (returnInfoResponse.model.cardStatus.equals("60")) {
                                view.get().directToReturnMoneyPage(returnInfoResponse.model);
                            } else {
                                view.get().getDetailSuccess(returnInfoResponse.model);
                            }
                        } else {
                            view.get().getDetailError();
                        }
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter response) {
                    if (view.get() != null) {
                        view.get().getDetailError();
                    }
                }

                @Override
                public void onRequestComplete(RemoteContext context, Map<String, Object> runtimeParam, MtopResponse response) {
                    if (view.get() != null) {
                        view.get().dismissProgress();
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                    if (view.get() != null) {
                        view.get().getDetailError();
                    }
                }
            });
        }
    }

    /**
     * Each outcome helper dismisses progress first, then forwards the result to the view.
     */
    private void returnCardSuccess(String cardNo, float balance, long mallId) {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnCardSuccess(cardNo, balance, mallId);
        }
    }

    /**
     * Passes a null message for the code.
     */
    private void returnCardError(int errCode) {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnCardError(errCode, null);
        }
    }

    private void returnCardError(int errCode, String msg) {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnCardError(errCode, msg);
        }
    }

    /**
     * Reached only from the payment broadcast with resultStatus "6001".
     */
    private void returnCardCancel() {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnCardCancel();
        }
    }
}
