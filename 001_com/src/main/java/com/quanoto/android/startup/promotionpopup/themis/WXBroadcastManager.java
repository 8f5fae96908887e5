/*
 * Turns an H5MsgEvent into a mall result for one static listener. handleEvent parses the event's
 * JSON text and acts only on the action mallpoiDataRequestSucc, compared without regard to case.
 * For that action it builds a MallDetailResult2 from the data field, hands it to the listener and
 * then posts a NaviTabEvent on the default EventBus.
 */
package com.quanoto.android.startup.promotionpopup.themis;

import android.text.TextUtils;

import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.startup.promotionpopup.event.NaviTabEvent;
import com.quanoto.android.startup.promotionpopup.model.MallDetailResult2;
import com.quanoto.android.startup.promotionpopup.model.MemberInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBroadcastManager {

    private static final String MALLPOI_DATA_LOAD_SUCCESS = "mallpoiDataRequestSucc";

    public static void handleEvent(H5MsgEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            try {
                JSONObject object = new JSONObject(event.data);
                String action = object.optString("action");
                // optString gives a nested object back as its JSON text and a missing key as an
                // empty string; an empty string makes buildMallInfo return null.
                String data = object.optString("data");
                if (MALLPOI_DATA_LOAD_SUCCESS.equalsIgnoreCase(action)) {
                    // With no listener set, the event is dropped and no NaviTabEvent is posted
                    // either.
                    if (poiDataLoadListener != null) {
                        MallDetailResult2 mallInfo = buildMallInfo(data);
                        // The listener may receive null when data is empty or is not valid JSON.
                        poiDataLoadListener.onPoiDataLoadSuccess(mallInfo);
                        EventBus.getDefault().post(new NaviTabEvent());
                    }
                }
            } catch (JSONException e) {
                // Malformed event text is only printed; nothing is delivered.
                e.printStackTrace();
            }
        }
    }

    private static MallDetailResult2 buildMallInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // Every nested object is created before parsing, so a non-null result never has null
            // poiInfo, attributes or cardMember; keys missing from data read as empty strings or
            // false.
            MallDetailResult2 info = new MallDetailResult2();
            info.poiInfo = new MallDetailResult2.MallInfo();
            info.poiInfo.poiInfo = new MallDetailResult2.MallInfoDetail();
            info.poiInfo.poiInfo.attributes = new MallDetailResult2.Attributes();
            info.poiInfo.poiInfo.attributes.cardMember = new MemberInfo();

            JSONObject object = new JSONObject(data);
            info.poiInfo.poiInfo.posX = object.optString("posX");
            info.poiInfo.poiInfo.posY = object.optString("posY");
            info.poiInfo.poiInfo.id = object.optString("mallId");
            info.poiInfo.poiInfo.attributes.supportMemberCard = object.optBoolean("supportMemberCard");
            info.poiInfo.poiInfo.attributes.cardMember.binding = object.optBoolean("binding");
            info.poiInfo.poiInfo.attributes.cardMember.phoneNumber = object.optString("phoneNumber");
            info.poiInfo.poiInfo.attributes.cardMember.member = object.optBoolean("isMember");
            info.poiInfo.poiInfo.attributes.cardMember.levelDesc = object.optString("levelDesc");

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A single static slot shared by all callers: a later setPoiDataLoadListener replaces the
     * earlier listener, and null turns delivery off.
     */
    private static PoiDataLoadListener poiDataLoadListener = null;

    public interface PoiDataLoadListener {
        void onPoiDataLoadSuccess(MallDetailResult2 mallDetailResult2);
    }

    public static void setPoiDataLoadListener(PoiDataLoadListener listener) {
        poiDataLoadListener = listener;
    }
}
