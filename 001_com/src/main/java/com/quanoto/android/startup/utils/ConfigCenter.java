/*
 * Queries the server for the signed-in user's guide-tab switch state and caches it. queryTabSwitch
 * builds a MtopMosAssociateGuiderQueryTabSwitchRequest for the user's tbUserId and sends it
 * asynchronously. On success it stores autoJump and tabSwitch through KeyStoreHelper, then posts a
 * ShoppingGuidePageTypeChange on the default EventBus. On an API failure it stores both flags as
 * false.
 */
package com.quanoto.android.startup.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.android.startup.utils.model.ShoppingGuidePageTypeChange;
import com.quanoto.android.startup.utils.mtop.MtopMosAssociateGuiderQueryTabSwitchRequest;

import de.greenrobot.event.EventBus;

public class ConfigCenter {
    public static void queryTabSwitch() {
        // Nothing is sent, and the stored flags stay as they were, when there is no user, no user
        // data or an empty tbUserId.
        if (MegaUser.createInstance().getUser()   !=null &&
                MegaUser.createInstance().getUser() .getData()!=null &&!TextUtils.isEmpty(((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId)) {
        String userId = ((UserAccountUser) MegaUser.createInstance().getUser().getData()).tbUserId;
        if (TextUtils.isEmpty(userId)){
            return;
        }
        //导购tabSwitch状态查询
        MtopMosAssociateGuiderQueryTabSwitchRequest queryTabSwitchRequest = new MtopMosAssociateGuiderQueryTabSwitchRequest();

        queryTabSwitchRequest.setUserId(userId);

        // The listener has to be attached in this chain before asyncRequest is issued.
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(queryTabSwitchRequest,
                Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                if (mtopResponse.isApiSuccess()) { // success=true
                    try {
                        byte[] bytes = mtopResponse.getBytedata();
                        // The bytes are decoded with the platform default charset, and a
                        // data.model object is expected. A missing object, or a missing flag that
                        // fails to unbox, throws into the catch below, which only logs; any flag
                        // not yet saved keeps its old value.
                        JSONObject response = JSONObject.parseObject(new String(bytes));
                        JSONObject model = response.getJSONObject("data").getJSONObject("model");
                        KeyStoreHelper.saveAutoJumpToGuideTab(model.getBoolean("autoJump"));
                        KeyStoreHelper.saveGuideTabHasSwitchType(model.getBoolean("tabSwitch"));
                        // The flags are saved before the event is posted, so subscribers that read
                        // KeyStoreHelper see the new tabSwitch value.
                        EventBus.getDefault().post(new ShoppingGuidePageTypeChange(model.getBoolean("tabSwitch")));

                    } catch (Exception e) {
                        MJLogUtil.logE("MtopMosAssociateGuiderQueryTabSwitchRequest ", e.toString());
                    }
                } else {
                 KeyStoreHelper.saveAutoJumpToGuideTab(false);
                 KeyStoreHelper.saveGuideTabHasSwitchType(false);

                }
            }
        }).asyncRequest();
        }
   }
}
