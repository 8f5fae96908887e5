/*
 * Serializable model pairing a RightsDetailInfo list with a TagInfo list, both from the quatavio
 * datatype package.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.datatype.TagInfo;

public class GetChannelRightsModel implements Serializable{

  public List<RightsDetailInfo>  rights;

  public List<TagInfo> tags;

}
