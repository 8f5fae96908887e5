package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class GetChannelRightsModel implements Serializable{

  public List<RightsDetailInfo>  rights;

  public List<TagInfo> tags;

}
