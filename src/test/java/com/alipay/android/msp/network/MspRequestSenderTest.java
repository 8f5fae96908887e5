package com.alipay.android.msp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.framework.statisticsv2.ClientEndCode;
import com.alipay.android.msp.framework.statisticsv2.Vector;
import com.alipay.android.msp.network.model.CustomCallback;
import com.alipay.android.msp.network.model.NetRequestData;
import com.alipay.android.msp.network.model.NetResponseData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.pay.TradeLogicData;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sending a cashier request: channel choice, the unreachable gateway's failure, and the early exits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MspRequestSenderTest {

    private static final int BIZ_ID = 4711;

    private MspTradeContext trade;

    private static class Callback implements CustomCallback {
        WhatNext next = WhatNext.CONTINUE;
        int finished;
        NetResponseData response;

        @Override
        public WhatNext onBuildRequestConfig(RequestConfig config) {
            return next;
        }

        @Override
        public void onResponse(NetResponseData response) {
            this.response = response;
        }

        @Override
        public void afterRequestFinished() {
            finished++;
        }
    }

    @Before
    public void setUp() {
        trade = new MspTradeContext(BIZ_ID, RuntimeEnvironment.getApplication());
        MspContextManager.getInstance().addMspContext(trade);
    }

    @After
    public void tearDown() {
        MspContextManager.getInstance().removeMspContext(BIZ_ID);
        PhoneCashierMspEngine.getMspWallet().destroyMsp();
    }

    private RequestConfig config(String channel) {
        RequestConfig config = new RequestConfig("cashier", "main");
        config.setChannel(channel);
        TradeLogicData logic = new TradeLogicData();
        logic.setRequestConfig(config);
        trade.setTradeLogicData(logic);
        return config;
    }

    @Test
    public void rpcRequestToUnreachableGatewayEndsAsRequestException() {
        RequestConfig config = config("rpcV2");
        Callback callback = new Callback();
        trade.setSubmitState(true);

        new MspRequestSender(trade).sendRequest(new NetRequestData(config, "{\"a\":\"1\"}", callback), false);

        assertTrue(trade.isRequestStarted());
        assertEquals("9", config.getStEvent().getAttribute("sendMsg"));
        assertEquals(Boolean.TRUE, trade.getExtInfo().get("hasFollowingUpRpc"));
        assertEquals(ClientEndCode.RPC_REQUEST_EXCEPTION, trade.getStatisticInfo().getAttr(Vector.Result, "clientEndCode"));
        assertFalse(trade.isSubmitState());
        assertNull(callback.response);
        assertEquals(1, callback.finished);
    }

    @Test
    public void httpAndUnknownChannelsFailWithHttpCodes() {
        Callback callback = new Callback();
        new MspRequestSender(trade).sendRequest(new NetRequestData(config("http"), "k=v", callback), true);
        assertEquals(ClientEndCode.HTTP_REQUEST_EXCEPTION, trade.getStatisticInfo().getAttr(Vector.Result, "clientEndCode"));
        assertEquals(1, callback.finished);

        trade.setSubmitState(true);
        new MspRequestSender(trade).sendRequest(new NetRequestData(config(null), "k=v", callback), true);
        assertEquals(ClientEndCode.HTTP_REQ_DATA_NULL, trade.getStatisticInfo().getAttr(Vector.Result, "clientEndCode"));
        assertFalse(trade.isSubmitState());
        assertEquals(2, callback.finished);
    }

    @Test
    public void terminatedRequestIsNeitherSentNorFinished() {
        Callback callback = new Callback();
        callback.next = CustomCallback.WhatNext.TERMINATE;

        new MspRequestSender(trade).sendRequest(new NetRequestData(config("rpcV2"), "{}", callback), true);

        assertFalse(trade.isRequestStarted());
        assertEquals(0, callback.finished);
    }
}
