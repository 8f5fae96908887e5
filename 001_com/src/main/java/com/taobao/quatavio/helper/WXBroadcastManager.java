/*
 * Receives messages from web pages as H5MsgEvent objects whose data is a JSON string with an
 * action field and a data field. Only the action signalling that the mall page data has loaded is
 * handled, matched case-insensitively, and only while a listener is registered. The data is turned
 * into a MallDetailResult2 and passed to the single static listener, and then a NaviTabEvent is
 * posted on the EventBus. Other actions and empty data are dropped; malformed JSON is dropped
 * after its stack trace is printed.
 */
package com.taobao.quatavio.helper;

import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBroadcastManager {

    private static final String MALLPOI_DATA_LOAD_SUCCESS = "mallpoiDataRequestSucc"; //商场poi页面数据加载成功

    /**
     * Only one listener is held at a time; setPoiDataLoadListener replaces it, and setting null
     * stops handling.
     */
    private static PoiDataLoadListener poiDataLoadListener;

    public static void handleEvent(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(event.data);

            String action = jsonObject.optString("action");
            // optString returns "" when the field is missing, which makes buildMallInfo return
            // null.
            String data = jsonObject.optString("data");

            if (MALLPOI_DATA_LOAD_SUCCESS.equalsIgnoreCase(action)) {
                if (poiDataLoadListener != null) {
                    MallDetailResult2 poiData = buildMallInfo(data);
                    // The listener can receive null when the data field is empty or not valid
                    // JSON.
                    poiDataLoadListener.onPoiDataLoadSuccess(poiData);
                    EventBus.getDefault().post(new NaviTabEvent());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static MallDetailResult2 buildMallInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // Every nested object is created before parsing, so the listener can read posX, id or
            // member fields without null checks. Absent keys give "" or false.
            MallDetailResult2 mallInfo = new MallDetailResult2();
            mallInfo.poiInfo = new MallDetailResult2.MallInfo();
            mallInfo.poiInfo.poiInfo = new MallDetailResult2.MallInfoDetail();
            mallInfo.poiInfo.poiInfo.attributes = new MallDetailResult2.Attributes();
            mallInfo.poiInfo.poiInfo.attributes.cardMember = new MemberInfo();

            JSONObject jsonObject = new JSONObject(data);
            mallInfo.poiInfo.poiInfo.posX = jsonObject.optString("posX");
            mallInfo.poiInfo.poiInfo.posY = jsonObject.optString("posY");
            mallInfo.poiInfo.poiInfo.id = jsonObject.optString("mallId");

            mallInfo.poiInfo.poiInfo.attributes.supportMemberCard = jsonObject.optBoolean("supportMemberCard");
            mallInfo.poiInfo.poiInfo.attributes.cardMember.binding = jsonObject.optBoolean("binding");
            mallInfo.poiInfo.poiInfo.attributes.cardMember.phoneNumber = jsonObject.optString("phoneNumber");
            mallInfo.poiInfo.poiInfo.attributes.cardMember.member = jsonObject.optBoolean("isMember");
            mallInfo.poiInfo.poiInfo.attributes.cardMember.levelDesc = jsonObject.optString("levelDesc");
            return mallInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void setPoiDataLoadListener(PoiDataLoadListener poiDataLoadListener) {
        WXBroadcastManager.poiDataLoadListener = poiDataLoadListener;
    }

    public interface PoiDataLoadListener {
        void onPoiDataLoadSuccess(MallDetailResult2 poiData);
    }
}
