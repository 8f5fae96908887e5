/*
 * Turns a JSON message from H5MsgEvent.data into an EventBus event. The "action" string picks
 * which event is built, fields are read from the nested "data" object, and the event is posted on
 * the default bus. Unknown actions post nothing, and malformed JSON is printed and dropped.
 */
package com.taobao.quatavio.manager;

import com.taobao.shoppingstreets.activity.AnniOrderListActivity;
import com.taobao.quatavio.eventbus.GetGiftSuccessEvent;
import com.taobao.quatavio.eventbus.MemberOpenSuccessEvent;
import com.taobao.quatavio.eventbus.ParkingCouponPayedEvent;
import com.taobao.quatavio.eventbus.UpdateItemCountInCartEvent;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastInterceptor {
    public static void handleMessage(H5MsgEvent event){
        try {
            JSONObject handleJson = new JSONObject(event.data);
            String action = handleJson.optString("action");
            JSONObject dict = handleJson.optJSONObject("data");
            // A missing "data" object becomes empty, so optLong and optInt give 0; for example,
            // open-member-success with no data posts mallId 0.
            if (dict == null) {
                dict = new JSONObject();
            }
            if(action!=null && action.equals("open-member-success")) {
                MemberOpenSuccessEvent member = new MemberOpenSuccessEvent(dict.optLong("mallId"));
                EventBus.getDefault().post(member);
            }else if(action!=null && action.equals("update_item_count_in_cart")) {
                UpdateItemCountInCartEvent cart = new UpdateItemCountInCartEvent(dict.optInt("itemCount"));
                EventBus.getDefault().post(cart);
            }else if(action!=null && action.equals("order_list_refresh")) {
                AnniOrderListActivity.OrderListRefreshEvent order = new AnniOrderListActivity.OrderListRefreshEvent();
                // getBoolean throws JSONException when a key is absent, and the catch then drops
                // the whole event, so all three flags must be present.
                order.all = dict.getBoolean("all");
                order.ticket = dict.getBoolean("ticket");
                order.nopay = dict.getBoolean("nopay");
                EventBus.getDefault().post(order);
            }else if(action!=null && action.equals("getGiftSuccess")){
                GetGiftSuccessEvent gift = new GetGiftSuccessEvent();
                // Unlike the mallId of open-member-success, this one is required: a missing key
                // drops the event.
                gift.mallId = dict.getLong("mallId");
                EventBus.getDefault().post(gift);
            }else if ("coupon_pay_succ".equals(action)) {
                ParkingCouponPayedEvent parkingCouponPayedEvent = new ParkingCouponPayedEvent();
                EventBus.getDefault().post(parkingCouponPayedEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
