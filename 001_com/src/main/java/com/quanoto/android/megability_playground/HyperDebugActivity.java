/*
 * A debug activity with no UI of its own. When it is created, it asks MegaNavigator to open a
 * bundled HTML page and then finishes at once.
 */
package com.quanoto.android.megability_playground;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;

public class HyperDebugActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Uri uri = Uri.parse("file:///android_asset/hyper/demo.html");
        MegaNavigator.createInstance()
            .openURL(uri.toString(), new IMegaNavigatorActionEvents() {
                @Override
                public void onError(ErrorResult result) {
                    // Both overrides only call the interface defaults, so errors and results are
                    // handled no differently than without them.
                    IMegaNavigatorActionEvents.super.onError(result);
                }

                @Override
                public void onResult(NavigatorActionResult result) {
                    IMegaNavigatorActionEvents.super.onResult(result);
                }
            });
        // finish runs as soon as openURL returns and does not wait for either callback.
        finish();
    }
}
