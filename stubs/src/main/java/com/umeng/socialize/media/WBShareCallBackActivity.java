/* Stand-in for the Umeng share SDK (com.umeng.socialize.*): no platform SDK is on board, so a share reports failure when the platform app is missing and cancel otherwise; each share is kept in ShareAction.shared. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Where the Weibo app returns after a share; with no Weibo SDK on board it just closes. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
