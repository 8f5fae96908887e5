/* Stand-in for the standard pop-layer SDK (com.quanoto.android.stdpop.*) parts the first commit does not hold: it builds on the ability kit's own pop classes. */
package com.quanoto.android.stdpop.pop.model;

import com.alibaba.fastjson.JSONObject;

/** What a pop is shown with (its look, content and settings), and the URL of a page pop. */
public class AKPopParams extends com.taobao.android.abilitykit.ability.pop.model.AKPopParams {

    public String url;

    public AKPopParams(JSONObject params) {
        super(params);
        url = params == null ? null : params.getString("url");
    }
}
