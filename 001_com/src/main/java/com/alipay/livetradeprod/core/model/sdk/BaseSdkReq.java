/*
 * Common serializable fields that SDK request models inherit from this class.
 */
package com.alipay.livetradeprod.core.model.sdk;

import com.alipay.livetradeprod.core.model.base.ToString;

import java.io.Serializable;

public class BaseSdkReq extends ToString implements Serializable{
    public String sid;
    public String clientId;
    public String accessToken;
}
