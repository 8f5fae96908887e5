/*
 * Request body for deleting a comment, identified by three long ids. Any id left unassigned stays
 * at its Java default of 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.deletecomment Version : 1.0 */
public class MtopDeleteCommentRequest implements IMTOPDataObject {
    public String    API_NAME      = "mtop.taobao.taojie.deletecomment";
    public String    VERSION       = "1.0";
    public boolean NEED_ECODE    = true;
    public boolean NEED_SESSION  = false;
    public long      delete_user_id;
    public long      feed_id;
    public long      comment_id;
}
