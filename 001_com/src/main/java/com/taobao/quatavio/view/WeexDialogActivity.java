/*
 * Shows a Weex page as a popup panel that slides up over a mask. handleIntent reads the page URL
 * and its display flags from the launching intent before the layout is built. onCreate then sizes
 * the panel, loads the page into a WXPageFragment and animates it in. An H5MsgEvent carrying
 * action weexPopupEvent closes the popup and returns its data to the caller as the activity
 * result.
 */
package com.taobao.quatavio.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.weex.utils.WXViewUtils;

public class WeexDialogActivity extends BaseActivity {

    public static final int RequestCode = 1002;
    public static final String WeexDialogResultData = "WeexDialogResultData";
    public static final String K_DeliveryTimePopupData = "DeliveryTimePopupData";
    public String url;
    public boolean maskClickHide = true;
    public boolean hasClose = false;
    public int popupH = 600;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());

        setContentView(R.layout.activity_wx_dialog);

        // Relies on handleIntent having run first, since it sets maskClickHide from the URL.
        if (maskClickHide) {
            FrameLayout maskLayout = (FrameLayout) findViewById(R.id.mask_layout);
            maskLayout.setOnClickListener(v -> finish());
        }

        // Without a URL the activity stays open with the layout but no page loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView closeBtn = (ImageView) findViewById(R.id.btn_close);
        closeBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(v -> finish());

        if (hasClose) {
            closeBtn.setVisibility(View.VISIBLE);
        }

        String inputParam = getIntent().getStringExtra(K_DeliveryTimePopupData);

        FrameLayout rootView = (FrameLayout) findViewById(R.id.root_layout);

        // popupH is given in 750-wide design units
        int layoutHeight = popupH * WXViewUtils.getScreenWidth(this) / 750;
        // Example: popupH 600 on a 1080-pixel-wide screen gives 600 * 1080 / 750 = 864 pixels;
        // multiplying before dividing keeps integer division from truncating the ratio.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = layoutHeight;

        WXPageFragment fragment = (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url, null, inputParam);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        t.add(R.id.weex_layout, fragment);
        t.commitAllowingStateLoss();

        // The panel starts shifted down by its own height and moves to its resting position over
        // 300 ms, so it appears to rise from below.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootView, "translationY", layoutHeight, 0);
        anim.setDuration(300);
        anim.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 drops the default window transition when the popup closes.
        overridePendingTransition(0, 0);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Every flag comes from this URL's query; Boolean.parseBoolean gives false for a missing
        // parameter, so maskClickHide ends up false unless the URL says true.
        url = intent.getStringExtra(Constants.WEEX_BUNDLE_URL);
        try {
            Uri uri = Uri.parse(url);
            String maskClickHide = uri.getQueryParameter("maskClickHide");
            this.maskClickHide = Boolean.parseBoolean(maskClickHide);
            // The parses run in order inside one try. A missing or non-numeric popupH throws here,
            // leaving popupH at 600 and skipping hasClose, which stays false. A null url makes
            // Uri.parse throw first, keeping every default.
            popupH = Integer.parseInt(uri.getQueryParameter("popupH"));
            this.hasClose = Boolean.parseBoolean(uri.getQueryParameter("hasClose"));
        } catch (Exception e) {
        }
        // This fallback happens after parsing, so flags are never read from the data-string URL.
        if (TextUtils.isEmpty(url)) {
            url = intent.getDataString();
        }
    }

    public void onEventMainThread(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            JSONObject json = JSON.parseObject(event.data);
            String action = json.getString("action");
            if (!TextUtils.isEmpty(action)) {
                // Any other action is ignored and the popup stays open.
                if ("weexPopupEvent".equals(action)) {
                    Intent intent = new Intent();
                    intent.putExtra(WeexDialogResultData, json.getString("data"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
