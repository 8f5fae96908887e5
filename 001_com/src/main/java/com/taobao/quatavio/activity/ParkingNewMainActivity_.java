/*
 * Subclass of the same-named shoppingstreets activity that fills mallId and gdMallId from the
 * launch extras before the parent onCreate runs. After the parent finishes creating, it reads a
 * minimum version from remote config. If SystemUtil accepts that version, it builds a weex page
 * URL carrying both ids, opens it with NavUtil and finishes. Otherwise the parent's native screen
 * stays. setIntent re-reads the two ids, and the builder writes them under the same keys.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.shoppingstreets.activity.ScrollActivity;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Injects the mall ids from the intent and, when the configured minimum version is reached,
 * forwards to the weex parking charge page.
 */
public final class ParkingNewMainActivity_ extends com.taobao.shoppingstreets.activity.ParkingNewMainActivity_ {

    public static final java.lang.String MALL_ID_EXTRA = "mallId";
    public static final java.lang.String GD_MALL_ID_EXTRA = "gdMallId";
    long mallId;
    String gdMallId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent sees it while building its window.
        setNeedImmerse(false);
        // Injected first so both ids are ready for the parent and for the URL below.
        injectExtras_();
        super.onCreate(savedInstanceState);

        // The second argument is used when the key is not configured.
        String orangeConfig = OrangeConfigUtil.getConfig("CAR_PARK_CHARGE_WEEX_MIN_VERSION", "10000.0.0");
        if (SystemUtil.greaterOrEqualThanVersion(orangeConfig)){
            // With mallId 12 and gdMallId "B0" the query ends "&mallId=12&gdMallId=B0"; an absent
            // mallId gives 0, and an absent gdMallId is concatenated as the text null.
            String url = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=car-parkCharge&wh_weex=true"
                    + "&mallId="+mallId + "&gdMallId="+gdMallId;
            NavUtil.startWithUrl(this, url);
            // Finishing keeps this screen out of the back stack once the weex page has been
            // opened.
            finish();
        }
    }

    /** Builds the intent that opens this screen, e.g. intent(activity).mallId(1L).gdMallId("B0").start(). */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MALL_ID_EXTRA)) {
                mallId = extras_.getLong(MALL_ID_EXTRA);
            }
            if (extras_.containsKey(GD_MALL_ID_EXTRA)) {
                gdMallId = extras_.getString(GD_MALL_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((android.os.Build.VERSION.SDK_INT < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ParkingNewMainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can start for result; any other context gets a plain start
            // and no result.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mallId(long mallId) {
            return super.extra(MALL_ID_EXTRA, mallId);
        }

        public IntentBuilder_ gdMallId(String gdMallId) {
            return super.extra(GD_MALL_ID_EXTRA, gdMallId);
        }
    }
}
