/*
 * Entry activity that gates launch on privacy consent. When ProvisionState already holds consent,
 * processLaunchTask runs the scene reproduction, GDT and channel reporting, then forwards the
 * launch intent to MJMainActivity and finishes. Otherwise a non-cancelable dialog is shown:
 * agreeing saves consent, initializes the SDK managers and runs the same launch path, while
 * disagreeing closes the activity. onResume shows the dialog again while consent is missing and
 * none is showing. The lifecycle overrides wrap their super calls in launch and page trace
 * markers.
 */
package com.quanoto.android.startup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.base.support.intime.activity.PrivacyPageActivity;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.android4login.util.GDTManager;
import com.quanoto.android.android4login.util.SAManager;
import com.quanoto.android.biz.state.ProvisionState;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.startup.activity.MJMainActivity;
import com.quanoto.android.startup.report.JuLangReportManager;
import com.quanoto.android.startup.report.JuLangReportType;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

import java.util.HashMap;
import java.util.Map;

public class Welcome extends AppCompatActivity {

    /**
     * Created in onCreate and used only to turn on the immersive status bar.
     */
    private SystemBarDecorator systemBarDecorator;

    /**
     * SharedPreferences file name and key under which reportJuLang stores the channel id taken
     * from a deep link.
     */
    private static final String JULANG_REPORT_SP = "julang_report_sp";
    private static final String JULANG_CHANNEL_ID = "julang_channel_id";

    /**
     * Null until showPrivacyDialog first runs; each call replaces it with a new dialog, and
     * onResume and onDestroy read it to avoid duplicates and to dismiss it.
     */
    private AlertDialog mPrivacyDialog;

    /**
     * These three URLs are the targets of the clickable spans built in setupJumpText; each is
     * opened in PrivacyPageActivity.
     */
    private static final String MJ_PRIVACY_MEMBER = "https://agreements.example/member";//会员协议
    private static final String MJ_PRIVACY_SCHEME = "https://agreements.example/privacy-share";//隐私协议-分享
    private static final String MJ_PRIVACY_USER_SCHEME = "https://agreements.example/privacy-user";//隐私协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace markers begin before super.onCreate, so the measured span includes the
        // framework's own creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        systemBarDecorator = new SystemBarDecorator(this);
        systemBarDecorator.enableImmersiveStatusBar();

        // Without stored consent, no launch work runs until the agree button is clicked.
        if (ProvisionState.isProvisioned(this)) {
            processLaunchTask();
        } else {
            showPrivacyDialog();
        }
        // Paired with onPageEnd in onDestroy.
        QtTrackAgent.onPageStart("Page_Flash");
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Must run while the launch intent is still this activity's, because jump2Main finishes
     * Welcome; reportJuLang also reads that intent.
     */
    private void processLaunchTask() {
        // 场景复现处理
        MJSceneReproduceManager.getInstance().buildTask(getIntent());
        // gdt埋点
        GDTManager.getInstance().logAction();
        // 上报聚朗
        reportJuLang();

        jump2Main();
    }

    /**
     * Called only from the agree handler, before processLaunchTask.
     */
    private void initSensorsData() {
        SAManager.getInstance().init(this);
        GDTManager.getInstance().init(this);
    }

    /**
     * Carries the push or deep-link payload over to the main activity; extras and data are each
     * copied only when present.
     */
    private void jump2Main() {
        Intent cachedIntent = getIntent();
        Intent intent = new Intent(Welcome.this, MJMainActivity.class);
        if (cachedIntent.getExtras() != null) {
            intent.putExtras(cachedIntent.getExtras());
        }
        if (cachedIntent.getData() != null) {
            intent.setData(cachedIntent.getData());
        }
        startActivity(intent);
        // Finishing removes Welcome from the back stack, so Back from the main activity does not
        // return here.
        finish();
    }


    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.mjsu_view_privacy_menu, null);
        builder.setView(dialogView);
        mPrivacyDialog = builder.create();

        TextView tvText = dialogView.findViewById(R.id.tv_text);
        TextView btnAgree = dialogView.findViewById(R.id.btn_agree);
        TextView btnDisagree = dialogView.findViewById(R.id.btn_disagree);


        setupJumpText(tvText);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before processLaunchTask, so a later onResume does not show the
                // dialog again. initSensorsData runs first, so GDT is initialized before logAction
                // is called.
                mPrivacyDialog.dismiss();
                ProvisionState.saveProvisioned(Welcome.this);
                initSensorsData();
                processLaunchTask();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved, so the dialog appears again on the next launch.
                mPrivacyDialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The window is sized once the dialog is shown. Its width is the screen width minus 120
        // px, e.g. 1080 px gives 960 px. The transparent background leaves only the inflated
        // layout visible.
        mPrivacyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mPrivacyDialog.getWindow() != null) {
                    mPrivacyDialog.getWindow().setLayout(
                            getResources().getDisplayMetrics().widthPixels - 120,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    mPrivacyDialog.getWindow().setGravity(Gravity.CENTER);
                    mPrivacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        });

        // Back presses and outside taps cannot close the dialog, so one of the two buttons must be
        // used.
        mPrivacyDialog.setCancelable(false);
        mPrivacyDialog.show();
    }

    /**
     * The spans use fixed character offsets (29–39, 40–46, 47–53, end exclusive) into the string
     * resource, so they must match its text. setSpan throws IndexOutOfBoundsException if the
     * string has fewer than 53 characters.
     */
    private void setupJumpText(TextView textView) {
        String content = getResources().getString(R.string.mjsu_privacy_content);
        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(new ForegroundColorSpan(0xFFF6002C),
                29,
                39,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私协议
                openPrivacyPage(MJ_PRIVACY_USER_SCHEME);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super is not called here, so ClickableSpan's link color is not applied and the
                // red from the ForegroundColorSpan stays; only the underline is added.
                ds.setUnderlineText(true);
            }
        }, 29, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(0xFFF6002C),
                40,
                46,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //分享协议
                openPrivacyPage(MJ_PRIVACY_SCHEME);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 40, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(0xFFF6002C),
                47,
                53,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //会员协议
                openPrivacyPage(MJ_PRIVACY_MEMBER);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 下划线
                ds.setUnderlineText(true);
            }
        }, 47, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan handlers.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The URL is passed in the "privacy_url" extra. Welcome stays underneath with the dialog still
     * showing, so the user returns to it.
     */
    private void openPrivacyPage(String url) {
        Intent intent = new Intent(this, PrivacyPageActivity.class);
        intent.putExtra("privacy_url", url);
        startActivity(intent);
    }

    private void reportJuLang() {
        Intent intent = getIntent();
        // Early exit skips both the channel storage and trackAppLaunch.
        if (intent == null) {
            return;
        }
        String thirdUrl = intent.getDataString();
        if (!TextUtils.isEmpty(thirdUrl)) {
            Uri uri = Uri.parse(thirdUrl);
            String channelId = uri.getQueryParameter("julang_channelid");
            // getQueryParameter already decodes once, and this second pass decodes again; e.g. a
            // raw value %2541 becomes %41 and then A.
            channelId = Uri.decode(channelId);
            // 存储渠道号
            if (!TextUtils.isEmpty(channelId)) {
                SharedPreferences julangSharePreference = getSharedPreferences(JULANG_REPORT_SP, Activity.MODE_PRIVATE);
                julangSharePreference.edit().putString(JULANG_CHANNEL_ID, channelId).apply();
            }
        }

        // 埋点 打开App
        String url = intent.getStringExtra("external_nav_url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.getBooleanQueryParameter("needlog", false)) {
                JuLangReportManager.report(JuLangReportType.OPEN_APP);
            }
        }

        // Runs whether or not the intent carried a deep link or the extra.
        trackAppLaunch();

        // thirdUrl is null or empty here when the intent had no data.
        QTLogLoader.load("URLScheme", "Welcome intent", thirdUrl);
    }

    /**
     * Sends one OpenType event and uses the first case that matches: a push_message_url extra,
     * then a push_message_activity extra (both "Push"), then data starting with the init scheme
     * ("Shared", with its url parameter), else "Initiative". For example, a push carrying both
     * extras reports push_message_url.
     */
    private void trackAppLaunch() {
        final Bundle extras = getIntent().getExtras();
        final Uri uri = getIntent().getData();
        Map<String, Object> params = new HashMap<>();
        String schemeAction = getIntent().getDataString();
        if (extras != null && extras.containsKey("push_message_url")) {
            params.put("url", extras.getString("push_message_url"));
            params.put("openType", "Push");
        } else if (extras != null && extras.containsKey("push_message_activity")) {
            params.put("url", extras.getString("push_message_activity"));
            params.put("openType", "Push");
        } else if (uri != null && !TextUtils.isEmpty(schemeAction) && schemeAction.startsWith("miaojie://init")) {
            params.put("url", uri.getQueryParameter("url"));
            params.put("openType", "Shared");
        } else {
            params.put("openType", "Initiative");
        }
        QtTrackAgent.onEventObject(this, "OpenType", params, "Page_UT");
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        final AlertDialog dialog = mPrivacyDialog;
        // On the first resume after onCreate, the dialog is already showing, so no second dialog
        // is created; a new one is built only if consent is missing and the dialog is gone.
        if (!ProvisionState.isProvisioned(this) && (dialog == null || !dialog.isShowing())) {
            showPrivacyDialog();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window does not stay attached to the
        // destroyed activity.
        final AlertDialog dialog = mPrivacyDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        QtTrackAgent.onPageEnd("Page_Flash");
    }

    @Override
    protected void onRestart() {
        // Trace markers are placed before super so the framework's callback work is counted.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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
