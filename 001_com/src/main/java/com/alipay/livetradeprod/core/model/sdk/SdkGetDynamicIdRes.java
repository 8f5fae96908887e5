/*
 * Response for getDynamicId, adding dynamicId to the common result fields.
 */
package com.alipay.livetradeprod.core.model.sdk;

import com.alipay.livetradeprod.core.model.base.OnsiteBaseRes;

import java.io.Serializable;

public class SdkGetDynamicIdRes extends OnsiteBaseRes implements Serializable {

    public String dynamicId;
}
