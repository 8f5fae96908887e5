/*
 * Shows the native share panel as a bottom pop-up and hands it the full share params. It is
 * matched by an action enum of "0", empty, null or "null". It is not itself a panel item: it
 * supplies no item data and is never offered.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.action.IShareAction;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareLogKit;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹起分享面板
 */
public class SharePanelAction implements IShareAction {

    @Override
    public boolean isTargetAction(String actionEnum) {
        // TextUtils.isEmpty covers both null and "", and the literal "null" covers a null value
        // that was turned into text.
        return TextUtils.equals(actionEnum,"0")
                || TextUtils.isEmpty(actionEnum)
                || TextUtils.equals(actionEnum,"null");
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {

        // The scheme URL and the id "share_panel_id" choose the pop-up content to load.
        StdPopURLPopParams popOpenParams = StdPopURLPopParams.createInstanceOrNull("miaojie://mjshare/panel","share_panel_id");
        StdPopConfig popConfig = StdPopConfig.createInstanceOrNull();
        // These settings make the panel attach to the activity, slide in and out at the bottom on
        // a white background, and size itself to its content with zero corner radius.
        popConfig.attachMode = "activity";
        popConfig.animation = "bottomInOut";
        popConfig.backgroundMode = "color";
        popConfig.gravity = "bottom";
        popConfig.contentBackColor = "#ffffff";
        popConfig.matchContent = true;
        popConfig.panEnable = true;
        popConfig.droidFullScreen = true;
        popConfig.cornerRadius = 0.0;

        Map<String,Object> map = new HashMap<>();
        // The panel receives the params object under the key "sharePanelParams", so any code that
        // reads it must use that key.
        map.put("sharePanelParams",shareParams);
        popOpenParams.content = map;
        popOpenParams.popConfig = popConfig;
        popOpenParams.bizId = "share_panel";


        // Neither callback touches the listener, so callers of this action get no success or
        // failure signal.
        MegaStdPop.createInstance().showNative(activity, popOpenParams, new IMegaStdPopEvents() {
            @Override
            public void onClose(Map<String, ?> map) {
                Log.v("miaojie_share","onClose");
            }
            @Override
            public void onError(ErrorResult errorResult) {
                Log.v("miaojie_share",errorResult.getMsg());
                // Only errors are sent to ShareLogKit; a close is just logged at verbose level.
                ShareLogKit.report("DoSharePanelFailure","面板",null,null,"分享失败",errorResult.getMsg());
            }

        });
    }

    @Override
    public ShareModel getPanelItemData(SharePannelOpenParams param) {
        // Returning null and false below keeps this action out of the panel's own item list.
        return null;
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        return false;
    }
}
