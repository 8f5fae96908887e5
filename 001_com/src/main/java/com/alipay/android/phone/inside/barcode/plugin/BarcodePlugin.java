/*
 * Registers the barcode services under fixed string keys so the host plugin framework can look
 * them up by key. The constructor puts one instance of each of the eleven services into a single
 * map. getService and getServiceMap both read that same map, so every lookup of a key returns the
 * same service instance. The registration callbacks do nothing, so the services are available from
 * construction onward whether or not onRegisted is ever called.
 */
package com.alipay.android.phone.inside.barcode.plugin;

import com.alipay.android.phone.inside.barcode.plugin.service.AckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.AuthService;
import com.alipay.android.phone.inside.barcode.plugin.service.CheckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.CheckStatusService;
import com.alipay.android.phone.inside.barcode.plugin.service.CodeInvalidService;
import com.alipay.android.phone.inside.barcode.plugin.service.DeleteSeedService;
import com.alipay.android.phone.inside.barcode.plugin.service.GenCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.QueryCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.ServerTimeAyncService;
import com.alipay.android.phone.inside.barcode.plugin.service.SwitchChannelService;
import com.alipay.android.phone.inside.barcode.plugin.service.UpdateSeedService;
import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import java.util.HashMap;
import java.util.Map;

public class BarcodePlugin implements IInsidePlugin {
    /**
     * Callers pass these exact strings to getService, so renaming a value breaks any caller still
     * using the old string.
     */
    public static final String SERVICE_AYNC_SERVER_TIME="BARCODE_PLUGIN_AYNC_SERCER_TIME";
    public static final String SERVICE_QUERY_CODE="BARCODE_PLUGIN_QUERY_CODE";
    public static final String SERVICE_GEN_CODE="BARCODE_PLUGIN_GEN_CODE";
    public static final String SERVICE_ACK_CODE="BARCODE_PLUGIN_ACK_CODE";
    public static final String SERVICE_CHECK_CODE="BARCODE_PLUGIN_CHECK_CODE";
    public static final String SERVICE_DELETE_SEED="BARCODE_PLUGIN_DELETE_SEED";
    public static final String SERVICE_UPDATE_SEED="BARCODE_PLUGIN_UPDATE_SEED";
    public static final String SERVICE_CHECK_STATUS="BARCODE_PLUGIN_CHECK_STATUS";
    public static final String SERVICE_AUTH="BARCODE_PLUGIN_AUTH";
    public static final String SERVICE_SWITCH_CHANNEL="BARCODE_PLUGIN_SWITCH_CHANNEL";
    public static final String SERVICE_CODE_INVALID="BARCODE_PLUGIN_CODE_INVALID";

    /**
     * Filled in the constructor and handed out directly by getServiceMap, so a change a caller
     * makes to the returned map also changes what getService finds.
     */
    final   Map<String, IInsideService> mServices = new HashMap<String, IInsideService>();
    
    public BarcodePlugin() {
        mServices.put(SERVICE_AYNC_SERVER_TIME, new ServerTimeAyncService());
        mServices.put(SERVICE_QUERY_CODE, new QueryCodeService());
        mServices.put(SERVICE_GEN_CODE, new GenCodeService());
        mServices.put(SERVICE_ACK_CODE, new AckCodeService());
        mServices.put(SERVICE_CHECK_CODE, new CheckCodeService());
        mServices.put(SERVICE_DELETE_SEED, new DeleteSeedService());
        mServices.put(SERVICE_UPDATE_SEED, new UpdateSeedService());
        mServices.put(SERVICE_CHECK_STATUS, new CheckStatusService());
        mServices.put(SERVICE_AUTH, new AuthService());
        mServices.put(SERVICE_SWITCH_CHANNEL, new SwitchChannelService());
        mServices.put(SERVICE_CODE_INVALID, new CodeInvalidService());
    }
    
    /**
     * No setup or teardown happens on registration or unregistration; both callbacks are empty.
     */
    @Override
    public  void onRegisted(Object arg0) {

    }

    @Override
    public  void onUnRegisted(Object arg0) {

    }

    @Override
    public Map<String, IInsideService> getServiceMap() {
        return mServices;
    }

    @Override
    public IInsideService getService(String serviceKey) {
        // Returns null for a key that was never registered.
        return mServices.get(serviceKey);
    }
    
}
