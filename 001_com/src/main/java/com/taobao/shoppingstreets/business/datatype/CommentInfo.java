/*
 * Serializable model of a comment on a feed, holding author and target user info and a list of
 * replies. newInstanceFake lifts a ReplyInfo into a CommentInfo so a reply can be handled like a
 * comment. equals and hashCode identify a comment by id, feedId and comment text together.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentInfo implements Serializable{
    public long      id;                //主键ID
    public long      feedId;            //所属淘街拍Feed信息
    public long      fromUserId;        //评论者用户信息
    public long      toUserId;        //回复对象用户模型,可空
    public long      replyId;        //如果是回复一条评论, attachCommentId即为原评论ID
    public String    gmtCreate;        //创建时间
    public String    gmtModified;    //修改时间
    public String    comment;        //评论内容
    public String atInfo;//@的信息
    public String    when;            //评论时间，以几小时前、几天前展现
    public UserInfo  tjUserDO;        //用户信息
    public long      tbUserId;
    public int       status;
    public ArrayList<ReplyInfo> replies;
    public UserInfo  toUserDO;
    public boolean  commentReply; //当前评论是否回复过
    /**
     * Copies the reply's ids, times, text and at-info, and sets replyId to the reply's own id. It
     * wraps the two nicknames in new UserInfo objects and marks commentReply true; tbUserId,
     * status and replies keep their defaults.
     */
    public static CommentInfo newInstanceFake(ReplyInfo replyInfo) {
        CommentInfo ci = new CommentInfo();
        ci.id = replyInfo.id;
        ci.feedId = replyInfo.feedId;
        ci.fromUserId = replyInfo.fromUserId;
        ci.toUserId = replyInfo.toUserId;
        ci.replyId = replyInfo.id;
        ci.gmtCreate = replyInfo.gmtCreate;
        ci.gmtModified = replyInfo.gmtModified;
        ci.comment = replyInfo.comment;
        ci.when = replyInfo.when;

        ci.tjUserDO = new UserInfo();
        ci.tjUserDO.tjNick = replyInfo.fromUserNick;

        ci.toUserDO = new UserInfo();
        ci.toUserDO.tjNick = replyInfo.toUserNick;

        ci.commentReply = true;
        ci.atInfo = replyInfo.atInfo;
        return  ci;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommentInfo)) return false;

        CommentInfo that = (CommentInfo) o;

        // Two comments match only when id, feedId and text all agree; the same id with different
        // text counts as a different comment.
        if (this.id != that.id) return false;
        if (this.feedId != that.feedId) return false;
        return this.comment.equals(that.comment);
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its two halves, then combines the three fields
        // equals compares with factor 31. Example: id 1 and feedId 2 give 1, then 31*1+2=33, then
        // 33*31 plus the text hash.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (feedId ^ (feedId >>> 32));
        result = 31 * result + comment.hashCode();
        return result;
    }

    /**
     * Flat reply record in which user nicknames arrive as plain strings rather than UserInfo
     * objects.
     */
    public static class ReplyInfo implements Serializable{
        public long      id;                //主键ID
        public long      feedId;            //所属淘街拍Feed信息
        public long      fromUserId;        //评论者用户信息
        public long      toUserId;        //回复对象用户模型,可空
        public String    gmtCreate;        //创建时间
        public String    gmtModified;    //修改时间
        public String    comment;        //评论内容
        public String    when;            //评论时间，以几小时前、几天前展现
        public String atInfo;//@的信息
        public String    fromUserNick;
        public String    toUserNick;
    }
}
