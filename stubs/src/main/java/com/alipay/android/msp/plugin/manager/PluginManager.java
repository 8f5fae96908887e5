/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.plugin.manager;

import com.alipay.android.msp.framework.exception.NetErrorException;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;

import java.util.Map;

/** The cashier's plugins; the render plugin takes results back to the page. */
public final class PluginManager {

    /** Gives a result back to the rendered page (there is no page renderer). */
    public static class Render {
        public synchronized void callRender(String result) {
        }
    }

    private static final Render RENDER = new Render();

    /** The cashier gateway's HTTP channel: the gateway is a server this build does not reach, so every request fails as a network error. */
    public static class HttpChannel {
        public ResData requestData(ReqData reqData, RequestConfig config) throws NetErrorException {
            throw new NetErrorException("network unavailable");
        }
    }

    /** The cashier gateway's RPC channel: the gateway is a server this build does not reach, so every request fails as a network error. */
    public static class PbChannel {
        public ResData<Map<String, String>> requestByPbv1(ReqData<Map<String, String>> reqData, RequestConfig config) throws NetErrorException {
            throw new NetErrorException("network unavailable");
        }

        public ResData<Map<String, String>> requestByPbv2(ReqData<Map<String, String>> reqData, RequestConfig config) throws NetErrorException {
            throw new NetErrorException("network unavailable");
        }

        public ResData<Map<String, String>> requestByPbv3(ReqData<Map<String, String>> reqData, RequestConfig config) throws NetErrorException {
            throw new NetErrorException("network unavailable");
        }
    }

    private static final PluginManager INSTANCE = new PluginManager();
    private static final HttpChannel HTTP_CHANNEL = new HttpChannel();
    private static final PbChannel PB_CHANNEL = new PbChannel();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public static HttpChannel getHttpChannel() {
        return HTTP_CHANNEL;
    }

    public static PbChannel getPbChannel() {
        return PB_CHANNEL;
    }

    /** The host wallet engine's parameters; there is no host wallet here. */
    public String getEngineParams() {
        return "";
    }

    private PluginManager() {
    }

    public static Render getRender() {
        return RENDER;
    }
}
