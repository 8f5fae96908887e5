/*
 * Shows an authorization page built from data the manager prepared, and reports the user's choice
 * through an OnsitePayAuthAdapter callback as true or false. onCreate first copies the page data
 * and callback out of RoleAuthManager's static fields, then builds the views from them: logos
 * loaded with Glide, account text, a bulleted list of authorization items, and a link that opens
 * an in-page WebView. Back navigation first closes the WebView if it is showing, otherwise it
 * reports false and leaves. Confirming reports true without finishing, so closing is left to
 * RoleAuthManager, which calls the close callback this activity registers.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.roleauth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.android.phone.onsitepay.sdk.biz.R;
import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayAuthAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.CommonUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class RoleAuthActivity extends AppCompatActivity {

    private static final String TAG = "[RoleAuthActivity]";
    RelativeLayout toolbar;
    TextView toolbarBackBtn;
    TextView toolbarTitle;
    private WebView mWebView;

    /**
     * Copied from RoleAuthManager in initData; every view setup step reads them, so they must be
     * set before initView runs.
     */
    public RoleAuthPageData mPageData;
    public OnsitePayAuthAdapter.Callback mAuthResultCallback;

    /**
     * Lets RoleAuthManager finish this activity without holding a reference to it; initData
     * registers finish as the implementation.
     */
    interface CloseRoleAuthActivityCallback {
        void close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roleauth);

        // Must run before initView; it needs RoleAuthManager to have been constructed first, since
        // mPageData.toString is called on the static data.
        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageData = RoleAuthManager.mPageData;
        LogUtils.debug(TAG, "mPageData = " + mPageData.toString());

        mAuthResultCallback = RoleAuthManager.mCallback;

        // Registered on each creation, so the manager's close call finishes the most recently
        // created instance.
        RoleAuthManager.mCLoseAuthActivityCallback = this::finish;

    }

    private void initView() {
        initToolbar();

        initAccountInfo();

        initOptionListLayout();

        initConfirmBtn();

        initCancleBtn();

        initOptionLink();
    }

    private void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        toolbar = findViewById(R.id.toolbar);

        toolbarBackBtn = findViewById(R.id.toolbar_back_btn);
        // Two-level back: with the agreement WebView showing, the button only hides it; otherwise
        // the activity finishes and the callback gets false.
        toolbarBackBtn.setOnClickListener(v -> {
            if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
                hideWebview();
            } else {
                finish();
                if (mAuthResultCallback != null) {
                    mAuthResultCallback.onResult(false);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        toolbarTitle = findViewById(R.id.toolbar_title);
    }

    private void updateActionBarText(String back, String title) {
        toolbarBackBtn.setText(back);
        toolbarTitle.setText(title);
    }

    private void initAccountInfo() {

        {
            ImageView logo = findViewById(R.id.logo);
            // Each image shows a loading placeholder while Glide fetches the URL and an error
            // drawable if the load fails.
            Glide.with(this)
                    .load(mPageData.logoUrl)
                    .placeholder(R.drawable.bg_placeholder_loading)
                    .error(R.drawable.bg_placeholder_error)
                    .into(logo);
        }

        {
            ImageView middleLogo = findViewById(R.id.middleLogo);
            Glide.with(this)
                    .load(mPageData.middleLogoUrl)
                    .placeholder(R.drawable.bg_placeholder_loading)
                    .error(R.drawable.bg_placeholder_error)
                    .into(middleLogo);

        }

        {
            ImageView alipayLogo = findViewById(R.id.alipayLogo);
            Glide.with(this)
                    .load(mPageData.alipayLogoUrl)
                    .placeholder(R.drawable.bg_placeholder_loading)
                    .error(R.drawable.bg_placeholder_error)
                    .into(alipayLogo);
        }

        TextView accountInfo = findViewById(R.id.accountInfo);
        accountInfo.setText(mPageData.accountInfo);
    }


    private void initOptionListLayout() {
        TextView title = findViewById(R.id.authCustomTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(mPageData.authCustomTitle);

        LinearLayout authOptionList = findViewById(R.id.authOptionList);
        // Without a list only the title is shown and the container stays empty.
        if (mPageData.authTextList == null) {
            LogUtils.debug(TAG, "authTextList is null");
            return;
        }

        int size = mPageData.authTextList.length;
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            // The 3dp margin is converted to pixels for this screen's density and applied above
            // and below each line.
            int dpMargin = CommonUtils.dp2px(this, 3);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dpMargin, 0, dpMargin);
            textView.setLayoutParams(layoutParams);

            // Each entry gets a middle-dot bullet, so ["A", "B"] becomes the two lines "· A" and
            // "· B".
            String text = "\u00B7 " + mPageData.authTextList[i];

            textView.setTextSize(14);
            textView.setText(text);

            authOptionList.addView(textView);
        }


    }

    private void initOptionLink() {
        TextView optionLink = findViewById(R.id.optionLink);
        optionLink.setText(mPageData.optionName);

        // mWebView is assigned here, in the last init step, and both back handlers rely on it
        // afterwards.
        mWebView = findViewById(R.id.webview);

        optionLink.setClickable(true);
        optionLink.setOnClickListener(v -> {
            LogUtils.debug(TAG, "optionLinkText click");

            showWebView(mPageData.optionLink);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showWebView(String url) {
        // The WebView becomes visible before the URL check, so an empty link still covers the page
        // with a blank view that back navigation can hide.
        mWebView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(url)) {
            LogUtils.error(TAG, "[showWebView] url is empty");
            return;
        }

        // JavaScript is enabled and a plain WebViewClient is set so followed links load inside
        // this WebView rather than an external browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);

        updateActionBarText("关闭", "用户授权协议");
    }

    private void hideWebview() {
        mWebView.setVisibility(View.GONE);

        updateActionBarText("取消", "服务授权");
    }

    @Override
    public void onBackPressed() {
        // Same two-level behaviour as the toolbar button, with the system finishing the activity
        // after false is reported.
        if (mWebView.getVisibility() == View.VISIBLE) {
            hideWebview();
        } else {
            if(mAuthResultCallback != null) {
                mAuthResultCallback.onResult(false);
            }
            super.onBackPressed();
        }

    }

    private void initConfirmBtn() {
        TextView confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setClickable(true);
        confirmBtn.setOnClickListener(v -> {
            LogUtils.debug(TAG, "confirmBtn click");
            // 返回结果

            if (mAuthResultCallback != null) {
                // Reports true but leaves the activity open until
                // RoleAuthManager.closeAuthActivity or a back action finishes it.
                mAuthResultCallback.onResult(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initCancleBtn() {
        TextView cancleBtn = findViewById(R.id.cancelBtn);
        cancleBtn.setClickable(true);
        cancleBtn.setOnClickListener(v -> {
            LogUtils.debug(TAG, "cancleBtn click");

            // Cancel asks first; only the dialog's positive button reports false and finishes.
            showConfirmDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗？");

        builder.setPositiveButton("确定", (dialog, which) -> {
            if (mAuthResultCallback != null) {
                mAuthResultCallback.onResult(false);
            }
            dialog.dismiss();
            finish();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });

        // Not cancelable, so tapping outside or pressing back cannot dismiss it; the user must
        // pick one of the two buttons.
        builder.setCancelable(false);

        builder.show();
    }


}
