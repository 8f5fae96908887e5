/*
 * Models a feed comment with its nested replies. newInstanceFake turns a reply into a CommentInfo
 * marked as a reply. equals and hashCode both use id, feedId and the comment text, so the two stay
 * consistent for hash-based collections.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论
 */
public class CommentInfo implements Serializable {

    public long id;
    public long tbUserId;
    public boolean commentReply;//true 是楼中楼的回复, false 则是评论
    public long fromUserId;
    public long toUserId;
    public String comment;//评论内容
    public String atInfo;//用逗号相隔的 @用户id表
    public long replyId;//回复的评论id
    public String when;//创建时间
    public String gmtCreate;
    public String gmtModified;
    public UserInfo tjUserDO;
    public UserInfo toUserDO;
    public long feedId;
    public int status;//评论状态：0，表示正常；1，表示已删除
    public ArrayList<ReplyInfo> replies;//该评论的回复列表

    /**
     * Copies the reply's ids, text and timestamps. replyId is set to the reply's own id, and both
     * user objects are fresh UserInfo instances holding only a nickname. status, tbUserId and
     * replies keep their defaults.
     */
    public static CommentInfo newInstanceFake(ReplyInfo reply) {
        CommentInfo r = new CommentInfo();
        r.id = reply.id;
        r.feedId = reply.feedId;
        r.fromUserId = reply.fromUserId;
        r.toUserId = reply.toUserId;
        r.replyId = reply.id;
        r.gmtCreate = reply.gmtCreate;
        r.gmtModified = reply.gmtModified;
        r.comment = reply.comment;
        r.when = reply.when;
        r.tjUserDO = new UserInfo();
        r.tjUserDO.tjNick = reply.fromUserNick;
        r.toUserDO = new UserInfo();
        r.toUserDO.tjNick = reply.toUserNick;
        r.commentReply = true;
        r.atInfo = reply.atInfo;
        return r;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof CommentInfo) {
            CommentInfo comment = (CommentInfo) object;
            // Calls equals on this.comment, so a null comment throws NullPointerException when
            // compared with another CommentInfo that is not the same object.
            return this.id == comment.id && this.feedId == comment.feedId && this.comment.equals(comment.comment);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits the way Long.hashCode does. For example, id 5 and
        // feedId 2 give 5, then 31*5+2 = 157, then 31*157 + comment.hashCode(). A null comment
        // throws here too.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int)(feedId ^ (feedId >>> 32));
        result = 31 * result + comment.hashCode();
        return result;
    }

    public static class ReplyInfo implements Serializable {
        public long id;
        public long fromUserId;
        public long toUserId;
        public String comment;//评论内容
        public String atInfo;//用逗号相隔的 @用户id表
        public String when;//创建时间
        public String gmtCreate;
        public String gmtModified;
        public String fromUserNick;
        public String toUserNick;
        public long feedId;
    }
}
