/*
 * Turns a JSON response into FollowListInfo entries by overriding BaseResult.parseData. That
 * method walks the response's data array, copies each element's fields into a new FollowListInfo
 * and appends it to the data list.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.net.result.BaseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListResult extends BaseResult{
  /**
   * Starts empty, so readers get an empty list rather than null when nothing is parsed; each
   * parseData call appends to it instead of replacing it.
   */
  public ArrayList<FollowListInfo> data = new ArrayList<>();
  public boolean success;

  @Override
  public void parseData(JSONObject response) {
    // optJSONArray gives null when the key is missing or is not an array, and the check below then
    // leaves data unchanged.
    JSONArray jsonArray = response.optJSONArray("data");
    if(jsonArray!=null && jsonArray.length()>0) {
      for(int i=0;i<jsonArray.length();i++){
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        FollowListInfo followListInfo = new FollowListInfo();
        // Each org.json opt getter falls back to 0, false or an empty string when its key is
        // absent, so a missing field does not throw.
        followListInfo.seqId = jsonObject.optLong("seqId");
        followListInfo.id = jsonObject.optLong("id");
        followListInfo.tbUserId = jsonObject.optLong("tbUserId");
        followListInfo.tjNick = jsonObject.optString("tjNick");
        followListInfo.logoUrl = jsonObject.optString("logoUrl");
        followListInfo.userType = jsonObject.optInt("userType");
        followListInfo.status = jsonObject.optInt("status");
        followListInfo.isFollow = jsonObject.optBoolean("isFollow");
        followListInfo.userInfo = jsonObject.optString("userInfo");
        followListInfo.likeCount = jsonObject.optLong("likeCount");
        followListInfo.isNewUser = jsonObject.optBoolean("isNewUser");
        followListInfo.countFans = jsonObject.optLong("countFans");
        data.add(followListInfo);
      }
    }
  }
}
