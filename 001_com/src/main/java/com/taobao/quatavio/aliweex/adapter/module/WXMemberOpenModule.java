/*
 * Bridges a JS call to the MemberOpenView membership-opening flow and reports each outcome as a
 * JSON string with a numeric result and errMsg. open365Pass reads its options from a JSON string
 * and runs the flow only when the context is a BaseActivity. It maps each flow callback to a
 * result code; success also posts Open365Event on the default EventBus.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.content.Context;

import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.eventbus.Open365Event;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import taobao.shoppingstreets.view.MemberOpenView;
import taobao.shoppingstreets.view.i.IMemberOpenView;

public class WXMemberOpenModule extends WXModule {
    /**
     * Filled by obtainContext on the first non-null lookup and reused on every later call.
     */
    private Context mContext;

    @JSMethod
    public void open365Pass(String jsonString, final JSCallback callback) {
        if (obtainContext() != null) {
            long templateId =0;
            long mallId =0;
            String extendInfo ="";
            boolean needAnimate =false;
            // Keys are read in order, so a missing or mistyped key leaves that key and every later
            // one at the defaults above. For example, a missing mallId still keeps the parsed
            // templateId and needAnimate, while extendInfo stays empty.
            try {
                JSONObject json =new JSONObject(jsonString);
                templateId =json.getLong("templateId");
                needAnimate =json.getBoolean("needAnimate");
                mallId =json.getLong("mallId");
                extendInfo =json.getString("extendInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any other context makes the call return with no callback.
            if (mContext instanceof BaseActivity) {
                MemberOpenView memberOpenView = new MemberOpenView();
                // Result codes: 1 order creation error with the error text, 4 order status query
                // error, 2 payment error, 3 payment cancelled, 10 success.
                memberOpenView.callMemberOpen((BaseActivity) mContext, templateId, mallId, extendInfo, needAnimate, new IMemberOpenView.IMemberOpenCallBack() {
                    @Override
                    public void createOrderErr(Object error) {
                        callBack(callback, 1, error!=null?error.toString():"");
                    }

                    @Override
                    public void queryOrderStatusErr(Object error) {
                        callBack(callback, 4, "");
                    }

                    @Override
                    public void payErr(Object error) {
                        callBack(callback, 2, "");
                    }

                    @Override
                    public void memberOpenSuccess() {
                        EventBus.getDefault().post(new Open365Event());
                        callBack(callback, 10, "");
                    }

                    @Override
                    public void payCancel() {
                        callBack(callback, 3, "");
                    }
                });
            }
        }

    }

    /**
     * Sends a string such as {"result":3,"errMsg":""}; a null callback drops the result.
     */
    private void callBack(JSCallback callback, int result, String errMsg) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("result", result);
                json.put("errMsg", errMsg);
                callback.invoke(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private Context obtainContext() {
        if (mContext != null) {
            return mContext;
        }else if (this.mWXSDKInstance != null) {
            mContext = this.mWXSDKInstance.getContext();
        }

        return mContext;
    }

}
