/*
 * Asks the user to confirm, then hands a URL from the launching intent to whatever app handles a
 * VIEW intent, and closes itself. onCreate reads the URL extra before it builds the dialog, so the
 * dialog's click handler sees the value. Button position 0 starts the external viewer, position 1
 * finishes the activity, and any other position does nothing. onPause and onStop both call finish,
 * so the activity never outlives leaving the foreground. Most lifecycle methods also report page
 * traces around their super calls.
 */
package com.quanoto.android.miaojie_compat.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.dialog.NoticeDialog;
import com.umeng.pagesdk.PageManger;

public class BrowserActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller must put the URL string; without it Url stays null
     * and position 0 launches nothing.
     */
    public static final String HTTP_URL="http_url";
    private String Url;
    private NoticeDialog openBlackListDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(BrowserActivity.this, "page_onCreate", true);
        PageManger.onTracePageBegin(BrowserActivity.this, "onCreate", true);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        getBundleData();
        openBlackList();

        PageManger.onTracePageEnd(BrowserActivity.this, "onCreate", true);
    }

    private void openBlackList() {
        // Cancels a dialog still held from an earlier call before the reference is replaced.
        if (this.openBlackListDialog != null) {
            this.openBlackListDialog.cancel();
        }
        this.openBlackListDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int btnPos) {

                switch (btnPos) {
                    case 0:
                        try {
                            // An empty or missing URL skips the launch, and the activity stays
                            // open until the user picks position 1 or leaves.
                            if (!TextUtils.isEmpty(Url)) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(Url);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        //关闭当前页面
                        finish();
                        break;
                }
            }
        });

        this.openBlackListDialog.setNoticeText("您的网址将以外部浏览器打开,是否继续?");
        this.openBlackListDialog.addNoticeButton("确认");
        this.openBlackListDialog.addNoticeButton("取消");

        this.openBlackListDialog.show();
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(BrowserActivity.this, "onPause", true);

        super.onPause();
        // Finishing here means that launching the external browser, which pauses this activity,
        // also closes it.
        finish();
        PageManger.onTracePageEnd(BrowserActivity.this, "onPause", true);

    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(BrowserActivity.this, "page_onStop", true);

        super.onStop();
        finish();

    }
    /**
     * 获取传入参数
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // A launch with no extras leaves Url null rather than failing.
        if (null == bundle) {
            return;
        }
        Url = bundle.getString(HTTP_URL);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(BrowserActivity.this, "page_onReStart", true);

        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(BrowserActivity.this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(BrowserActivity.this, "onResume", true);
        LaunchManager.onTracePage(BrowserActivity.this, "page_onResume", false);

    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(BrowserActivity.this, "page_onStart", true);
        PageManger.onTracePageBegin(BrowserActivity.this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(BrowserActivity.this, "onStart", true);
    }
}
