/*
 * Sends one network request for a trade and hands the outcome to the request's callback.
 * sendRequest lets the callback adjust the RequestConfig, picks a protocol from the config flags
 * and packs the content into a ReqData through PackUtils. It then calls doSendReqData, which goes
 * to fetchByRpcV1, fetchByRpcV2 or the plugin HTTP channel. Along the way it writes statistics to
 * the request's StEvent and the trade's statistic info, and opens and closes first-request timing
 * sections on the wallet engine. A response goes to onResponse; most failures set a client end
 * code, notify the UI and call afterRequestFinished, sometimes after a two-second delay.
 */
package com.alipay.android.msp.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.section.MqpBehavior;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.framework.statisticsv2.ClientEndCode;
import com.alipay.android.msp.framework.statisticsv2.Vector;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.network.http.http.PhoneCashierHttpClient;
import com.alipay.android.msp.network.model.CustomCallback;
import com.alipay.android.msp.network.model.NetRequestData;
import com.alipay.android.msp.network.model.NetResponseData;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.pay.TradeLogicData;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.ApLinkTokenUtils;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogAgent;
import com.alipay.android.msp.utils.LogUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * 这个类用于发送请求以及接收响应
 */
public final class MspRequestSender {
    /**
     * 当前期望执行的请求对应的交易上下文
     */
    private final MspTradeContext mMspTradeContext;

    /**
     * The trade context must be non-null, because sendRequest and toString call it without a null
     * check; it supplies the bizId and receives the statistics for every request this sender
     * makes.
     */
    MspRequestSender(MspTradeContext mspContext) {
        LogUtil.record(2, "MspRequestSender", "MspRequestSender", String.format("constructed with %s", mspContext));
        mMspTradeContext = mspContext;
    }

    /**
     * 真正发送请求的逻辑，执行转换，执行提交以及响应解析
     *
     */
    @SuppressWarnings("unchecked")
    final void sendRequest(NetRequestData netRequestData, boolean isFirstRpc) {
        // These reads sit before the outer try, so a null request config throws out of sendRequest
        // and no handler below sees it.
        final CustomCallback customCallback = netRequestData.getCallback();
        final RequestConfig requestConfig = netRequestData.getRequestConfig();
        final StEvent stEvent = requestConfig.getStEvent();
        try {
            final int bizId = mMspTradeContext.getBizId();
            // The callback may change the config before the protocol and packing are chosen;
            // TERMINATE returns at once, and then neither onResponse nor afterRequestFinished is
            // called.
            final CustomCallback.WhatNext whatNext = customCallback.onBuildRequestConfig(requestConfig);
            LogUtil.record(1, "MspRequestSender", "request", String.format("bizId: %s onBuildRequestConfig of %s returned %s", bizId, netRequestData, whatNext));
            if (whatNext == CustomCallback.WhatNext.TERMINATE) {
                return;
            }
            // The RPC flags are checked in the order V1, V2, V3, SDK V3; HTTP is the fallback
            // whenever no RPC flag is set.
            final Protocol protocol = requestConfig.isRpcV1() ? Protocol.RPC_V1 :
                    requestConfig.isRpcV2() ? Protocol.RPC_V2 :
                            requestConfig.isRpcV3() ? Protocol.RPC_V3 :
                                    requestConfig.isRpcSdkV3() ? Protocol.RPC_SDK_V3 :
                                            Protocol.HTTP;
            final String content = netRequestData.getContent();
            ReqData rpcReqData = null;
            final int bizId1 = mMspTradeContext.getBizId();
            // The builder is chosen by the same flags; for plain HTTP the secondary channel is
            // tried before the primary one. If no flag matches, the ReqData stays null.
            if (requestConfig.isRpcV2() || requestConfig.isRpcV3()) {
                rpcReqData = PackUtils.buildRpcV2ReqData(content, bizId1, requestConfig);
            } else if (requestConfig.isRpcSdkV3()) {
                rpcReqData = PackUtils.buildRpcSdkV3ReqData(content, bizId1, requestConfig);
            } else if (requestConfig.isRpcV1()) {
                rpcReqData = PackUtils.buildRpcV1ReqData(content, bizId1, requestConfig);
            } else if (requestConfig.isSecondaryHttpChannel()) {
                rpcReqData = PackUtils.buildSecondaryHttpReqData(content, bizId1, requestConfig);
            } else if (requestConfig.isPrimaryHttpChannel()) {
                rpcReqData = PackUtils.buildPrimaryHttpReqData(content, bizId1, requestConfig);
            } else {
                LogUtil.record(8, "MspRequestSender", "buildReqData", "cannot convert to ReqData due to unknown channel.");
            }

            // The throw below is outside the inner try, so the outer catch handles it: it clears
            // the submit state and calls afterRequestFinished. RPC_SDK_V3 is not in the RPC list,
            // so a null SDK V3 packet is counted under the HTTP end code.
            if (rpcReqData == null) {
                if (protocol == Protocol.RPC_V1 ||
                        protocol == Protocol.RPC_V2 ||
                        protocol == Protocol.RPC_V3) {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.RPC_REQ_DATA_NULL);
                } else {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.HTTP_REQ_DATA_NULL);
                }

                throw new RuntimeException("ReqData is null!");
            }

            // For the first request, the build timing section is closed and the thread section
            // opened; a timing failure is only logged so that it can't stop the request.
            if (isFirstRpc) {
                try {
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_BUILD");
                    PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_THREAD");
                } catch (Throwable _t) {
                    LogUtil.printExceptionStackTrace(_t);
                }
            }

            final ReqData reqData = rpcReqData;
            final Protocol finalProtocol = protocol;
            LogUtil.record(2, "MspRequestSender", "request", String.format("bizId: %s Scheduling %s %s", bizId, reqData, netRequestData));

            try {
                // No try of its own here, so a failure in these timing calls is handled by the
                // catch below as a failed request.
                if (isFirstRpc) {
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_THREAD");
                    PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_COST");
                }

                // The packed length is recorded first; if the response reports its own nonzero
                // send size, that value is recorded again after the call.
                stEvent.onStatistic("sendMsg", reqData.getLength() + "");
                mMspTradeContext.setRequestStarted(true);

                // Any request other than the first marks the trade's ext info with
                // hasFollowingUpRpc.
                if (!isFirstRpc) {
                    JSONObject followingRpcJsonObj = new JSONObject();
                    followingRpcJsonObj.put("hasFollowingUpRpc", true);
                    mMspTradeContext.addExtInfo(followingRpcJsonObj);
                }

                // The action defaults to "/type/method", for example "/cashier/main". It is
                // replaced by a String "action" entry when the packed data is a Map. The same
                // action brackets onRpcStart and onRpcEnd.
                String action = "/" + requestConfig.getType() + "/" + requestConfig.getMethod();
                if (reqData != null) {
                    if (reqData.data != null
                            && reqData.data instanceof Map) {
                        Object action_obj = ((Map) reqData.data).get("action");
                        if (action_obj instanceof String) {
                            action = (String) action_obj;
                        }
                    }
                }

                // onRpcEnd below is reached only when the send returns; if it throws, control goes
                // straight to the catch and onRpcEnd is not called.
                MqpBehavior.getInstance();
                MqpBehavior.onRpcStart(mMspTradeContext, action);

                final ResData resData;
                // In a DEBUG build, the first request can be answered from the trade extra
                // "mockFirstRpc". That JSON text becomes the response map with no network call,
                // and the request is attached just as doSendReqData does.
                if (GlobalConstant.DEBUG && isFirstRpc && mMspTradeContext.getExtra("mockFirstRpc") != null) {
                    JSONObject mockJson = JSON.parseObject(mMspTradeContext.getExtra("mockFirstRpc"));
                    resData = new ResData(mockJson.getInnerMap());
                    resData.reqData = reqData;
                } else {
                    resData = doSendReqData(reqData, finalProtocol, bizId, requestConfig);
                }

                MqpBehavior.getInstance();
                MqpBehavior.onRpcEnd(mMspTradeContext, action);

                try {
                    if (isFirstRpc) {
                        PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_COST");
                    }
                } catch (Throwable _t) {
                    LogUtil.printExceptionStackTrace(_t);
                }


                // recvMsg prefers the received size, then the response length, then 0. For
                // example, a received size of 0 and a length of 512 records "512"; a null response
                // records "0".
                final String retContent;
                if (resData == null || resData.getRecvMsgSize() == 0) {
                    retContent = "" + (resData == null ? 0 : resData.getLength());
                } else {
                    retContent = "" + resData.getRecvMsgSize();
                }
                stEvent.onStatistic("recvMsg", retContent);
                if (resData != null && resData.getSendMsgSize() != 0) {
                    stEvent.onStatistic("sendMsg", resData.getSendMsgSize() + "");
                }

                // serverCost is recorded as 0 when there is no response.
                stEvent.onStatistic("serverCost", (resData == null ? 0 : resData.getServerCost()) + "");
                // A null response ends the request with neither onResponse nor
                // afterRequestFinished. A client end code is set only while paying with a current
                // presenter outside sync-pay mode; in all other cases the state is only logged.
                if (resData == null) {
                    // 交易过程中返回为空，进行统计并记录异常
                    if (mMspTradeContext.isPaying() && mMspTradeContext.getUiManager() != null
                            && mMspTradeContext.getUiManager().getCurrentPresenter() != null
                            && !mMspTradeContext.isSyncPayMode()) {
                        if (finalProtocol == Protocol.RPC_V1 ||
                                finalProtocol == Protocol.RPC_V2 ||
                                finalProtocol == Protocol.RPC_V3) {
                            mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.RPC_RES_DATA_NULL);
                        } else {
                            mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.HTTP_RES_DATA_NULL);
                        }

                        LogUtil.printExceptionStackTrace(new RuntimeException("ResData should not be null!"));
                        return;
                    } else {
                        LogUtil.record(4, "MspRequestSender", "request", "mMspTradeContext.isPaying=" + mMspTradeContext.isPaying() + ", mMspTradeContext=" + mMspTradeContext);
                        return;
                    }
                }
                // The callback gets the original request together with the response.
                NetResponseData res = new NetResponseData(netRequestData, resData);
                customCallback.onResponse(res);
                CustomCallback.WhatNext afterRequestFinish = CustomCallback.WhatNext.TERMINATE;
            } catch (Throwable _t) {
                // 如果RPC请求失败，那么尝试结束buried point
                if (_t instanceof NetErrorException && isFirstRpc) {
                    // On a network error in the first request, the cost section is closed here
                    // because the normal close was skipped. This call is not guarded, so a failure
                    // in it goes to the outer catch.
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_RPC_COST");
                }
                LogUtil.logException("MspRequestSender", "catch 1 exception occurred while requesting: " + netRequestData, _t);
                // A NetErrorException whose string form is "rpc_13" in sync-pay mode returns
                // quietly: no end code, no UI message and no afterRequestFinished.
                if (_t instanceof NetErrorException && TextUtils.equals("rpc_13", _t.toString())) {
                    if (mMspTradeContext != null && mMspTradeContext.isSyncPayMode()) {
                        return;
                    }
                }

                // The end code records whether an RPC or an HTTP request failed; as above, SDK V3
                // counts as HTTP.
                if (protocol == Protocol.RPC_V1 ||
                        protocol == Protocol.RPC_V2 ||
                        protocol == Protocol.RPC_V3) {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.RPC_REQUEST_EXCEPTION);
                } else {
                    mMspTradeContext.getStatisticInfo().updateAttr(Vector.Result, "clientEndCode", "" + ClientEndCode.HTTP_REQUEST_EXCEPTION);
                }

                // 弱网告警，在2s后提示用户网络不通畅
                if (_t instanceof NetErrorException && TextUtils.equals("NetworkShutdown", _t.getLocalizedMessage())) {
                    // The task captures the final bizId, throwable, StEvent and callback, so it
                    // still reports the right trade after sendRequest has returned.
                    TaskHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 弱网告警的统计
                            mMspTradeContext.getStatisticInfo().addEvent(
                                    new StEvent("-", "native", "net_not_available_alert_show"));
                            stEvent.onStatistic("convertTime", "");
                            ExceptionUtils.sendUiMsgWhenException(bizId, _t);
                            customCallback.afterRequestFinished();
                            stEvent.onStatistic("parseTime", "");
                        }
                    }, 2000);
                } else {
                    ExceptionUtils.sendUiMsgWhenException(bizId, _t);
                    // 调用rpc失败了，仍然调用afterRequestFinished
                    customCallback.afterRequestFinished();
                }
            }
        } catch (Throwable _t) {
            // This catch handles failures before sending (the config hook, packing, a null
            // ReqData) and anything thrown inside the inner catch. A RejectedExecutionException
            // returns without calling afterRequestFinished.
            LogUtil.logException("MspRequestSender", "catch 2 exception occurred while requesting: " + netRequestData, _t);
            mMspTradeContext.setSubmitState(false);
            if (_t instanceof RejectedExecutionException) {
                return;
            }

            customCallback.afterRequestFinished();
        }
    }

    /**
     * Dispatches by protocol: V1 goes to fetchByRpcV1; V2, SDK V3 and V3 share fetchByRpcV2, which
     * picks pbv2 or pbv3 itself; HTTP uses the plugin channel. The request is attached to any
     * non-null response so that callers can pair them. config may be null, and then no statistics
     * are recorded.
     */
    @SuppressWarnings("unchecked")
    private ResData doSendReqData(ReqData req_data, Protocol protocol, int bizId, final RequestConfig config) throws Exception {
        // RPC优化，埋点点起
        try {
            // The first-request section opened here closes right after the actionType statistic;
            // the closing call is not guarded, so a failure there propagates to the caller.
            if (null != config && config.isFirstRequest()) {
                PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doSendReqData");
            }
        } catch (Throwable _t) {
            LogUtil.printExceptionStackTrace(_t);
        }
        StEvent ste = null;
        if (config != null) {
            ste = config.getStEvent();
            if (ste != null) {
                ste.onStatistic("actionType", config.getActionType());
            }
        }
        // RPC优化，埋点点止
        if (null != config && config.isFirstRequest()) {
            PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doSendReqData");
        }
        final ResData resData;
        switch (protocol) {
            case RPC_V1:
                resData = fetchByRpcV1(req_data, bizId, ste);
                break;
            case RPC_V2:
            case RPC_SDK_V3:
            case RPC_V3:
                // The first-request flag comes from the passed config and is false when that
                // config is null.
                resData = fetchByRpcV2(req_data, bizId, null != config && config.isFirstRequest(), ste);
                break;
            case HTTP:
                // HTTP looks the trade up again by bizId and sends with that trade's
                // TradeLogicData config rather than the passed one; with no trade or logic data
                // the result is null.
                final MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
                if (mspTradeContext != null && mspTradeContext.getTradeLogicData() != null) {
                    final RequestConfig pluginCfg = mspTradeContext.getTradeLogicData().getRequestConfig();
                    resData = PluginManager.getHttpChannel().requestData(req_data, pluginCfg);
                } else {
                    resData = null;
                }
                break;
            default:
                throw new RuntimeException("Unknown protocol: " + protocol);
        }
        if (resData != null) {
            resData.reqData = req_data;
        }
        return resData;
    }

    /**
     * 使用RPC V2协议发送请求
     *
     * @param reqData 请求数据体
     * @param bizID   请求对应的交易
     */
    private ResData<Map<String, String>> fetchByRpcV2(ReqData<Map<String, String>> reqData, final int bizID, final boolean isFirstRpc, final StEvent ste) throws Exception {
        // tradeLogicData is declared outside the try so that the catch can read its ext info to
        // decide whether a failure is swallowed.
        TradeLogicData tradeLogicData = null;
        boolean isSyncMutexReq = false;
        // RPC优化，埋点点起
        if (isFirstRpc) {
            PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doMsgSourceFetchRpcV2");
        }

        // The start time feeds the 700 ms check after a successful send.
        long forwardReqTime = SystemClock.elapsedRealtime();

        ResData<Map<String, String>> resData = null;
        boolean isPbV2Request = false;
        try {
            // Without a trade context or logic data, no request is made and null is returned.
            final MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizID);
            if (mspTradeContext != null) {
                tradeLogicData = mspTradeContext.getTradeLogicData();
            }

            if (tradeLogicData != null) {
                final RequestConfig requestConfig = tradeLogicData.getRequestConfig();

                // Only the type "cashier" with the method "main" counts as a PBV2 request for the
                // latency check below.
                if (TextUtils.equals("cashier", requestConfig.getType()) && TextUtils.equals("main", requestConfig.getMethod())) {
                    isPbV2Request = true;
                }

                // RPC优化，埋点点止
                if (isFirstRpc) {
                    PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doMsgSourceFetchRpcV2");
                }

                // Any failure while updating the link token, encoding included, is only logged, so
                // the request goes ahead.
                try {
                    final Context context = mspTradeContext.getContext();

                    final String key = mspTradeContext.getApLinkTokenKey();
                    final String value = mspTradeContext.getApLinkTokenValue();

                    ApLinkTokenUtils.updateApLinkToken(context, key, URLEncoder.encode(value, "utf8"), "/" + requestConfig.getType() + "/" + requestConfig.getMethod());
                } catch (Throwable t) {
                    LogUtil.printExceptionStackTrace(t);
                }

                final Context context = mspTradeContext.getContext();
                // For a first request while the wallet reports the network shut down, an error is
                // always recorded. The request is aborted with a client-side "NetworkShutdown"
                // NetErrorException only when the gray switch is on (default false).
                if (isFirstRpc && PhoneCashierMspEngine.getMspWallet().isNetworkShutdown() && context != null) {
                    mMspTradeContext.getStatisticInfo().addError("ne", "first_rpc_shutdown", requestConfig.getRequestInfo());
                    boolean isOptimizeGray = DrmManager.getInstance(context).isGray("gray_first_request_no_network_optimize", false, context);
                    if (isOptimizeGray) {
                        NetErrorException nee = new NetErrorException("NetworkShutdown");
                        nee.setIsClientError(true);
                        throw nee;
                    }
                }

                // V3 and SDK V3 configs use pbv3 and all others pbv2, judged by the trade's own
                // request config.
                if (requestConfig.isRpcV3() || requestConfig.isRpcSdkV3()) {
                    resData = PluginManager.getPbChannel().requestByPbv3(reqData, requestConfig);
                } else {
                    resData = PluginManager.getPbChannel().requestByPbv2(reqData, requestConfig);
                }
            }
        } catch (Throwable _t) {
            // 请求失败，埋点点止，统计结束
            if (isFirstRpc) {
                // The first-request section is closed here as well, so a failed send doesn't leave
                // it open.
                PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_REQUEST_doMsgSourceFetchRpcV2");
            }

            // An empty netCost marks the failed send in the statistics.
            if (ste != null) {
                // 异常状态下的埋点
                ste.onStatistic("netCost", "");
            }
            // With a "syncMutex" key, the failure counts as sync-mutex only if the flag is true
            // and the owning context shows the sync pay result. Without the key, sync-pay mode
            // decides. A parse failure leaves the flag false.
            if (tradeLogicData != null) {
                try {
                    JSONObject extInfo = JSON.parseObject(tradeLogicData.getRequestConfig().getExtInfo());
                    if (extInfo.containsKey("syncMutex")) {
                        final MspContext mspContext = MspContextManager.getInstance().getContextByBizId(tradeLogicData.getRequestConfig().getBizId());
                        isSyncMutexReq = extInfo.getBooleanValue("syncMutex") && mspContext != null && mspContext.getTradeConfig().isShowSyncPayResult();
                    } else if (mMspTradeContext != null && mMspTradeContext.isSyncPayMode()) {
                        isSyncMutexReq = true;
                    }
                } catch (Throwable t) {
                    LogUtil.printExceptionStackTrace(t);
                }
            }
            // A sync-mutex failure is swallowed and null returned, so sendRequest sees a null
            // response instead of an exception.
            if (isSyncMutexReq) {
                return null;
            }
            // Otherwise the trade's submit state is cleared and the original throwable is rethrown
            // to sendRequest's inner catch.
            final MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizID);
            if (mspTradeContext != null) {
                mspTradeContext.setSubmitState(false);
            }
            throw _t;
        }
        // onRpcFinished is reached only when no exception was thrown.
        LogAgent.onRpcFinished();
        // A cashier/main request taking, say, 850 ms elapsed (more than 700) sets the HTTP
        // client's need-shutdown flag.
        if (SystemClock.elapsedRealtime() - forwardReqTime > 700 && isPbV2Request) {
            LogUtil.record(4, "MspRequestSender", "doMsgSourceFetchRpcV2", "PBV2.setNeedShotdown:true");
            PhoneCashierHttpClient.setNeedShutdown(true);
        }
        return resData;
    }

    /**
     * 使用RPC V1协议发送请求
     *
     * @param reqData 请求数据体
     * @param bizID   请求对应的交易
     */
    private static ResData<Map<String, String>> fetchByRpcV1(ReqData<Map<String, String>> reqData, final int bizID, final StEvent ste) throws Exception {
        // Sends with the trade's own request config looked up by bizId, and returns null when
        // there is no trade or logic data. On failure it records an empty netCost and rethrows
        // without touching the submit state.
        try {
            final MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizID);
            final ResData<Map<String, String>> resData;
            if (mspTradeContext != null && mspTradeContext.getTradeLogicData() != null) {
                final RequestConfig requestConfig = mspTradeContext.getTradeLogicData().getRequestConfig();
                resData = PluginManager.getPbChannel().requestByPbv1(reqData, requestConfig);
            } else {
                resData = null;
            }

            return resData;
        } catch (Throwable _t) {
            if (ste != null) {
                // 异常状态下的埋点
                ste.onStatistic("netCost", "");
            }
            throw _t;
        }
    }

    /**
     * Identifies the sender by its trade's bizId in log output.
     */
    @Override
    public final String toString() {
        return String.format("<MspRequestSender of trade %s>", mMspTradeContext.getBizId());
    }
}
