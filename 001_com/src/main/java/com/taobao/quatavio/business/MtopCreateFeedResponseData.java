/*
 * Feed creation payload: a success flag, a feed id with its FreshThingsInfo, and error code and
 * message strings.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.createFeed Version : 1.0 */
public class MtopCreateFeedResponseData implements IMTOPDataObject {
    public boolean    success;
    public long       feedId;
    public FreshThingsInfo freshThing;
    public String     errorCode;
    public String     message;
}
