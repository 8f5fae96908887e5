/*
 * Asks the user to confirm opening the URL from the intent in an external browser, then closes
 * itself. onCreate reads the http_url extra and shows a NoticeDialog with confirm and cancel
 * buttons. Confirm sends an ACTION_VIEW intent with the URL; cancel finishes the activity. Both
 * onPause and onStop also finish it, so it ends as soon as it leaves the foreground, e.g. once the
 * browser opens.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class BrowserActivity extends ScrollActivity{
    public static final String HTTP_URL = "http_url";
    /**
     * Null when the extra is absent; confirm then does nothing.
     */
    private String Url;

    private void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null)
            return;
        Url = bundle.getString(HTTP_URL);
    }

    private NoticeDialog openBlackListDialog;

    private void openBlackList() {
        // Cancels any earlier dialog so only one is shown.
        if (openBlackListDialog != null) {
            openBlackListDialog.cancel();
        }
        openBlackListDialog = new NoticeDialog(this,
                new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View view, int index) {
                        // The index follows the order in which buttons are added: 0 is confirm, 1
                        // is cancel.
                        switch (index) {
                            case 0:

                                // Exceptions from parsing or startActivity, e.g. when no app
                                // handles the URI, are caught and printed.
                                try {
                                    if(!TextUtils.isEmpty(Url)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(Url);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case 1:
                                finish();
                                break;
                        }
                    }
                });
        openBlackListDialog.setNoticeText("您的网址将以外部浏览器打开,是否继续?");
        openBlackListDialog.addNoticeButton("确认");
        openBlackListDialog.addNoticeButton("取消");
        openBlackListDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);
        getBundleData();
        openBlackList();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the foreground ends the activity, so returning does not bring this screen back.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        finish();
    }

}
