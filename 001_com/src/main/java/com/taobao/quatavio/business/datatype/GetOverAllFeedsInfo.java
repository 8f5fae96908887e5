/*
 * Bundles a feed list with bottom tags, top contributors and a single tag record. All parts are
 * public, unchecked fields.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.CoverInfo;

public class GetOverAllFeedsInfo implements Serializable {

    public ArrayList<CoverInfo> tagsAtBottom;
    public ArrayList<TopContributorsInfo> topContributors;
    public TagDOInfo tagDO;
    public ArrayList<GetOverAllFeedsItemInfo> feeds;

}
