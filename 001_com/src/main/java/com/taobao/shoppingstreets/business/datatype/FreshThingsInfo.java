/*
 * Serializable item of the fresh-things feed. It holds ids, long timestamps, text, link and
 * picture data, counters, the author, comments and a POI. A copy constructor rebuilds an item from
 * another. equals and hashCode combine identity fields with the like, comment and view counters
 * and the like flag, so any change to those makes an item unequal to an earlier copy.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.photo.model.PictureDao;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.business.datatype.CommentInfo;

public class FreshThingsInfo implements Serializable {
    public long    id;          //主键ID
    public long    localId;	    //feed本地、发现页面由客户端生成的。单条动态内部id
    public long    tbUserId;    //发起者userId
    public long    mallId;       //商城Id
    public long    gmtCreate;    //创建时间
    public long    gmtModified;  //修改时间
    public boolean top;          //判断是否置顶
    public int    status;        // 状态
    public UserInfo  userDO;     //用户信息
    public String    atInfo;//@的信息
    public String    feedDesc;  //活动描述，Feed描述信息
    public String    topic;     //topic
    public String    when;      //时间，以小时、天为单位；

    public List<CommentInfo> commentDOs;

    public String    pic;       //图片
    public String    picture;   //大图
    public List<PictureDao>  pictureDOs;
    public String    linkedPic; //链接图标
    public String    linkedUrl; //链接地址
    public String    linkedText;//链接文案
    /**
     * Starts at -1, which differs from both PROMOTION_COUPON 0 and PROMOTION_ACTIVITY 1, so the
     * starting value cannot be mistaken for a coupon.
     */
    public int promotions = -1;
    public GroupIdentifier groupIdentifier;
    public OperationFeed   operationFeed;
    public int             tagType;
    public int             tagId;
    public int likeCount;   //点赞数，缓存,不含假赞
    public int commentCount;//评论数
    public int viewCount;   //浏览量
    public boolean   isLike;//我是否喜欢此文了
    public int   freshType;      //活动类型:{1:"普通类型", 2:"有图",3:"含二维码"}
    public MallPoiInfo poiInfo; //Poi点信息
    public long lastId;

    /**
     * Constant values for promotions and freshType; PIC_FRESH_TYPE 2 matches the picture type
     * listed in the freshType comment.
     */
    public static final int PROMOTION_COUPON = 0;       //优惠券
    public static final int PROMOTION_ACTIVITY = 1;     //活动
    public static final int PIC_FRESH_TYPE = 2;         //晒图活动


    /**
     * Copies field by field, so lists, the user, the POI and picture data are shared references
     * rather than copies. groupIdentifier, operationFeed and tagType are not copied and keep their
     * defaults. A null argument throws NullPointerException on the first read.
     */
    public FreshThingsInfo(FreshThingsInfo freshInfo){
        this.atInfo=freshInfo.atInfo;
        this.commentCount=freshInfo.commentCount;
        this.commentDOs=freshInfo.commentDOs;
        this.feedDesc=freshInfo.feedDesc;
        this.freshType=freshInfo.freshType;
        this.gmtCreate=freshInfo.gmtCreate;
        this.gmtModified=freshInfo.gmtModified;
        this.id=freshInfo.id;
        this.isLike=freshInfo.isLike;
        this.lastId=freshInfo.lastId;
        this.likeCount=freshInfo.likeCount;
        this.linkedPic=freshInfo.linkedPic;
        this.linkedText=freshInfo.linkedText;
        this.linkedUrl=freshInfo.linkedUrl;
        this.localId=freshInfo.localId;
        this.mallId=freshInfo.mallId;
        this.pic=freshInfo.pic;
        this.picture=freshInfo.picture;
        this.pictureDOs=freshInfo.pictureDOs;
        this.poiInfo=freshInfo.poiInfo;
        this.status=freshInfo.status;
        this.tagId=freshInfo.tagId;
        this.tbUserId=freshInfo.tbUserId;
        this.top=freshInfo.top;
        this.topLabel=freshInfo.topLabel;
        this.topic=freshInfo.topic;
        this.userDO=freshInfo.userDO;
        this.viewCount=freshInfo.viewCount;
        this.when=freshInfo.when;
        this.promotions=freshInfo.promotions;

    }
    public FreshThingsInfo(){

    }
    /**
     * Declared after the constructors but still an ordinary field, and the copy constructor copies
     * it.
     */
    public String    topLabel;  //置顶字段

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FreshThingsInfo)) return false;

        FreshThingsInfo thingsInfo = (FreshThingsInfo) o;

        // Compares id, tbUserId, gmtCreate, the three counters and isLike, then feedDesc. Example:
        // the same id and text with likeCount 3 versus 4 are unequal.
        if (this.id != thingsInfo.id) return false;
        if (this.tbUserId != thingsInfo.tbUserId) return false;
        if (this.gmtCreate != thingsInfo.gmtCreate) return false;
        if (this.likeCount != thingsInfo.likeCount) return false;
        if (this.commentCount != thingsInfo.commentCount) return false;
        if (this.viewCount != thingsInfo.viewCount) return false;
        if (this.isLike != thingsInfo.isLike) return false;
        // Two null descriptions match; a null one and a non-null one do not.
        return !(feedDesc != null ? !feedDesc.equals(thingsInfo.feedDesc) : thingsInfo.feedDesc != null);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, with a null feedDesc hashing to 0. Because the
        // counters take part, changing likeCount while the item is in a HashSet or is a HashMap
        // key leaves it unfindable there.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (tbUserId ^ (tbUserId >>> 32));
        result = 31 * result + (int) (gmtCreate ^ (gmtCreate >>> 32));
        result = 31 * result + (feedDesc != null ? feedDesc.hashCode() : 0);
        result = 31 * result + likeCount;
        result = 31 * result + commentCount;
        result = 31 * result + viewCount;
        result = 31 * result + (isLike ? 1 : 0);
        return result;
    }

    /**
     * Pair of tag type and tag id; being static, it needs no enclosing item.
     */
    public final static class GroupIdentifier implements Serializable {
        public int tagType;
        public int tagId;
    }
    /**
     * Picture URL, schema and notice strings for an operational entry; the explicit empty
     * constructor adds nothing beyond the default one.
     */
    public final static class OperationFeed implements Serializable {
        public OperationFeed()
        {
        }

        public String picUrl;
        public String schema;
        public String notice;
    }
}
