/*
 * Adds a contents list to BaseCustomizedModuleData. The list is typed with the imported quatavio
 * MallCouponInfo, because a single-type import shadows the same-named class in this package.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.util.List;
import com.taobao.quatavio.business.datatype.BaseCustomizedModuleData;
import com.taobao.quatavio.business.datatype.MallCouponInfo;

public class CustomizedCouponData extends BaseCustomizedModuleData {
    public List<MallCouponInfo> contents;
}
