/*
 * Parses the JSON that configures the authorization page into public fields that RoleAuthActivity
 * reads directly. A null object leaves every field null; otherwise each string is read with
 * optString, so a missing key yields an empty string rather than null.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.roleauth;

import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleAuthPageData {

    private final static String TAG = "[RoleAuthPageData.java]";

    public String accountInfo;
    public String authCustomTitle;
    public String logoUrl;
    public String alipayLogoUrl;
    public String middleLogoUrl;
    public String authOptionTitle;
    public String[] authTextList;
    public String optionLink;

    public String optionName;

    public RoleAuthPageData(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        try {

            LogUtils.debug(TAG, "[RoleAuthPageData] jsonObject = " + jsonObject);
            logoUrl = jsonObject.optString("logoUrl");
            alipayLogoUrl = jsonObject.optString("alipayLogoUrl");
            middleLogoUrl = jsonObject.optString("middleLogoUrl");

            accountInfo = jsonObject.optString("accountInfo");

            authCustomTitle = jsonObject.optString("authCustomTitle");

            authOptionTitle = jsonObject.optString("authOptionTitle");

            optionName = jsonObject.optString("optionName");
            optionLink = jsonObject.optString("optionLink");

            // authTextList stays null when the key is absent or not an array, which the activity
            // treats as no items; an empty array gives a zero-length list.
            JSONArray authTextListJson = jsonObject.optJSONArray("authTextList");

            if (authTextListJson != null) {
                authTextList = new String[authTextListJson.length()];
                for (int i = 0; i < authTextListJson.length(); i++) {
                    // optString per index keeps a non-string element from throwing; numbers and
                    // booleans come through as their text form.
                    authTextList[i] = authTextListJson.optString(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Used for debug logging; the list is printed with Arrays.toString, which shows null when
        // no list was parsed.
        return "RoleAuthPageData{" +
                "accountInfo='" + accountInfo + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", alipayLogoUrl='" + alipayLogoUrl + '\'' +
                ", middleLogoUrl='" + middleLogoUrl + '\'' +
                ", authCustomTitle='" + authCustomTitle + '\'' +
                ", authOptionTitle='" + authOptionTitle + '\'' +
                ", authTextList=" + Arrays.toString(authTextList) +
                ", optionLink='" + optionLink + '\'' +
                '}';
    }
}
