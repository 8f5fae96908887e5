/*
 * Pay channels, rights and the useOld flag, the same three fields that OrderDetailInfo also
 * carries.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.RightsInfo;

public class QueryFlashPayRightsInfo implements Serializable {
    public ArrayList<PayChannelInfo> payChannels;
    public RightsInfo rights;
    public boolean useOld;
}
