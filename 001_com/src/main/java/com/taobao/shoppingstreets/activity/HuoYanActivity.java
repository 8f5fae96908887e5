/*
 * Obtains camera permission, then starts RealHuoYanActivity with the caller's extras. If the
 * intent has a "requestCode" extra, the child is started for a result that is passed back before
 * this activity finishes. Otherwise this activity finishes right after launching the child.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.nav.NavUrls;

public class HuoYanActivity extends PermissionCameraActivity{
    private static final String TAG = "HuoYanActivity";
    private static final int INVALID_REQUEST_CODE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionCameraActivityPermissionsDispatcher.actionNeedCameraPermissionWithCheck(this);
        setContentView(R.layout.activity_permission);
    }

    @Override
    public void actionNeedCameraPermission() {
        Intent intent = this.getIntent();
        NavUrls.handlScanIntent(intent);
        // The -1 default marks a missing request code.
        int requestCode = intent.getIntExtra("requestCode", INVALID_REQUEST_CODE);
        Intent intents = new Intent();
        intents.setClass(HuoYanActivity.this, RealHuoYanActivity.class);
        if(intent.getExtras() != null) {
            intents.putExtras(intent.getExtras());
        }
        if(requestCode != INVALID_REQUEST_CODE) {
            startActivityForResult(intents,requestCode);
        }else {
            startActivity(intents);
            HuoYanActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the child's result code and data unchanged, whatever the request code, then
        // closes.
        this.setResult(resultCode,data);
        finish();
    }
}
