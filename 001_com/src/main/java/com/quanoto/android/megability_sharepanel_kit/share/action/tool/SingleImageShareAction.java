/*
 * Shares a single generated image with in-app friends as one share-panel tool action.
 * canIShowInPanel decides visibility from the URL-encoded JSON in imgContent and the login state.
 * The provide methods supply the label, icon and action key. doAction opens the screenshot share
 * menu on the activity held by BaseContainerFragment.currentAcitivty, then sends two share
 * reports.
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

/**
 * 分享单图到喵街好友
 */
public class SingleImageShareAction extends BaseToolAction {

    /**
     * 检测自己是否应该在分享面板上显示自己
     *
     * @param shareParams
     */
    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        String imgContent = shareParams.imgContent;
        // Only a non-empty imgContent can enable the action. It is URL-decoded and parsed as a
        // JSON object, so an encoded {"type":0} passes this stage while {"type":1} falls through
        // to the final false.
        if (!TextUtils.isEmpty(imgContent)) {
            try {
                String decode = Uri.decode(imgContent);
                JSONObject jsonObject = new JSONObject(decode);
                // getInt throws JSONException when the key is missing or not numeric, and the
                // catch below turns that into false.
                int type = jsonObject.getInt("type");
                if (type == 0) {
                    // A type-0 image is offered only to a logged-in user.
                    if (!LoginUtils.isLogin()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } catch (JSONException e) {
                // invalid image
                return false;
            }
        }
        return false;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_mj_image;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_image_single;
    }

    @Override
    protected String provideActionEnum() {
        // OnShareModelClickListener compares tapped items against this same "10" to send its
        // single-image report.
        return "10";
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener iActionListener) {
        // Nothing runs, not even reporting, when the static holder is null. If the holder exists
        // but its activity is gone, the menu is skipped but both reports are still sent.
        if (BaseContainerFragment.currentAcitivty != null) {
            FragmentActivity fragmentActivity = BaseContainerFragment.currentAcitivty.get();
            if (fragmentActivity != null && fragmentActivity instanceof FragmentActivity) {
                System.out.println("woshsihen fragmentActivity name = " + fragmentActivity.getLocalClassName());
                ShareScreenShotUtil.addShareMenu(fragmentActivity, shareParams.imgContent, shareParams.title, shareParams, iActionListener);
            }

            ShareReportDataManager.reportImageShareData("PicGenerate", shareParams.imgContent, shareParams.url);
            ShareReportDataManager.reportShare(shareParams, 7);
        }

    }
}
