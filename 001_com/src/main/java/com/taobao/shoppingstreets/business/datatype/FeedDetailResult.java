/*
 * Serializable feed-detail reply: a success flag and error code, the feed itself, its comments,
 * the users who liked it, and related POI entries. The comment and user types come from the
 * quatavio datatype package, not this one.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.CommentInfo;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.quatavio.business.datatype.UserInfo;

public class FeedDetailResult implements Serializable{
        public boolean success;
        public FeedInfo feed ; //Feed实体
        public ArrayList<CommentInfo> comments;
        public ArrayList<UserInfo> whoLikeFeed;
        public ArrayList<ShopListPoiInfo> poiInfos;
        public String errorCode;
}
