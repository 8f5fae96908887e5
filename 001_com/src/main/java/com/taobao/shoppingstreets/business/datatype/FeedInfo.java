/*
 * Serializable feed record with ids, timestamps kept as strings, images, text, counters, flags,
 * owner info, tags and an optional coupon. toString lists each field except url and labels tagDOs
 * as tjTagDOList.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.business.datatype.TagInfo;

public class FeedInfo implements Serializable{
    public long     id;          //主键ID
    public long     seqId;		//REFERENCES feed(id)
    public long     localId;	//feed本地、发现页面由客户端生成的。单条动态内部id
    public long     tbUserId;    //发起者userId
    public String   gmtCreate;   //创建时间
    public String   gmtModified; //修改时间
    public String   when;        //时间，以小时、天为单位；
    public String   pic;         //图片
    public String   picture;     //大图
    public String   feedDesc;    //活动描述，Feed描述信息
    public String   sortKey;     //排序字段
    public int      status;      //状态
    public int likeCount;  //点赞数，缓存,不含假赞
    public int      commentCount;//评论数
    public int      viewCount;   //浏览量
    public int 		countFlag;	//0-正常展现赞，1-假赞
    public boolean   isQuan;      //是否有券
    public boolean  isHot;       //是否热门
    public boolean  isLike;      //我是否喜欢此文了
    public long     mallStoreOutId;    //门店服务的外部业务id;
    public int      mallStoreType; //门店类型(1:商圈，2:积分点)
    public UserInfo  tjUserDO;    //用户信息
    public ArrayList<TagInfo>  tagDOs;
    public QuanInfo quan;
    public String url;  //分享的url地址

    /**
     * QuanInfo is an inner, non-static class, so each instance is tied to an enclosing FeedInfo.
     * It pairs a coupon with its remaining count.
     */
    public class QuanInfo implements Serializable{
        public CouponInfo quanInfo;
        public int remainingCount;
    }


    @Override
    public String toString() {
        // Nested objects print through their own toString, and a null string prints as null inside
        // the quotes, for example pic='null'.
        return "FeedInfo{" +
                "id=" + id +
                ", seqId=" + seqId +
                ", localId=" + localId +
                ", tbUserId=" + tbUserId +
                ", gmtCreate='" + gmtCreate + '\'' +
                ", gmtModified='" + gmtModified + '\'' +
                ", when='" + when + '\'' +
                ", pic='" + pic + '\'' +
                ", picture='" + picture + '\'' +
                ", feedDesc='" + feedDesc + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", status=" + status +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", viewCount=" + viewCount +
                ", countFlag=" + countFlag +
                ", isQuan=" + isQuan +
                ", isHot=" + isHot +
                ", isLike=" + isLike +
                ", mallStoreOutId=" + mallStoreOutId +
                ", mallStoreType=" + mallStoreType +
                ", tjUserDO=" + tjUserDO +
                ", tjTagDOList=" + tagDOs +
                ", quan=" + quan +
                '}';
    }
}
