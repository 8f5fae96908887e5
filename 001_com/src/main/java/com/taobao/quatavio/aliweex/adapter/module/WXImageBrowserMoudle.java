/*
 * Opens a photo browser screen from a Weex script and reports the user's photo selections back to
 * that script. showImages parses the JSON payload into a PhotoItem, starts PhotoBrowserActivity
 * for result with request code 102, stores the callback in a static field and subscribes the
 * module to the default EventBus. onEvent then passes the index of each PicSelectEvent to that
 * callback. hideBrowser and setResult end the session by closing the open browser, unsubscribing
 * the last registered module and dropping the callback. Because the callback is static, selections
 * are always sent to the callback of the most recent showImages call.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.model.PhotoItem;
import com.taobao.quatavio.eventbus.PicSelectEvent;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.quatavio.photo.activity.PhotoBrowserActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

public class WXImageBrowserMoudle extends WXModule{

    @JSMethod
    public void showImages(String imagesData, JSCallback jsCallback) {
        try {
            if(this.mWXSDKInstance != null){
                Context mContext = this.mWXSDKInstance.getContext();
                Activity activity;
                // A non-Activity context cannot start an activity for result, so the top activity
                // from ActivityHelper is used instead.
                if(mContext instanceof Activity) {
                    activity = (Activity)this.mWXSDKInstance.getContext();
                } else {
                    activity = ActivityHelper.getTopicActivity();
                }
                // The payload's pics list and start index become the photo_url_list and
                // photo_default_index extras.
                PhotoItem items = JSON.parseObject(imagesData,PhotoItem.class);
                Intent intent = new Intent(activity,PhotoBrowserActivity.class);
                intent.putExtra("photo_url_list",items.pics);
                intent.putExtra("photo_default_index", items.index);
                activity.startActivityForResult(intent,102);

                this.sCallback = jsCallback;
                // Unsubscribing the previous module first means a second call on the same instance
                // does not register it on the bus twice.
                if(moudle != null){
                    EventBus.getDefault().unregister(moudle);
                }
                EventBus.getDefault().register(this);
                moudle = this;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @JSMethod
    public void hideBrowser(){
        // This static reference is null when no browser is open, and then nothing is closed or
        // cleared.
        BaseActivity activity = PhotoBrowserActivity.photoBrowserActivity;
        if(activity != null){
            activity.finish();
            setResult();
        }
    }


    public void onEvent(PicSelectEvent event) {
        if(sCallback != null) {
            JSONObject mjsonObject = new JSONObject();
            mjsonObject.put("result", "WX_SUCCESS");
            mjsonObject.put("index", event.index);
            // invokeAndKeepAlive lets the same callback fire again for every later selection, each
            // sending result WX_SUCCESS and the chosen index.
            sCallback.invokeAndKeepAlive(mjsonObject.toJSONString());
        }
    }

    public static WXImageBrowserMoudle moudle;
    public static  JSCallback sCallback;
    /**
     * Unsubscribes the stored module and clears the callback, so later PicSelectEvents reach no
     * script.
     */
    public static void setResult(){
        if(moudle != null){
            EventBus.getDefault().unregister(moudle);
        }
        sCallback = null;
    }
}
