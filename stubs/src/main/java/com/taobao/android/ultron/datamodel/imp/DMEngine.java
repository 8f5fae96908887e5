/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Holds the parse and submit modules of a context and builds its requests through them.
 */
public class DMEngine {

    private ParseModule parseModule = new ParseModule();
    private SubmitModule submitModule = new SubmitModule();

    public void setSubmitModule(SubmitModule submitModule) {
        this.submitModule = submitModule == null ? new SubmitModule() : submitModule;
    }

    public String asyncRequestData(DMContext context, IDMComponent trigger) {
        JSONObject data = submitModule.asyncRequestData(context, trigger);
        return data == null ? null : data.toJSONString();
    }

    public String submitRequestData(DMContext context) {
        return submitModule.submitRequestData(context);
    }
}
