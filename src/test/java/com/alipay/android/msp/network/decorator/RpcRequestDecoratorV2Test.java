/*
 * Builds RpcRequestDataV2 payloads with RpcRequestDecoratorV2.buildRequestData and checks how
 * first and later requests differ. A first request takes its action from a biz_type in the data
 * text, or falls back to the config's type and method. It codes a known api name and namespace as
 * "0" and merges the trade's order ext info into extinfo as JSON. A later request takes its data
 * only as a JSON object. tearDown undoes each shared change: the registered trade, the
 * GlobalHelper context, the static cachedApdidToken and the wallet engine.
 */
package com.alipay.android.msp.network.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.RpcRequestDataV2;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The V2 cashier payload: first requests get the action rules, codes and order ext info; later ones parse and keep ext info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RpcRequestDecoratorV2Test {

    private static final int BIZ_ID = 4712;

    @Before
    public void setUp() {
        GlobalHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        MspContextManager.getInstance().removeMspContext(BIZ_ID);
        GlobalHelper.getInstance().init(null);
        // cachedApdidToken is static and one test sets it, so it is put back to the empty string
        // every test starts from.
        GlobalConstant.cachedApdidToken = "";
        PhoneCashierMspEngine.getMspWallet().destroyMsp();
    }

    @Test
    public void firstRequestTakesActionFromExtInfoAndSendsOrderExtInfo() throws Exception {
        MspTradeContext trade = new MspTradeContext(BIZ_ID, RuntimeEnvironment.getApplication());
        trade.getOrderInfo().getExtInfo().put("biz_no", "42");
        trade.getOrderInfo().getExtInfo().put("empty", "");
        MspContextManager.getInstance().addMspContext(trade);
        GlobalConstant.cachedApdidToken = "cached";
        RequestConfig config = new RequestConfig("cashier", "pay");
        config.setFirstRequest(true);
        config.setApiName("com.alipay.quickpay");
        config.setNamespace("com.alipay.mobilecashier");

        // biz_type="setting" in the data text selects /setting/list. The known api name and
        // namespace go out as "0", and synch carries the biz id, here "4712".
        RpcRequestDataV2 data = RpcRequestDecoratorV2.buildRequestData(config, "biz_type=\"setting\"", BIZ_ID, false);

        assertEquals("/setting/list", data.action);
        assertEquals("0", data.api_nm);
        assertEquals("0", data.api_nsp);
        assertEquals(String.valueOf(BIZ_ID), data.synch);
        assertEquals("0", data.vb);
        JSONObject ext = JSON.parseObject(data.extinfo);
        assertEquals("42", ext.getString("biz_no"));
        // Ext info entries with empty values are left out of extinfo, while msp_switch_ver is
        // added as "0".
        assertFalse(ext.containsKey("empty"));
        assertEquals("0", ext.getString("msp_switch_ver"));
        // Building a first request leaves cachedApdidToken empty, even though it was "cached"
        // before the call.
        assertEquals("", GlobalConstant.cachedApdidToken);
        assertEquals("/setting/list", config.getStEvent().getAttribute("action"));

        RequestConfig other = new RequestConfig("cashier", "pay");
        other.setFirstRequest(true);
        other.setApiName("com.example.pay");
        other.setNamespace("ns");
        // With an unknown api name and namespace and no biz_type, the action falls back to "/" +
        // type + "/" + method, giving "/cashier/pay". api_nm is null and the namespace "ns" is
        // passed through unchanged.
        RpcRequestDataV2 plain = RpcRequestDecoratorV2.buildRequestData(other, "x=1", BIZ_ID, false);
        assertEquals("/cashier/pay", plain.action);
        assertNull(plain.api_nm);
        assertEquals("ns", plain.api_nsp);
    }

    @Test
    public void cashierMainMergesExtInfoModelAndDropsInvokeFields() throws Exception {
        MspTradeContext trade = new MspTradeContext(BIZ_ID, RuntimeEnvironment.getApplication());
        trade.getOrderInfo().getExtInfo().put("biz_no", "42");
        trade.getOrderInfo().getExtInfo().put("invoke_from_source", "app");
        MspContextManager.getInstance().addMspContext(trade);
        RequestConfig config = new RequestConfig("cashier", "pay");
        config.setFirstRequest(true);

        // This data text has no biz_type yet maps to /cashier/main. On that action the order ext
        // info is merged, but invoke_from_source is left out.
        RpcRequestDataV2 data = RpcRequestDecoratorV2.buildRequestData(config, "sina payment_setting", BIZ_ID, false);

        assertEquals("/cashier/main", data.action);
        JSONObject ext = JSON.parseObject(data.extinfo);
        assertEquals("42", ext.getString("biz_no"));
        assertFalse(ext.containsKey("invoke_from_source"));
    }

    @Test
    public void laterRequestKeepsJsonExtInfoAndRejectsOtherText() throws Exception {
        RequestConfig config = new RequestConfig("cashier", "submit");
        config.setSessionId("s1");

        // Without setFirstRequest, the data is parsed as a JSON object whose keys become extinfo,
        // and the session comes from the config's session id.
        RpcRequestDataV2 data = RpcRequestDecoratorV2.buildRequestData(config, "{\"k\":\"v\"}", BIZ_ID, false);
        assertEquals("/cashier/submit", data.action);
        assertEquals("s1", data.session);
        assertEquals("v", JSON.parseObject(data.extinfo).getString("k"));

        // An empty JSON object yields an empty extinfo string rather than "{}".
        assertEquals("", RpcRequestDecoratorV2.buildRequestData(config, "{}", BIZ_ID, false).extinfo);

        try {
            RpcRequestDecoratorV2.buildRequestData(config, "k=v", BIZ_ID, false);
            throw new AssertionError("no JSONException");
        } catch (JSONException expected) {
            // later requests take ext info only as JSON object text
        }
    }
}
