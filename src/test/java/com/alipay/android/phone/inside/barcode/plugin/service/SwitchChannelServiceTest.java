package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SwitchChannelService, run through the barcode plugin: it asks the cashier for a new channel and
 * waits; with no cashier the wait is released by the failure and the answer is FAILED, no channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwitchChannelServiceTest {

    @After
    public void tearDown() {
        System.clearProperty("inside.userId");
    }

    @Test
    public void withoutACashierTheSwitchFails() throws Exception {
        System.setProperty("inside.userId", "2088001");
        IInsideService<JSONObject, Bundle> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_SWITCH_CHANNEL);
        int before = LoggerFactory.records().size();

        Bundle result = service.startForResult(new JSONObject());

        assertEquals("FAILED", result.getString("resultCode"));
        assertEquals("", result.getString("resultValue"));
        String logged = LoggerFactory.records().subList(before, LoggerFactory.records().size()).toString();
        assertTrue(logged, logged.contains("PHONE_CASHIER_PAY"));
    }
}
