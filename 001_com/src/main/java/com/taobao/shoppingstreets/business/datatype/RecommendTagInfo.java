/*
 * Serializable recommended-topic entry: feed picture URLs as strings, a main picture, and the
 * topic's tag record.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendTagInfo implements Serializable{
    public ArrayList<String>    feedPictures;//server传的是String
    public String               mainPicture;
    public TagDo                tagDO;

    /**
     * TagDo is an inner, non-static class, so creating one needs an enclosing RecommendTagInfo. It
     * carries tag ids, name, status, type, counts and the user's like state.
     */
    public class TagDo implements Serializable{
        public long id;        //主键ID
        public long cityId;    //城市Id
        public long tagId;
        public String tagName;
        public int    status;
        public int tagType;    //1活动，2普通标签,3天使词，4：魔法词，魔法词需要跳转活动，天使词或者活动词跳转话题。
        public int feedCount;  //带有该tag的Feed总数
        public int likeCount;   //点赞数，非假赞
        public int countFlag;	//0-正常展现赞，1-假赞
        public String gmtCreate;
        public String gmtModified;
        public boolean isLike; //当前用户对该话题的关注状态
    }
}
