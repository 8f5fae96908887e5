/*
 * Exercises MspRequestSender.sendRequest against a trade context registered under BIZ_ID. A
 * Callback records what the sender does: the step returned after the config is built, any
 * response, and how many times the request finished. Each test builds a RequestConfig for one
 * channel and reads the sendMsg attribute of its statistic event to see how far sending got. setUp
 * registers the trade before any sender is made, and tearDown removes it and destroys the wallet
 * engine, so no context survives into the next test.
 */
package com.alipay.android.msp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.network.model.CustomCallback;
import com.alipay.android.msp.network.model.NetRequestData;
import com.alipay.android.msp.network.model.NetResponseData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sending a cashier request: a trade with no logic data gets no answer, an unknown channel fails, and a terminated request stops early. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MspRequestSenderTest {

    /**
     * The same id is used to add the trade in setUp and to remove it in tearDown.
     */
    private static final int BIZ_ID = 4711;

    private MspTradeContext trade;

    /**
     * next is handed back from onBuildRequestConfig to steer the sender, and response keeps the
     * last response. finished counts afterRequestFinished calls, so a test can tell no finish from
     * one finish.
     */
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
        return config;
    }

    @Test
    public void rpcRequestOfATradeWithoutLogicDataGetsNoAnswer() {
        RequestConfig config = config("rpcV2");
        Callback callback = new Callback();

        new MspRequestSender(trade).sendRequest(new NetRequestData(config, "{\"a\":\"1\"}", callback), false);

        // A "9" in sendMsg and the hasFollowingUpRpc flag on the trade show the rpcV2 path ran.
        // With no logic data, though, neither a response nor a finish reaches the callback.
        assertEquals("9", config.getStEvent().getAttribute("sendMsg"));
        assertEquals(Boolean.TRUE, trade.getExtInfo().get("hasFollowingUpRpc"));
        assertNull(callback.response);
        assertEquals(0, callback.finished);
    }

    @Test
    public void unknownChannelFailsAndFinishes() {
        Callback callback = new Callback();
        RequestConfig config = config(null);

        new MspRequestSender(trade).sendRequest(new NetRequestData(config, "k=v", callback), true);

        // A null channel never sets sendMsg, yet afterRequestFinished still runs exactly once.
        assertNull(config.getStEvent().getAttribute("sendMsg"));
        assertNull(callback.response);
        assertEquals(1, callback.finished);
    }

    @Test
    public void terminatedRequestIsNeitherSentNorFinished() {
        Callback callback = new Callback();
        // Returning TERMINATE from onBuildRequestConfig stops the sender before sendMsg is set and
        // before the finish callback.
        callback.next = CustomCallback.WhatNext.TERMINATE;

        RequestConfig config = config("rpcV2");
        new MspRequestSender(trade).sendRequest(new NetRequestData(config, "{}", callback), true);

        assertNull(config.getStEvent().getAttribute("sendMsg"));
        assertEquals(0, callback.finished);
    }
}
