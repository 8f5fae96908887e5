/*
 * Entry activity for deep links: on creation it finds "jumpAddress" in the incoming URI, navigates
 * to everything after it and closes itself. Each lifecycle callback is wrapped in launch and page
 * trace calls that use the same event names as QTApmManager's activity helpers. Super is called
 * between each begin and end call, so the traced span covers the framework's own work.
 */
package com.quanoto.android.megability_privacy_kit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.modular_framework.nav.Nav;
import com.umeng.pagesdk.PageManger;

public class PrivacySchemaActivity extends AppCompatActivity {

    private static final String JUMP_ADDRESS = "jumpAddress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);

    }

    /**
     * Without a data URI nothing happens and the activity stays open; with one it always finishes,
     * whether or not a jump was made.
     */
    private void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String uriString = uri.toString();
            int index = uriString.indexOf(JUMP_ADDRESS);
            if (index >= 0) {
                String jumpAddress = uriString.substring(index + JUMP_ADDRESS.length() + 1);
                Nav.from(this).toUri(jumpAddress);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();

    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Resume is the only page trace here sent with false; every other trace call in this
        // activity passes true.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);

    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
