/*
 * Opens a cashier page. It copies each query parameter of the launching URI into request
 * parameters, adds a default payEntrance when absent, and configures a HaloEngine on the layout's
 * container. It then renders the data object of the bundled cashier_mj.json template.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.utils.AssetsUtil;
import com.alibaba.android.halo.cashier.core.CashierConfig;
import com.alibaba.android.halo.cashier.core.CashierConfigFactory;
import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;

import java.util.HashMap;
import java.util.Set;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class HaloCashierActivity extends BaseActivity {
    HaloUltronContainer container;

    private void initSdk() {
        HashMap<String, String> params = new HashMap<>();

        Intent intent = getIntent();
        // A null intent or data URI leaves params empty, so only the default payEntrance is sent.
        Uri uri = (intent == null) ? null : intent.getData();

        if (uri != null) {
            Set<String> set = uri.getQueryParameterNames();
            for (String key : set) {
                params.put(key, uri.getQueryParameter(key));
            }
        }

        // A payEntrance given in the URI is kept; the default fills in only when it is missing.
        if (!params.containsKey("payEntrance")) {
            params.put("payEntrance", "LITETAO_APP");
        }

        CashierConfig config = CashierConfigFactory.setUp(this, container).setReqParams(params);
        HaloEngine engine = new HaloEngine();
        engine.setup(config);

        engine.render(JSON.parseObject(AssetsUtil.getTemplate(this, "cashier_mj.json")).getJSONObject("data"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cashier);

        // The container must be found before initSdk, which passes it to the cashier config.
        container = (HaloUltronContainer) findViewById(R.id.halo_container);

        initSdk();
    }
}
