/*
 * Parking record details for a mall: ids, service phone and two links. Every field is a String,
 * including the ids.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class GetParkRecordInfo implements Serializable{

    public String mallName;
    public String mallId;
    //停车券底部链接
    public String chargeRuleUrl;
    //本平台充值记录链接
    public String chargeRecordUrl;
    public String servicePhone;
    public String seqId;
    public String id;
    //支付宝停车 tb_user_id
    public String tbUserId;
}
