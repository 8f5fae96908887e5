/*
 * Common result fields for responses; success stays false unless a response sets it.
 */
package com.alipay.livetradeprod.core.model.base;

import java.io.Serializable;

public class OnsiteBaseRes extends ToString implements Serializable {

    public boolean success  = false;

    public String resultCode;
    public String resultDes;
    public boolean queryOrNo;
}
