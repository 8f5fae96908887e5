/*
 * Shares a mini-program image as a share-panel tool action, built like the single-image action but
 * fed from wxMiniProgramImageContent. It is visible only with a login, an image type of 0 and
 * non-empty mini-program content. doAction opens the screenshot share menu on the activity in
 * BaseContainerFragment.currentAcitivty and sends one share report.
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
import com.quanoto.android.megability_sharepanel_kit.utils.LoginUtils;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareScreenShotUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WxMiniImageAction extends BaseToolAction {

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_goods_wx_mini_image;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_wechat_mini;
    }

    @Override
    protected String provideActionEnum() {
        return "100";
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        // missing or unparsable image content counts as type 0
        int type = 0;
        if (!TextUtils.isEmpty(shareParams.imgContent)) {
            try {
                String decode = Uri.decode(shareParams.imgContent);
                JSONObject jsonObject = new JSONObject(decode);
                // A parsed type other than 0 hides the action. Unlike SingleImageShareAction, an
                // empty imgContent still allows it.
                type = jsonObject.getInt("type");
            } catch (JSONException e) {
                type = 0;
            }
        }
        // All three checks must hold, so a logged-in user still sees nothing when
        // wxMiniProgramImageContent is null or empty.
        return LoginUtils.isLogin() && type == 0 && !TextUtils.isEmpty(shareParams.wxMiniProgramImageContent);
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, final Bitmap bitmap, IActionListener iActionListener) {
        if (BaseContainerFragment.currentAcitivty != null) {
            FragmentActivity fragmentActivity = BaseContainerFragment.currentAcitivty.get();
            if (fragmentActivity != null && fragmentActivity instanceof FragmentActivity) {
                System.out.println("woshsihen fragmentActivity name = " + fragmentActivity.getLocalClassName());
                // The menu shares the mini-program content, not imgContent.
                ShareScreenShotUtil.addShareMenu(fragmentActivity, shareParams.wxMiniProgramImageContent, shareParams.title, shareParams, iActionListener);
            }
            // This report is sent even when the held activity has been cleared, but skipped when
            // the holder itself is null. No image-share report is sent here, unlike the
            // single-image action.
            ShareReportDataManager.reportShare(shareParams, 11);
        }
    }
}
