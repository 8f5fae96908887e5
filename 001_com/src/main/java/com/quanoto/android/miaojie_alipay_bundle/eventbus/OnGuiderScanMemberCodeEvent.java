/*
 * Parses a JSON string once, in the constructor, into seven string fields. Read-only getters
 * expose the fields, and two checks build on them: isFollow and isValid. A parse failure is caught
 * rather than thrown, so bad input gives an event whose fields are null and which fails isValid.
 */
package com.quanoto.android.miaojie_alipay_bundle.eventbus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class OnGuiderScanMemberCodeEvent {
    private String name;
    private String intimeWorkNo;
    private String aliWorkNo;
    private String operatorUserId;
    private String profilePhoto;
    private String description;
    private String followStatus;

    /**
     * Any exception thrown while parsing or reading keys is caught and printed, so every field not
     * yet assigned stays null.
     */
    public OnGuiderScanMemberCodeEvent(String read) {
        try {
            JSONObject jsonObject = JSON.parseObject(read);
            name = jsonObject.getString("name");
            intimeWorkNo = jsonObject.getString("intimeWorkNo");
            aliWorkNo = jsonObject.getString("aliWorkNo");
            operatorUserId = jsonObject.getString("operatorUserId");
            profilePhoto = jsonObject.getString("profilePhoto");
            description = jsonObject.getString("description");
            followStatus = jsonObject.getString("followStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getIntimeWorkNo() {
        return intimeWorkNo;
    }

    public String getAliWorkNo() {
        return aliWorkNo;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only the string "1" counts as followed, ignoring case. A null or any other status returns
     * false.
     */
    public boolean isFollow() {
        return "1".equalsIgnoreCase(followStatus);
    }

    /**
     * Only four of the seven fields are checked. intimeWorkNo, aliWorkNo and profilePhoto may
     * still be null on a valid event.
     */
    public boolean isValid() {
        return name != null
                && followStatus != null
                && description != null
                && operatorUserId != null;
    }
}
