/*
 * Pairs a tag list with a list of rights details.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class IntimeRightModel implements Serializable {
    public List<TagInfo> tags;
    public List<RightsDetailInfo> rights;
}
