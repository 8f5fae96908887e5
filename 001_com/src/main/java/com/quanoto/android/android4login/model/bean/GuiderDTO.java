/*
 * Guider profile with numeric and boolean typed fields, a nested rating and a list of honors. Each
 * of the three types has a toString for readable text and a toJsonString for JSON output.
 * toJsonString nests the children as JSON-encoded strings rather than objects, so a reader has to
 * parse the outer text and then each nested string. UserInfoResponse.guider holds this type.
 */
package com.quanoto.android.android4login.model.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class GuiderDTO {

    public long userId;
    public String guiderId;
    public String name;
    public String nickName;
    public String userInfo;
    public String logoUrl;
    public int userType;
    public long storeId;
    public String storeName;
    public String mallId;
    public String mallName;
    public boolean working;
    public boolean notIntimeGuider;
    /**
     * An int here, whereas the same-named field in AccountInfoModel.GuiderInfo is a String.
     */
    public int tempGuider;
    public RatingVO rating;
    public List<HonorVO> honors;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("userId=").append(userId);
        sb.append(", guiderId='").append(guiderId).append('\'');
        sb.append(", tempGuider=").append(tempGuider);
        sb.append(", name='").append(name).append('\'');
        sb.append(", nickName='").append(nickName).append('\'');
        sb.append(", userInfo='").append(userInfo).append('\'');
        sb.append(", logoUrl='").append(logoUrl).append('\'');
        sb.append(", userType=").append(userType);
        sb.append(", storeId=").append(storeId);
        sb.append(", storeName='").append(storeName).append('\'');
        sb.append(", mallId='").append(mallId).append('\'');
        sb.append(", mallName='").append(mallName).append('\'');
        sb.append(", working=").append(working);
        sb.append(", notIntimeGuider=").append(notIntimeGuider);
        // A null rating prints as null, and a non-null one as its own brace-wrapped text.
        sb.append(", rating=").append(rating == null ? "null" : rating.toString());
        sb.append(", honors=").append(honors != null ? honors.toString() : "null");
        sb.append('}');

        return sb.toString();
    }

    /**
     * Builds the object field by field in the same order as toString. The rating key is always
     * present, but the honors key is added only when the list is non-null.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("userId", userId);
        jsonObject.put("guiderId", guiderId);
        jsonObject.put("tempGuider", tempGuider);
        jsonObject.put("name", name);
        jsonObject.put("nickName", nickName);
        jsonObject.put("userInfo", userInfo);
        jsonObject.put("logoUrl", logoUrl);
        jsonObject.put("userType", userType);
        jsonObject.put("storeId", storeId);
        jsonObject.put("storeName", storeName);
        jsonObject.put("mallId", mallId);
        jsonObject.put("mallName", mallName);
        jsonObject.put("working", working);
        jsonObject.put("notIntimeGuider", notIntimeGuider);
        // A null rating becomes the four-letter string "null", not JSON null. A non-null rating
        // becomes a string holding its JSON, so the output looks like
        // "rating":"{\"rating\":3,...}" with the inner quotes escaped.
        jsonObject.put("rating", rating == null ? "null" : rating.toJsonString());
        if (honors != null) {
            JSONArray jsonArray = new JSONArray();
            for (HonorVO honorVO : honors) {
                // Each honor is added as its JSON text, not as an object. A null element in the
                // list throws a NullPointerException here.
                jsonArray.add(honorVO.toJsonString());
            }
            // An empty honors list still yields "honors":[].
            jsonObject.put("honors", jsonArray);
        }

        return jsonObject.toJSONString();
    }

    /**
     * Rating details shown for a guider. showRating controls display according to the comment
     * below, and both output methods include it.
     */
    public static class RatingVO {

        public int rating;
        public String ratingDate;
        public String ratingName;
        public String iconUrl;
        public String miniIconUrl;
        public String desc;

        // true-展示， false-不展示
        public boolean showRating;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("{");
            sb.append("rating=").append(rating);
            sb.append(", ratingDate='").append(ratingDate).append('\'');
            sb.append(", ratingName='").append(ratingName).append('\'');
            sb.append(", iconUrl='").append(iconUrl).append('\'');
            sb.append(", miniIconUrl='").append(miniIconUrl).append('\'');
            sb.append(", desc='").append(desc).append('\'');
            sb.append(", showRating=").append(showRating);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Same seven fields as toString, with the field names used as keys.
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rating", rating);
            jsonObject.put("ratingDate", ratingDate);
            jsonObject.put("ratingName", ratingName);
            jsonObject.put("iconUrl", iconUrl);
            jsonObject.put("miniIconUrl", miniIconUrl);
            jsonObject.put("desc", desc);
            jsonObject.put("showRating", showRating);
            return jsonObject.toJSONString();
        }
    }

    /**
     * One honor entry. Its output methods list the same six fields in the same order.
     */
    public static class HonorVO {

        public int honor;
        public String honorName;
        public String iconUrl;
        public String miniIconUrl;
        public String desc;
        public String ratingDate;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("{");
            sb.append("honor=").append(honor);
            sb.append(", honorName='").append(honorName).append('\'');
            sb.append(", iconUrl='").append(iconUrl).append('\'');
            sb.append(", miniIconUrl='").append(miniIconUrl).append('\'');
            sb.append(", desc='").append(desc).append('\'');
            sb.append(", ratingDate='").append(ratingDate).append("\'");
            sb.append('}');
            return sb.toString();
        }

        /**
         * Called once per element by GuiderDTO.toJsonString, which stores the returned text as a
         * string element of the honors array.
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("honor", honor);
            jsonObject.put("honorName", honorName);
            jsonObject.put("iconUrl", iconUrl);
            jsonObject.put("miniIconUrl", miniIconUrl);
            jsonObject.put("desc", desc);
            jsonObject.put("ratingDate", ratingDate);
            return jsonObject.toJSONString();
        }
    }
}
