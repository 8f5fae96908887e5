/*
 * Request body for writing a comment: long ids for the feed, the users and an attached comment, an
 * int is_reply, at_info and the comment text.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.writecomment Version : 3.0 */
public class MtopReportCommentRequest implements IMTOPDataObject {
    public String    API_NAME           = "mtop.taobao.taojie.writecomment";
    public String    VERSION            = "3.0";
    public boolean   NEED_ECODE         = true;
    public boolean   NEED_SESSION       = false;
    public long      feed_id;
    public long      from_user_id;
    public long      to_user_id;
    public long      attach_comment_id;
    public int       is_reply;
    public long      feed_owner_user_id;
    public String at_info;
    public String    comment;
    /**
     * Sets at_info to null, the value it would hold anyway as an unassigned reference field.
     */
    public MtopReportCommentRequest(){
        at_info = null;
    }
}
