/*
 * Wraps a configuration JSONObject and builds a DWLogoObject from its "configuration" entry once
 * at construction, exposing it through getLogoObject.
 */
package com.taobao.avplayer;

import com.taobao.avplayer.core.protocol.DWLogoObject;
import com.taobao.avplayer.utils.DWLogUtils;

import org.json.JSONObject;

class DWConfigData2 {

    private JSONObject mData;
    private DWLogoObject mLogoObject;
    DWConfigData2(JSONObject jsonData) {
        this.mData = jsonData;
            mLogoObject = new DWLogoObject(getJson("configuration", mData));
    }

    /**
     * Returns null for a missing key or object. A failed cast is caught and logged and also yields
     * null, so the logo object can be built from null.
     */
    private JSONObject getJson(String key, JSONObject jsonObj) {
        JSONObject json = null;
        try{
            if (key != null && jsonObj != null) {
                Object obj = jsonObj.opt(key);
                if (obj != null) {
                    json = (JSONObject) obj;
                }
            }
        }catch (Exception e){
            DWLogUtils.e("getconfig getJson error"+e.getMessage());
        }

        return json;
    }



    public DWLogoObject getLogoObject(){
        return mLogoObject;
    }


}
