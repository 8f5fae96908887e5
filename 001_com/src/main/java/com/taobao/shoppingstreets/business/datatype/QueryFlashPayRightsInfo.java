package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.business.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries the same payChannels, rights and useOld fields as OrderDetailInfo.
 */
public class QueryFlashPayRightsInfo implements Serializable {
    public ArrayList<PayChannelInfo> payChannels;
    public RightsInfo rights;
    public boolean useOld;
}
