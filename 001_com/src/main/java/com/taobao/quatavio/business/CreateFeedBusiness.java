/*
 * Builds a feed post from a CreateFeedParam, serializes it to JSON with fastjson, and sends it as
 * the request's single feed field. doCreateFeed sends text, picture, user and tags.
 * doCreateFreshNewsFeed also sets the feed type, mall, at-info, an optional location id and an
 * optional promotion. CreateFeedBusinessListener reports the outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.shoppingstreets.business.datatype.CreateFeedParam;
import com.taobao.quatavio.business.datatype.TagInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateFeedBusiness extends MTopBusiness {
    public static final String TAG = "CreateFeedBusiness";

    /**
     * One tag as it appears in the serialized feed. An id that was not copied keeps Java's default
     * of 0.
     */
    public static class TagVO implements Serializable{
        public int tagType;
        public long tagId;
        public long outId;
        public String tagName;
    }


    public static class Promotion implements Serializable{
        public String id;
        public int promotionType;
        public Promotion(String id,int promotionType) {
            this.id = id;
            this.promotionType = promotionType;
        }
    }

    /**
     * Its public fields become the keys of the JSON string placed in the request.
     */
    public static class Feed implements Serializable{
        public String info;
        public String pic;
        public String userId;
        public List<TagVO> tag;
        public Boolean checkTalent;
        public String feedType;

        public String mallId;

        public String atInfo;
        public String gdFId;
        public List<Promotion> promotions;
    }

    public CreateFeedBusiness(Handler handler, Context context) {
        super(false, true, new CreateFeedBusinessListener(handler, context));
    }

    public void doCreateFeed(CreateFeedParam param){
        MtopCreateFeedRequest request = new MtopCreateFeedRequest();
        ArrayList<TagInfo> tag = param.tag;
        Feed feed = new Feed();
        feed.userId = param.userId;
        feed.info = param.info;
        feed.checkTalent = true;
        feed.pic = param.pic;
        // A null or empty tag list leaves feed.tag null rather than an empty list.
        if (tag != null && tag.size() > 0) {
            feed.tag = new ArrayList<>();
            for (int i = 0; i < tag.size(); i++) {
                TagInfo tagInfo = tag.get(i);
                TagVO tagVO = new TagVO();
                tagVO.tagType = tagInfo.tagType;
                // -1 in TagInfo marks an unset id; it is not copied, so a tag with tagId -1 is
                // sent with tagId 0.
                if (tagInfo.tagId != -1) {
                    tagVO.tagId = tagInfo.tagId;
                }
                if (tagInfo.outId != -1) {
                    tagVO.outId = tagInfo.outId;
                }
                tagVO.tagName = tagInfo.tagName;
                feed.tag.add(tagVO);
            }

        }
        request.feed = JSON.toJSONString(feed);
        startRequest(request, MtopCreateFeedResponse.class);
    }

    public void doCreateFreshNewsFeed(CreateFeedParam param){
        MtopCreateFeedRequest request = new MtopCreateFeedRequest();
        ArrayList<TagInfo> tag = param.tag;
        Feed feed = new Feed();
        feed.userId = param.userId;
        feed.info = param.info;
        feed.checkTalent = true;
        feed.pic = param.pic;
        // Unlike doCreateFeed, this also sets feedType "1", the mall id as a string, and atInfo.
        feed.feedType = "1";
        feed.mallId = String.valueOf(param.mallId);
        feed.atInfo = param.atInfo;
        // gdFId is set only for a non-empty location id; otherwise it stays null.
        if (!TextUtils.isEmpty(param.gdPoiId)) {
            feed.gdFId = param.gdPoiId;
        }
        if (tag != null && tag.size() > 0) {
            feed.tag = new ArrayList<>();
            for (int i = 0; i < tag.size(); i++) {
                TagInfo tagInfo = tag.get(i);
                TagVO tagVO = new TagVO();
                tagVO.tagType = tagInfo.tagType;
                if (tagInfo.tagId != -1) {
                    tagVO.tagId = tagInfo.tagId;
                }
                if (tagInfo.outId != -1) {
                    tagVO.outId = tagInfo.outId;
                }
                tagVO.tagName = tagInfo.tagName;
                feed.tag.add(tagVO);
            }

        }

        // A non-null param.id adds exactly one promotion, paired with param.promotionType;
        // otherwise promotions stays null.
        if (param.id != null) {
            ArrayList<Promotion> promotions = new ArrayList<>();
            promotions.add(new Promotion(param.id,param.promotionType));
            feed.promotions = promotions;
        }

        request.feed = JSON.toJSONString(feed);
        startRequest(request, MtopCreateFeedResponse.class);
    }
}
