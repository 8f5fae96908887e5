/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.context;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.model.MspExtInfoModel;
import com.alipay.android.msp.pay.TradeLogicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A payment trade session: its order, extras and flags. */
public class MspTradeContext extends MspContext {

    /** The order the trade pays. */
    public static class OrderInfo {
        private final Map<String, String> extInfo = new HashMap<>();
        private final List<String> supportedActivities = new ArrayList<>();
        private String invokeFromAppSign;

        public String getInvokeFromAppSign() {
            return invokeFromAppSign;
        }

        public List<String> getSupportedActivities() {
            return supportedActivities;
        }

        public Map<String, String> getExtInfo() {
            return extInfo;
        }
    }

    /** The cashier screens of the trade; there is no cashier UI here, so no presenter. */
    public static class UiManager {
        public Object getCurrentPresenter() {
            return null;
        }
    }

    private final OrderInfo orderInfo = new OrderInfo();
    private final MspExtInfoModel extInfoModel = new MspExtInfoModel();
    private final Map<String, String> extras = new HashMap<>();
    private final JSONObject extInfo = new JSONObject();
    private boolean syncPayMode;
    private boolean paying;
    private String sourceBundleId;

    public MspTradeContext(int bizId, Context context) {
        super(bizId, context);
    }

    /** The trade's logic data; nothing in this build sets it, so none. */
    public TradeLogicData getTradeLogicData() {
        return null;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public MspExtInfoModel getExtInfoModel() {
        return extInfoModel;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void addExtInfo(JSONObject info) {
        extInfo.putAll(info);
    }

    public JSONObject getExtInfo() {
        return extInfo;
    }

    /** Nothing in this build reads the request-started flag, so it is not kept. */
    public void setRequestStarted(boolean requestStarted) {
    }

    /** Nothing in this build reads the submit state, so it is not kept. */
    public void setSubmitState(boolean submitState) {
    }

    public boolean isSyncPayMode() {
        return syncPayMode;
    }

    public boolean isPaying() {
        return paying;
    }

    public UiManager getUiManager() {
        return null;
    }

    public String getSourceBundleId() {
        return sourceBundleId;
    }

    /** Whether the trade came from the host wallet; there is no host wallet here. */
    public boolean isFromWallet() {
        return false;
    }

    public boolean isExcludedFromWallet() {
        return false;
    }

    /** The link token; the host wallet that issues it is not present, so none. */
    public String getApLinkTokenKey() {
        return null;
    }

    public String getApLinkTokenValue() {
        return null;
    }
}
