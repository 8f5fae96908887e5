/*
 * Turns a JSON message sent from a web page into an EventBus event for native listeners. The
 * payload has an "action" string and an optional "data" object, and each of the three known
 * actions posts one event built from fields of "data". Unknown actions post nothing, and a payload
 * that is not valid JSON is logged and ignored.
 */
package com.taobao.quatavio.manager;

import com.taobao.shoppingstreets.activity.AnniOrderListActivity;
import com.taobao.quatavio.eventbus.MemberOpenSuccessEvent;
import com.taobao.quatavio.eventbus.UpdateItemCountInCartEvent;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/** h5 消息统一处理
 */
public class HandleH5MessageManager {

    public static void handleMessage(H5MsgEvent event){
        try {
            JSONObject jsonObject = new JSONObject(event.data);
            String action = jsonObject.optString("action");
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing "data" object is replaced by an empty one, so optLong and optInt fall back
            // to 0 rather than failing.
            if(data == null){
                data = new JSONObject();
            }
            //开通会员成功
            if(action != null && action.equals("open-member-success")){
                MemberOpenSuccessEvent event1 = new MemberOpenSuccessEvent(data.optLong("mallId"));
                EventBus.getDefault().post(event1);
            //更新购物车数量
            }else if(action != null && action.equals("update_item_count_in_cart")){
                UpdateItemCountInCartEvent event1 = new UpdateItemCountInCartEvent(data.optInt("itemCount"));
                EventBus.getDefault().post(event1);
            //order列表刷新
            }else if(action != null && action.equals("order_list_refresh")){
                AnniOrderListActivity.OrderListRefreshEvent event1 = new AnniOrderListActivity.OrderListRefreshEvent();
                // Unlike the opt calls above, getBoolean throws when "all", "ticket" or "nopay" is
                // missing or not a boolean. The catch below then swallows it, and no refresh event
                // is posted.
                event1.all = data.getBoolean("all");
                event1.ticket = data.getBoolean("ticket");
                event1.nopay = data.getBoolean("nopay");
                EventBus.getDefault().post(event1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
