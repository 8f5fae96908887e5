package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable pair of long ids used as input for a mall detail query.
 */
public class MallDetailParam  implements Serializable {

    public long mallId; // 商场id
    public long userId; // 查询人的userId

}
