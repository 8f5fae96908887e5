/*
 * Serializable request for posting a comment on a feed: the target feed and its owner, an optional
 * comment being replied to, the text, the mention info, and the commenting and commented user ids.
 * isReply is an int flag, not a boolean.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ReportCommentParam implements Serializable {
    /**
     * 被评论信息的feedId
     */
    public long feedId;

    /**
     * 被评论信息的feed作者userId
     */
    public long feedOwnerUserId;

    /**
     * 回复的评论id
     */
    public long attach_comment_id;

    /**
     * 是否为回复
     */
    public int isReply;

    /**
     * 评论内容
     */
    public String comment;

    /**
     * @ 某人 的信息
     */
    public String atInfo;

    /**
     * 评论人的userId
     */
    public long fromUserId;

    /**
     * 被评论人的userId
     */
    public long toUserId;

}
