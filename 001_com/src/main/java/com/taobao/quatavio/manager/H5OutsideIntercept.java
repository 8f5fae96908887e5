/*
 * Guards an activity's page loads. A url that H5UrlHelper.isMathUrl rejects raises a two-button
 * NoticeDialog owned by the activity. Its first button hands the url to whatever handles
 * ACTION_VIEW and then finishes the host, and its second button only finishes it. A url that
 * passes gets no dialog.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.NoticeDialog;

public class H5OutsideIntercept {

    private Activity context;
    private NoticeDialog openBlackListDialog;

    public H5OutsideIntercept(Activity activity) {
        this.context = activity;
    }

    /**
     * Returns true in every case. The check has no effect beyond raising the dialog.
     */
    public boolean checkUrl(String url) {
        if (!H5UrlHelper.isMathUrl(url)) {
            openOutBrowserDialog(url);
        }

        return true;
    }


    private void openOutBrowserDialog(final String url) {
        // Any earlier dialog is cancelled and replaced by a new one shown further down.
        if (openBlackListDialog != null) {
            openBlackListDialog.cancel();
            openBlackListDialog = null;
        }

        if (openBlackListDialog == null) {
            openBlackListDialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View v, int position) {

                    // Positions follow the order of the addNoticeButton calls below: 0 is the
                    // first button added and 1 the second. Any other position does nothing.
                    switch (position) {
                        case 0:
                            try {
                                // An empty url, or a launch that throws (for example when no app
                                // handles the url), leaves the host activity open and only prints
                                // the stack trace.
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri uri = Uri.parse(url);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                    context.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 1:
                            context.finish();
                            break;
                    }
                }
            });
            // The url is substituted into the open_outside_text string resource as its format
            // argument.
            openBlackListDialog.setNoticeText(context.getString(R.string.open_outside_text, url));
            openBlackListDialog.addNoticeButton("确认");
            openBlackListDialog.addNoticeButton("取消");
        }
        // Showing is skipped once the activity is finishing, since its window is on its way out.
        if (!context.isFinishing() && !openBlackListDialog.isShowing()) {
            openBlackListDialog.show();
        }
    }


}
