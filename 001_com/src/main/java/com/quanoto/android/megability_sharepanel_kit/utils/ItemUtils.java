/*
 * Pulls content.itemId out of the panel's percent-encoded imgContent JSON and returns an empty
 * string when imgContent is empty or cannot be parsed, or when the key is missing.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;

import org.json.JSONObject;

public class ItemUtils {

    public static String getItemId(SharePannelOpenParams params) {
        String itemId = "";
        // params itself must be non-null, because this read sits outside the try.
        if (!TextUtils.isEmpty(params.imgContent)) {
            try {
                String data = Uri.decode(params.imgContent);
                JSONObject jsonObject = new JSONObject(data);
                // isNull is true both for a missing key and for an explicit JSON null.
                if (!jsonObject.isNull("content")) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    if (!content.isNull("itemId")) {
                        itemId = content.getString("itemId");
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return itemId;
    }

}
