/*
 * Builds a QR code share view over the activity held by BaseContainerFragment.currentAcitivty
 * rather than the activity argument, passing it the image content, title, params and listener.
 * Share reports are sent whenever that holder is set. The item is offered only when imgContent
 * decodes to JSON whose "type" is not 0.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.fragment.BaseContainerFragment;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.report.ShareReportDataManager;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareQrcodeAction extends BaseToolAction {

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {
        // If the holder is null, nothing happens: no view, no reports and no listener call.
        if (BaseContainerFragment.currentAcitivty != null) {
            FragmentActivity fragmentActivity = BaseContainerFragment.currentAcitivty.get();
            if (fragmentActivity != null) {
                if (fragmentActivity instanceof FragmentActivity) {
                    System.out.println("devtag fragmentActivity name = " + fragmentActivity.getLocalClassName());
                    ShareScreenShotUtil.addShareMenu(fragmentActivity, shareParams.imgContent, shareParams.title, shareParams,listener);
                }
            }

            //上报埋点
            ShareReportDataManager.reportImageShareData("PicGenerate",shareParams.imgContent,shareParams.url);
            // 7 is the share code passed to reportShare, which matches this action's enum.
            ShareReportDataManager.reportShare(shareParams,7);
        }
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        //对于二维码、海报，绘图参数为字符串（是JSON格式），所以需要先解析
        boolean showQrcode = false;
        String imgContent = shareParams.imgContent;
        if (!TextUtils.isEmpty(imgContent)) {
            try {
                // imgContent arrives URL-encoded, so it must be decoded before parsing. For
                // example, {"type":1} shows the item and {"type":0} hides it.
                String decodeImgStr = Uri.decode(imgContent);
                JSONObject jsonObject = new JSONObject(decodeImgStr);
                // A missing or non-integer "type", or text that is not JSON, throws JSONException.
                // The catch below swallows it and leaves showQrcode false.
                if (jsonObject.getInt("type") != 0) {
                    showQrcode = true;
                }
            } catch (JSONException e) {
            }
        }
        return showQrcode;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_qrcode;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_qrcode;
    }

    @Override
    protected String provideActionEnum() {
        return "7";
    }
}
