/*
 * Serializable overall-feeds reply bundling feed items, top contributors, a tag, and the tag
 * covers shown at the bottom.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOverAllFeedsInfo implements Serializable{
    public ArrayList<GetOverAllFeedsItemInfo> feeds;
    public ArrayList<TopContributorsInfo>     topContributors;
    public TagDOInfo                   tagDO;
    public ArrayList<CoverInfo>               tagsAtBottom;
}
