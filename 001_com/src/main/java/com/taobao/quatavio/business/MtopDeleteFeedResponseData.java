/*
 * Feed deletion payload carrying only a success flag, false by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.deleteFeed Version : 1.0 */
public class MtopDeleteFeedResponseData implements IMTOPDataObject {
    public boolean success;
}
