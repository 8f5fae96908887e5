/*
 * Asks an MTOP service to create a key code for the shared page from the user id, URL, picture and
 * extra info. On success it copies that code to the clipboard, shows a toast, notifies the
 * listener, then reports and logs. Both error paths notify the listener of failure and toast the
 * message. The action is offered only to logged-in users whose options contain "8".
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.report.ShareReportDataManager;
import com.quanoto.android.megability_sharepanel_kit.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

public class MjPwdAction extends BaseToolAction {
    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_mj_password;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_mjpassword;
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener shareListener) {
        // The API name and version "1.0" select the remote call; the request body is filled in
        // below.
        MTOPRequestParams params = MTOPRequestParams.createInstanceOrNull("mtop.alibaba.mos.tracker.keycode.createPageKeyCode",
                "1.0");
        // The user data is cast without checks; canIShowInPanel only offers this action after
        // LoginUtils.isLogin() passes.
        UserAccountUser userAccountUser = (UserAccountUser) MegaUser.createInstance().getUser().getData();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userAccountUser.userId);
        param.put("shareUrl", shareParams.url);
        param.put("picUrl", shareParams.pic);
        param.put("extendInfo", shareParams.extendInfo);
        // The four fields go straight into the request data; a null field is put into the map
        // as-is.
        params.data = param;

        // The request is asynchronous, so doAction returns before any callback runs, and the
        // listener is called later from one of the three callbacks.
        MegaMTOP.createInstance().requestData(params, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                if (shareListener != null) {
                    shareListener.onActionFail();
                }
                Toast.makeText(activity, errorResult.getMsg(), Toast.LENGTH_SHORT).show();
                QTLogLoader.load("Share","MjPwdAction",errorResult.getMsg());
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                if (shareListener != null) {
                    shareListener.onActionFail();
                }
                Toast.makeText(activity, mtopReceiveDataResult.errorInfo.errorMsg, Toast.LENGTH_SHORT).show();
                QTLogLoader.load("Share","MjPwdAction",mtopReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                // The result data is turned into JSON text and parsed back into a fastjson object.
                // Its "data" field is then read as a string and parsed again, so the code expects
                // a shape like {"data":{"keyCode":"..."}}.
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(mtopReceiveDataResult.data));
                JSONObject dataJsonObject = JSON.parseObject(jsonObject.getString("data"));
                String keyCode = dataJsonObject.getString("keyCode");
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // The key code, not the share URL, is what lands on the clipboard, under the label
                // "MJ".
                ClipData mClipData = ClipData.newPlainText("MJ", keyCode);
                clipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(activity, activity.getString(R.string.sp_generate_miao_password_success), Toast.LENGTH_SHORT).show();
                // The listener is told of success before the reports are sent.
                if (shareListener != null) {
                    shareListener.onActionSuccess();
                }

                //上报埋点
                ShareReportDataManager.reportMiaoCodeData(keyCode,shareParams.imgContent,shareParams.url);
                // 10 is the share code this action passes to reportShare.
                ShareReportDataManager.reportShare(shareParams,10);
                QTLogLoader.load("Share","MjPwdAction",keyCode);
            }
        });
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        boolean showMj = false;
        // Without a login nothing is shown, whatever the options say.
        if (LoginUtils.isLogin()){
            if (!TextUtils.isEmpty(shareParams.options)) {
                // This is a substring test: both "8" and "18" pass.
                if (shareParams.options.contains("8")) {
                    showMj = true;
                }
            }
        }
        return showMj;
    }

    @Override
    protected String provideActionEnum() {
        return "102";
    }
}
