/*
 * Parses the "data" array of a JSON response into FansListInfo objects and appends them to the
 * data list. The constructor creates that list, so it is never null on a fresh result.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.net.result.BaseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListResult extends BaseResult {
    public ArrayList<FansListInfo> data; //粉丝数组;
    public boolean success;

    public FansListResult() {
        data = new ArrayList<>();
    }

    /**
     * Each array element is copied field by field, and missing keys get the opt defaults: empty
     * strings, 0 and false. A missing or empty array leaves data unchanged. Calling this twice
     * appends the same entries again rather than replacing them.
     */
    @Override
    public void parseData(JSONObject dataJson) {
        JSONArray array = dataJson.optJSONArray("data");
        if(array!=null && array.length() > 0 ){
            int length = array.length();
            for (int i=0; i < length; i++){
                JSONObject json = array.optJSONObject(i);
                FansListInfo info = new FansListInfo();
                info.userInfo = json.optString("userInfo");
                info.cityCode = json.optString("cityCode");
                info.isFollow = json.optBoolean("isFollow");
                info.id = json.optLong("id");
                info.logoUrl = json.optString("logoUrl");
                info.isNewUser = json.optBoolean("isNewUser");
                info.seqId = json.optLong("seqId");
                info.sex = json.optInt("sex");
                info.status = json.optInt("status");
                info.talentTitle = json.optString("talentTitle");
                info.tbUserId = json.optLong("tbUserId");
                info.displayName = json.optString("displayName");
                info.tjNick = json.optString("tjNick");
                info.userType = json.optInt("userType");
                data.add(info);
            }
        }
    }
}
