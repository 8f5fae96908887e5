/*
 * Payload of the EWCode scan call: a success flag, response and error codes with their messages, a
 * UserQueueInfo list and an isScaned string.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UserQueueInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueScanEWCodeResponseData implements IMTOPDataObject
{
    public java.lang.String respCode;
    public java.lang.String respMsg;
    public boolean success;
    public int errno;
    public java.lang.String errmsg;
    public java.util.ArrayList<UserQueueInfo> userQueue;
    public java.lang.String isScaned;


}
