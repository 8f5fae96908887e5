/*
 * Serves as a launch screen that reuses the single-page host with a fixed shopfront.html page,
 * hands incoming intents to IntentRouter and exits only on two back presses within two seconds.
 */
package com.dradator.shopcore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dradator.shopcore.R;
import com.dradator.shopcore.utils.IntentRouter;

public class FacadeActivity extends SinglePageActivity {
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentRouter.IntentRouterImpl.handleIntent(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IntentRouter.IntentRouterImpl.handleIntent(this, getIntent());
    }

    @Override
    public Bundle getPageArgs() {
        Bundle args = new Bundle();
        args.putString("url", "shopfront.html");
        return args;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press always toasts. A press 1500 ms
            // later finishes, while one 2500 ms later toasts again and restarts the window.
            if (currentTime - lastBackPressTime > 2000) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, R.string.shop_core_press_again_exit, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
