/*
 * One liked feed with its stats, tag list and author. The two nested types are non-static inner
 * classes, so each instance is tied to an enclosing LikeFeedListInfo.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeFeedListInfo implements Serializable {
    public int status;
    public long localId;
    public ArrayList<TjTagDoList> tjTagDoList;
    public String pic;
    public int viewCount;
    public long id;
    public int likeCount;
    public TjUserDo tjUserDo;
    public long seqId;
    public String url;
    public long tbUserId;
    public String feedDesc;
    public int commentCount;


    /**
     * Author of the feed. As an inner class it holds a reference to its outer object, which Java
     * serialization writes out along with it.
     */
    class TjUserDo implements Serializable{
        public String cityCode;
        public long tbUserId;
        public String userInfo;
        public long id;
        public int userType;
        public String tjNick;
        public int status;
        public int sex;
        public String logoUrl;
        public boolean isFollow;
        public boolean isNewUser;
    }

    /**
     * One tag on the feed, with its counts and like state.
     */
    class TjTagDoList implements Serializable{

        public int countFlag;
        public int tagType;
        public int status;
        public String tagName;
        public int likeCount;
        public int feedCount;
        public boolean isLike;
        public long id;
        public long outId;
        public String tagDesc;
    }
}
