/*
 * Request body for the feedback-save call, with int productType and productId plus subject,
 * description and source strings. NEED_ECODE is false here, while the createFeed, delete and
 * comment requests above set it true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.kelude.aps.feedback.save Version : 1.0 */
public class MtopReportFeedRequest implements IMTOPDataObject {
    public String    API_NAME     = "mtop.taobao.kelude.aps.feedback.save";
    public String    VERSION      = "1.0";
    public boolean   NEED_ECODE   = false;
    public boolean   NEED_SESSION = false;
    public int       productType;
    public int       productId;
    public String    subject;
    public String    description;
    public String    source;
}
