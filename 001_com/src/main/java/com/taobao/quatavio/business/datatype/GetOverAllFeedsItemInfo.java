/*
 * One feed entry with its sort key, the feed, a recommended tag and an int type.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import com.taobao.shoppingstreets.business.datatype.FeedInfo;

public class GetOverAllFeedsItemInfo implements Serializable {
    public String sortKey;
    public FeedInfo feed;
    public RecommendTagInfo recommendTag;
    public int type;
}
