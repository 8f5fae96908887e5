/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

/** A user's profile. */
public class V2TIMUserFullInfo {
    private final String userID;
    private final String nickName;
    private final String faceUrl;

    public V2TIMUserFullInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
