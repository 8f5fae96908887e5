/*
 * Refunds a card after an identity check by the verify-identity engine. verifyAndReturnMoney
 * records the card number and the umid token from AppInfo in fields, then a chain of asynchronous
 * steps follows. The chain fetches a bizId and tokenId from the server, runs the identity engine
 * with them and, on code "1000", submits card, bizId and tokenId for the refund. Each stage
 * reports its own error code (0 token, 1 engine, 2 refund). The view is held weakly, so the chain
 * stops quietly once the view is gone.
 */
package com.taobao.quatavio.leaguer.presenter;

import android.text.TextUtils;

import com.ali.user.mobile.info.AppInfo;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.GetAlipayVerifiedTokenService;
import com.taobao.quatavio.leaguer.business.datamanager.GetAlipayVerifiedTokenService.GetAlipayVerifiedTokenResponse;
import com.taobao.quatavio.leaguer.business.datamanager.GetAlipayVerifiedTokenService.GetAlipayVerifiedTokenResponseData;
import com.taobao.quatavio.leaguer.business.datamanager.VerifiedTokenAndRefundCardService;

import java.lang.ref.WeakReference;

public class LeaguerVerifyReturnMoneyPresenterImpl implements LeaguerVerifyReturnMoneyPresenter {

    /**
     * These codes tell the view which stage failed: token fetch, identity engine, or refund
     * submission.
     */
    public static final int GET_VERIFY_TOKEN_ERROR_CODE = 0;
    public static final int VERIFY_ERROR_CODE = 1;
    public static final int VERIFY_RESULT_ERROR_CODE = 2;

    private WeakReference<LeaguerVerifyReturnMoneyView> view;
    /**
     * Set by verifyAndReturnMoney and read later by getVerifyToken and verifyTokenResult, so a
     * second call before the chain ends changes the card used by the remaining steps.
     */
    private String cardNo;
    private String umid;

    public LeaguerVerifyReturnMoneyPresenterImpl(LeaguerVerifyReturnMoneyView view) {
        this.view = new WeakReference<>(view);
        this.view.get().setPresenter(this);
    }

    /**
     * This is the entry point: it fills cardNo and umid before the token request reads them.
     */
    @Override
    public void verifyAndReturnMoney(String cardNo) {
        this.cardNo = cardNo;
        this.umid = AppInfo.getInstance().getUmidToken();
        getVerifyToken();
    }

    /**
     * Needs both bizId and tokenId non-empty. A missing model or either empty value reports error
     * 0 with no message. A failed response reports error 0 with the server message as given, even
     * if it is null or empty.
     */
    private void getVerifyToken() {
        if (view.get() != null) {
            view.get().showProgress();
            GetAlipayVerifiedTokenService.getToken(cardNo, umid, new CallBack(null) {
                public void callBack(ResponseParameter response) {
                    if (view.get() != null) {
                        boolean bSuccess = false;
                        GetAlipayVerifiedTokenResponse tokenResponse = null;
                        if (response != null && response.getMtopBaseReturn() != null) {
                            if (response.getMtopBaseReturn().getData() != null && response.getMtopBaseReturn().getData() instanceof GetAlipayVerifiedTokenResponse) {
                                tokenResponse = (GetAlipayVerifiedTokenResponse) response.getMtopBaseReturn().getData();
                                if (tokenResponse.model != null) {
                                    bSuccess = true;
                                }
                            }
                        }
                        GetAlipayVerifiedTokenResponseData responseData = null;
                        if (bSuccess) {
                            responseData = tokenResponse.model;
                            if (TextUtils.isEmpty(responseData.bizId) || TextUtils.isEmpty(responseData.tokenId)) {
                                bSuccess = false;
                            }
                        }
                        if (bSuccess) {
                            showVerifyIdentityEngine(responseData.bizId, responseData.tokenId);
                        } else {
                            returnError(GET_VERIFY_TOKEN_ERROR_CODE);
                        }
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                    if (view.get() != null) {
                        returnError(GET_VERIFY_TOKEN_ERROR_CODE, response.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter response) {
                    if (view.get() != null) {
                        returnError(GET_VERIFY_TOKEN_ERROR_CODE);
                    }
                }
            });
        }
    }

    /**
     * The progress from the token request is not dismissed before the engine starts; it stays
     * until a later outcome helper runs.
     */
    private void showVerifyIdentityEngine(final String biz, final String token) {
        if (view.get() != null) {
            VerifyIdentityEngine verifyIdentityEngine = VerifyIdentityEngine.getInstance(view.get().getContext());
            // The tokenId goes in as the verify id and the bizId as the third argument; the other
            // two arguments are null.
            verifyIdentityEngine.startVerifyByVerifyId(token, null, biz, null, new VIListenerByVerifyId() {
                @Override
                public void onVerifyResult(String verifyId, String bizCode, String bizMsg, VerifyIdentityResult result) {
                    if (view.get() != null) {
                        if (result != null) {
                            // "1000" moves on to the refund, while "1003" and every other code
                            // report a cancel, so only a null result reports error 1.
                            if (result.getCode().equals("1000")) {
                                verifyTokenResult(biz, token);
                            } else if (result.getCode().equals("1003")) {
                                cancel();
                            } else {
                                cancel();
                            }
                        } else {
                            returnError(VERIFY_ERROR_CODE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Submits card, bizId and tokenId. Any successful callback counts as a refund without reading
     * the reply. A network error reports error 2, and a failed response reports error 2 with the
     * server message.
     */
    private void verifyTokenResult(String bizId, String tokenId) {
        if (view.get() != null) {
            view.get().showProgress();
            VerifiedTokenAndRefundCardService.verifyResult(cardNo, bizId, tokenId, new CallBack(null) {
                public void callBack(ResponseParameter response) {
                    returnSuccess();
                }

                @Override
                public void onNetWorkError(ResponseParameter response) {
                    returnError(VERIFY_RESULT_ERROR_CODE);
                }

                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                    returnError(VERIFY_RESULT_ERROR_CODE, response.getMsg());
                }
            });
        }
    }

    /**
     * Outcome helpers dismiss progress first, then notify the view; all do nothing once the view
     * is gone.
     */
    private void returnSuccess() {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnSuccess();
        }
    }

    /**
     * Passes a null message for the code.
     */
    private void returnError(int errorCode) {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnError(errorCode, null);
        }
    }

    private void returnError(int errorCode, String errorMsg) {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().returnError(errorCode, errorMsg);
        }
    }

    private void cancel() {
        if (view.get() != null) {
            view.get().dismissProgress();
            view.get().cancel();
        }
    }
}
