/*
 * Data for one shopping guide, with a nested rating and a list of honors, plus two ways to turn it
 * into text. toString gives a readable brace-delimited dump. toJsonString builds a fastjson
 * object. Both reach RatingVO and HonorVO through those classes' matching methods.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class GuiderDTO {

    public long userId;
    public String guiderId;
    public int tempGuider;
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
    public RatingVO rating;
    public List<HonorVO> honors;

    /**
     * A null rating or honors list prints as the word null instead of throwing. honors uses the
     * list's own toString, which calls each HonorVO.toString.
     */
    @Override
    public String toString() {
        return "{" +
                "userId=" + userId +
                ", guiderId='" + guiderId + '\'' +
                ", tempGuider=" + tempGuider +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", userType=" + userType +
                ", storeId=" + storeId +
                ", storeName='" + storeName + '\'' +
                ", mallId='" + mallId + '\'' +
                ", mallName='" + mallName + '\'' +
                ", working=" + working +
                ", notIntimeGuider=" + notIntimeGuider +
                ", rating=" + (rating == null ? "null" : rating.toString()) +
                ", honors=" + (honors == null ? "null" : honors.toString()) +
                '}';
    }

    public String toJsonString() {
        // Keys match the field names one to one, so a reader can map them back by name.
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("guiderId", guiderId);
        json.put("tempGuider", tempGuider);
        json.put("name", name);
        json.put("nickName", nickName);
        json.put("userInfo", userInfo);
        json.put("logoUrl", logoUrl);
        json.put("userType", userType);
        json.put("storeId", storeId);
        json.put("storeName", storeName);
        json.put("mallId", mallId);
        json.put("mallName", mallName);
        json.put("working", working);
        json.put("notIntimeGuider", notIntimeGuider);
        // Nested values are written as strings, not objects. rating becomes the JSON text from
        // RatingVO.toJsonString, or the literal string "null" when it is absent. Readers must
        // parse that string a second time.
        json.put("rating", rating == null ? "null" : rating.toJsonString());
        // Unlike rating, a null honors list leaves the key out entirely; otherwise each honor
        // becomes one JSON string element of the array.
        if (honors != null) {
            JSONArray array = new JSONArray();
            for (HonorVO honorVO : honors) {
                array.add(honorVO.toJsonString());
            }
            json.put("honors", array);
        }
        return json.toJSONString();
    }

    /**
     * Rating badge of a guide, with a public no-argument constructor. toString and toJsonString
     * cover the same seven fields.
     */
    public static class RatingVO {

        public int rating;
        public String ratingDate;
        public String ratingName;
        public String iconUrl;
        public String miniIconUrl;
        public String desc;
        public boolean showRating;

        public RatingVO() {
        }

        @Override
        public String toString() {
            return "{" +
                    "rating=" + rating +
                    ", ratingDate='" + ratingDate + '\'' +
                    ", ratingName='" + ratingName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", miniIconUrl='" + miniIconUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showRating=" + showRating +
                    '}';
        }

        /**
         * Returns flat JSON text, which GuiderDTO embeds as a string value under "rating".
         */
        public String toJsonString() {
            JSONObject json = new JSONObject();
            json.put("rating", rating);
            json.put("ratingDate", ratingDate);
            json.put("ratingName", ratingName);
            json.put("iconUrl", iconUrl);
            json.put("miniIconUrl", miniIconUrl);
            json.put("desc", desc);
            json.put("showRating", showRating);
            return json.toJSONString();
        }
    }

    /**
     * One honor badge. Its toJsonString output becomes one string element of the "honors" array.
     */
    public static class HonorVO {

        public int honor;
        public String honorName;
        public String iconUrl;
        public String miniIconUrl;
        public String desc;
        public String ratingDate;

        public HonorVO() {
        }


        @Override
        public String toString() {
            // Called once per element when GuiderDTO.toString prints the honors list.
            return "{" +
                    "honor=" + honor +
                    ", honorName='" + honorName + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", miniIconUrl='" + miniIconUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", ratingDate='" + ratingDate + '\'' +
                    '}';
        }

        /**
         * Writes each value under the field's own name, mirroring toString.
         */
        public String toJsonString() {
            JSONObject json = new JSONObject();
            json.put("honor", honor);
            json.put("honorName", honorName);
            json.put("iconUrl", iconUrl);
            json.put("miniIconUrl", miniIconUrl);
            json.put("desc", desc);
            json.put("ratingDate", ratingDate);
            return json.toJSONString();
        }
    }
}
