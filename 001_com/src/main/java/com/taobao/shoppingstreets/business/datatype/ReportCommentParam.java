/*
 * Serializable input for posting a comment: feed and owner ids, sender and target user ids, text,
 * at-info, and the id of a comment being replied to. isReply starts at 0, the plain feed-comment
 * case.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ReportCommentParam implements Serializable{
    public long feedId;
    public long  fromUserId;                                    //评论用户的id
    public long  toUserId;                                      //被评论用户的id
    public String atInfo;//@的信息
    public String comment;                                    //评论内容
    public long feedOwnerUserId;                              //Feed的所有者
    public long attach_comment_id;
    public int isReply = 0;       //0-feed的评论，1-对评论的回复
}
