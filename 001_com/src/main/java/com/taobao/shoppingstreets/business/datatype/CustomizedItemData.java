/*
 * Extends BaseCustomizedModuleData with a contents list of GetItemDetailResponseData entries, null
 * until assigned.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.util.List;
import com.taobao.quatavio.business.datatype.BaseCustomizedModuleData;

public class CustomizedItemData extends BaseCustomizedModuleData {
    public List<GetItemDetailResponseData> contents;
}
