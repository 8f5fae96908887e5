/*
 * Request data object for the order render call. MJDataManager fills projectTag, query, scenario,
 * bizCode and astoreOS directly. build copies the API version, ecode and session flags, and four
 * string parameters from a Request into this same instance and returns it.
 */
package com.taobao.quatavio.astore.buness.data;

import com.alibaba.android.halo.base.plugin.remote.HaloMtopDataObject;
import com.alibaba.android.halo.base.plugin.remote.Request;

import org.jetbrains.annotations.NotNull;

public class MJParams extends HaloMtopDataObject {

    public String ultronVersion;
    public String buyParams;
    public String params;
    public String pageType;
    public String API_NAME = "mtop.trade.order.render.astore";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;

    public String projectTag;



    public String query;

    public String scenario;

    public String bizCode;

    public String astoreOS;

    @NotNull
    @Override
    public HaloMtopDataObject build(@NotNull Request request) {
        // Overwrites the "1.0" and flag defaults with whatever the request carries.
        VERSION = request.getApiVersion();
        NEED_ECODE = request.isNeedEcode();
        NEED_SESSION = request.isNeedSession();
        // MJRequestManager appends ultronVersion and pageType to its requests; each value is cast
        // to String.
        ultronVersion = (String) request.getParams().get("ultronVersion");
        buyParams = (String) request.getParams().get("buyParams");
        params = (String) request.getParams().get("params");
        pageType = (String) request.getParams().get("pageType");
        return this;
    }
}
