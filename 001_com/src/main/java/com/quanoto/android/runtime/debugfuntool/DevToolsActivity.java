/*
 * Debug screen whose layout comes from getLayoutResId. Its route-mapping handler opens
 * RouteMapperTestActivity.
 */
package com.quanoto.android.runtime.debugfuntool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.android.runtime.R;

public class DevToolsActivity extends BaseDebugActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Has the public (View) signature that a layout onClick attribute requires.
     */
    public void openRouteMappingClick(View view) {
        startActivity(new Intent(DevToolsActivity.this, RouteMapperTestActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dev_tools;
    }
}
