/*
 * Serializable record that keeps every identifier as a String, including mallId and tbUserId, with
 * a mall name, two URLs and a phone number.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class GetParkRecordInfo implements Serializable {
    public String id;
    public String seqId;
    public String tbUserId;
    public String mallName;
    public String chargeRecordUrl;
    public String chargeRuleUrl;
    public String servicePhone;
    public String mallId;
}
