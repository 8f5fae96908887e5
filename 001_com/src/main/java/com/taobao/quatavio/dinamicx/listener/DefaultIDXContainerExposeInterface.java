/*
 * Sends a custom exposure tracking event through TBSUtil whenever the container reports a model as
 * exposed. The event is described by the model's fields.exposure object. Its pageName, eventId and
 * arg1 to arg3 fill the event, and its args object becomes a string map of extra parameters.
 * needExposeLogic returns true, so the container runs this path for every exposure.
 */
package com.taobao.quatavio.dinamicx.listener;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultIDXContainerExposeInterface implements IDXContainerExposeInterface {
    private static final String EXPOSURE_KEY = "exposure";
    private static final String PAGE_NAME_KEY = "pageName";
    private static final String EVENT_ID_KEY = "eventId";
    private static final String ARG_1_KEY = "arg1";
    private static final String ARG_2_KEY = "arg2";
    private static final String ARG_3_KEY = "arg3";
    private static final String ARGS_KEY = "args";

    @Override
    public void doExpose(View view, DXContainerModel dxContainerModel) {
        //do your expose,埋点时机为曝光
        if (dxContainerModel == null) return;
        try{
            JSONObject fields = dxContainerModel.getFields();
            if(fields != null && fields.containsKey(EXPOSURE_KEY)){
                JSONObject exposure=    fields.getJSONObject(EXPOSURE_KEY);
                // A missing or empty exposure object sends no event.
                if(exposure != null && !exposure.isEmpty()){
                    JSONObject jsonObject = exposure.getJSONObject(ARGS_KEY);
                    // A missing args object still sends the event, with an empty parameter map.
                    if(jsonObject == null) jsonObject = new JSONObject();
                    // Capacity is twice the entry count, so filling the map never forces a resize
                    // under the default load factor.
                    Map<String,String> params = new HashMap<>(jsonObject.size() * 2);
                    Iterator<Map.Entry<String,Object>> it = jsonObject.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry<String,Object> entry = it.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Null values are dropped and others become strings. For example, args
                        // {a:1,b:null} yields {a="1"}.
                        if(value == null) continue;
                        params.put(key,String.valueOf(value));
                    }
                    // Any exception raised while reading these fields or sending the event is
                    // caught below and ignored, so it never reaches the container.
                    TBSUtil.customExpose(exposure.getString(PAGE_NAME_KEY),exposure.getInteger(EVENT_ID_KEY),exposure.getString(ARG_1_KEY),exposure.getString(ARG_2_KEY),exposure.getString(ARG_3_KEY),params);
                }
            }
        }catch (Exception e){
            //do noting
        }
    }

    @Override
    public boolean needExposeLogic() {
        return true;
    }

}
