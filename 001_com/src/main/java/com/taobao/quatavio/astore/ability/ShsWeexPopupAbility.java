/*
 * Opens WeexOrH5DialogActivity for the "url" param and passes what the dialog returns to the
 * ability callback as an "event" result. Results come back by two routes. One is an
 * activity-result callback registered on the hosting BaseActivity, which reads the
 * "WeexDialogResultData" extra. The other is an AstoreWeexPopupEvent on EventBus whose inlet
 * equals "shsWeexPopup". Handling an event registers this subscriber on EventBus, and an activity
 * result removes the activity callback and unregisters it.
 */
package com.taobao.quatavio.astore.ability;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.android.halo.ability.BaseChainSubscriber;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.model.AstoreWeexPopupEvent;
import com.taobao.quatavio.view.WeexOrH5DialogActivity;

import de.greenrobot.event.EventBus;

public class ShsWeexPopupAbility extends BaseChainSubscriber {
    public static final String SubScriberName = "shsWeexPopup";
    public static final long SHSWEEXPOPUP = -2133752291832749049L;

    /**
     * Returns null when there is no intent or no component; otherwise it parses the
     * "WeexDialogResultData" extra as JSON.
     */
    private JSONObject parseData(Intent data) {
        if (data == null || mComponent == null) {
            return null;
        }
        return JSON.parseObject(data.getStringExtra("WeexDialogResultData"));
    }

    public void onEventMainThread(AstoreWeexPopupEvent event){
        String data1 = event.getData();
        // The inlet check keeps events meant for other openers of the dialog from being answered
        // here; an empty payload is ignored.
        if(!TextUtils.isEmpty(data1) && TextUtils.equals(event.getInlet(),SubScriberName) ){
            JSONObject data = JSON.parseObject(data1);
            if(getCallback() != null && data != null)
            getCallback().callback("event",new AKAbilityFinishedResult(data));
        }
    }

    @Override
    protected void onHandleEvent(BaseEvent event) {
        try{
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        JSONObject params = getParams();
        // Only a BaseActivity host provides the result launcher and the callback registry that are
        // used below.
        if (!(mContext instanceof BaseActivity) || params == null || !params.containsKey("url")) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) mContext;
        ActivityResultLauncher<Intent> launcher = baseActivity.getActivityResultLauncher();
        String url = params.getString("url");
        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(mContext, WeexOrH5DialogActivity.class);
        intent.putExtra(WeexOrH5DialogActivity.BUNDLE_URL, url);
        // The inlet extra carries the same name that onEventMainThread compares with
        // event.getInlet().
        intent.putExtra(WeexOrH5DialogActivity.INLET, SubScriberName);
        // The component's current fields are sent to the dialog as a JSON string under
        // "DeliveryTimePopupData".
        intent.putExtra("DeliveryTimePopupData",getComponent().getFields().toJSONString());
        // The callback is registered before the launch so it is in place when the result returns.
        // It is keyed by this subscriber, which lets removeActivityResultCallback find it again.
        baseActivity.putActivityResultCallback(this, new BaseActivity.MJActivityResultCallback() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result == null) {
                    return;
                }
                JSONObject data = parseData(result.getData());
                if(getCallback() != null && data != null)
                getCallback().callback("event",new AKAbilityFinishedResult(data));
                if(baseActivity !=null)baseActivity.removeActivityResultCallback(ShsWeexPopupAbility.this);
                if (EventBus.getDefault().isRegistered(ShsWeexPopupAbility.this)) {
                    EventBus.getDefault().unregister(ShsWeexPopupAbility.this);
                }
            }
        });

        // Launches with the transition animation turned off through overridePendingTransition(0,
        // 0).
        if (launcher != null) {
            launcher.launch(intent);
            ((ComponentActivity)mContext).overridePendingTransition(0,0);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public long getAbilityHashKey() {
        return SHSWEEXPOPUP;
    }



}
