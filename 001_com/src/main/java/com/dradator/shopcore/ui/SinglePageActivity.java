/*
 * Hosts one Cordova web page fragment and forwards activity callbacks to it. onCreate first looks
 * the fragment up by its tag, so after a recreation the restored instance is reused. Only when
 * none exists is a new one built from getPageArgs and added to asp_fragment. Activity results,
 * permission results, new intents, saved state and focus changes are then passed to that fragment,
 * and the analytics accessors read from it. A debug drag button opens a debug dialog.
 */
package com.dradator.shopcore.ui;

import app.context.ShopBaseActivity;

import windowstyle.WindowStyler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dradator.shopcore.R;
import com.dradator.shopcore.model.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class SinglePageActivity extends ShopBaseActivity implements ISALog {
    public CordovaFragment cordovaFragment;
    public DragView dragView;
    public String url = "";
    public int resumeCount = 0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window=getWindow();
        WindowStyler windowStyler=new WindowStyler(window);
    }
    /**
     * Subclasses override this to supply a fixed page; by default the page comes from the intent
     * extras, which may be null.
     */
    public Bundle getPageArgs() {
        return getIntent().getExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_core_activity_single_page);
        dragView = findViewById(R.id.asp_drag);
        // The drag button becomes visible only when the debug flag is 1; its click handler is
        // attached either way.
        if (Debug.Companion.isDebug() == 1) {
            dragView.setVisibility(View.VISIBLE);
        }
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DebugDialog().showInActivity(SinglePageActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cordovaFragment = (CordovaFragment) getSupportFragmentManager().findFragmentByTag("CordovaFragment");
        if (null == cordovaFragment) {
            Bundle args = getPageArgs();
            String titleStyle = "";
            // url is filled only when the fragment is created here; when the fragment is found by
            // tag, url keeps its empty initial value.
            this.url = "";
            if (args != null) {
                this.url = args.getString("url", "");
                // navigationStyle defaults to "default". A url containing titlestyle=custom
                // overrides the extra, so page.html?titlestyle=custom gives "custom".
                titleStyle = args.getString("navigationStyle", "default");
                if (this.url.contains("titlestyle=custom")) {
                    titleStyle = "custom";
                }
            }
            cordovaFragment = new CordovaFragment(this.url, titleStyle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.asp_fragment, cordovaFragment, "CordovaFragment");
            // Lets the fragment advance up to RESUMED along with the activity.
            fragmentTransaction.setMaxLifecycle(cordovaFragment, Lifecycle.State.RESUMED);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cordovaFragment.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a url with this prefix, the activity finishes on any resume after the first, such as
        // when the user comes back from another screen. resumeCount counts every resume that does
        // not finish.
        if (!TextUtils.isEmpty(url) && url.startsWith("https://qr.alipay.")) {
            if (resumeCount > 0) {
                finish();
                return;
            }
        }
        resumeCount++;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        cordovaFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a reference to the fragment under the same tag key that onCreate uses for the
        // lookup.
        getSupportFragmentManager().putFragment(outState, "CordovaFragment", cordovaFragment);
        cordovaFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        cordovaFragment.onWindowFocusChanged(hasFocus);
    }

    //sa track code
    public CordovaFragment getCurrentSQShopFragment() {
        return cordovaFragment;
    }

    public String getScreenUrl() {
        if (cordovaFragment != null) {
            return cordovaFragment.getScreenUrl();
        }
        return null;
    }

    public JSONObject getTrackProperties() throws JSONException {
        if (cordovaFragment != null) {
            return cordovaFragment.getTrackProperties();
        }
        return null;
    }

    public void setSATrackProperties(JSONObject properties) {
        if (cordovaFragment != null) {
            cordovaFragment.setSATrackProperties(properties);
        }
    }

}
