/*
 * Copies the share URL to the clipboard as plain text, shows a success toast, sends the copy and
 * share reports, notifies the listener, then logs the URL. The action is offered in the panel only
 * when the options string contains "5".
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.report.ShareReportDataManager;

public class CopyLinkAction extends BaseToolAction {

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The label "commentValue" is only clip metadata; the text users paste is shareParams.url.
        ClipData mClipData = ClipData.newPlainText("commentValue", shareParams.url);
        clipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(activity, activity.getString(R.string.sp_copy_link_success), Toast.LENGTH_SHORT).show();

        //上报埋点
        ShareReportDataManager.reportCopyShareData(shareParams.imgContent,shareParams.url);
        // 9 is the share code this action passes to reportShare.
        ShareReportDataManager.reportShare(shareParams,9);
        // The listener is optional, and success is reported at once because the clipboard write
        // has no callback.
        if (listener != null) listener.onActionSuccess();
        QTLogLoader.load("Share","CopyLinkAction",shareParams.url);
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        String options = shareParams.options;
        if (!TextUtils.isEmpty(options)) {
            // This is a substring check, not a token match: options "5", "15" and "3,5" all pass.
            if (options.contains("5")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_copy;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_copy;
    }

    @Override
    protected String provideActionEnum() {
        return "104";
    }

}
