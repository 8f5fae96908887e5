/*
 * Reads JSON messages from H5 pages and reacts to one action, "mallpoiDataRequestSucc", matched
 * without regard to case. On that action it rebuilds a MallDetailResult2 from the message's data
 * field. It then hands the result to the one static listener and posts a NaviTabEvent. A listener
 * must be registered through setPoiDataLoadListener first; while it is null, matching messages are
 * dropped and no event is posted.
 */
package com.taobao.shoppingstreets.helper;

import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.MemberInfo;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles H5 messages that report loaded mall POI data.
 */

public class WXBroadcastManager {

    /**
     * Shared static slot holding at most one listener at a time for the whole process.
     */
    private static PoiDataLoadListener poiDataLoadListener;

    private static final String MALLPOI_DATA_LOAD_SUCCESS = "mallpoiDataRequestSucc";

    public static void handleEvent(H5MsgEvent event){
        if (!TextUtils.isEmpty(event.data)) {
            try {
                JSONObject jsonObject = new JSONObject(event.data);
                String action = jsonObject.optString("action");
                // If data holds a nested JSON object, optString returns its JSON text, and
                // buildMallInfo parses that text again. A missing key gives "".
                String data = jsonObject.optString("data");
                if(MALLPOI_DATA_LOAD_SUCCESS.equalsIgnoreCase(action) && poiDataLoadListener != null){
                    // The result may be null when data is empty or unparsable. The listener still
                    // receives that null and the NaviTabEvent is still posted.
                    MallDetailResult2 mallDetailResult2 = buildMallInfo(data);
                    poiDataLoadListener.onPoiDataLoadSuccess(mallDetailResult2);
                    EventBus.getDefault().post(new NaviTabEvent());
                }
            } catch (JSONException e) {
                // A malformed outer message is only logged, and neither the listener nor the
                // EventBus is reached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the whole nested chain before parsing, so on success every level down to cardMember
     * is non-null. Absent keys become "" or false. For example, {"mallId":"12","isMember":true}
     * yields id "12", member true, posX "" and binding false.
     */
    private static MallDetailResult2 buildMallInfo(String json) {
        MallDetailResult2 mall = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                MallDetailResult2 built = new MallDetailResult2();
                built.poiInfo = new MallDetailResult2.MallInfo();
                built.poiInfo.poiInfo = new MallDetailResult2.MallInfoDetail();
                built.poiInfo.poiInfo.attributes = new MallDetailResult2.Attributes();
                built.poiInfo.poiInfo.attributes.cardMember = new MemberInfo();
                JSONObject jsonObject = new JSONObject(json);
                built.poiInfo.poiInfo.posX = jsonObject.optString("posX");
                built.poiInfo.poiInfo.posY = jsonObject.optString("posY");
                built.poiInfo.poiInfo.id = jsonObject.optString("mallId");
                built.poiInfo.poiInfo.attributes.supportMemberCard = jsonObject.optBoolean("supportMemberCard");
                built.poiInfo.poiInfo.attributes.cardMember.binding = jsonObject.optBoolean("binding");
                built.poiInfo.poiInfo.attributes.cardMember.phoneNumber = jsonObject.optString("phoneNumber");
                built.poiInfo.poiInfo.attributes.cardMember.member = jsonObject.optBoolean("isMember");
                built.poiInfo.poiInfo.attributes.cardMember.levelDesc = jsonObject.optString("levelDesc");
                // Assigned only after every field is read, so a parse failure returns null rather
                // than a half-built object.
                mall = built;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mall;
    }

    public static void setPoiDataLoadListener(PoiDataLoadListener poiDataLoadListener) {
        // Replaces any earlier listener; passing null stops delivery.
        WXBroadcastManager.poiDataLoadListener = poiDataLoadListener;
    }

    public interface PoiDataLoadListener {
        void onPoiDataLoadSuccess(MallDetailResult2 mallDetailResult2);
    }
}
