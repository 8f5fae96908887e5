package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * The answer of the goods query.
 */
public class GoodsDetailQueryResult implements Serializable {
    public GoodsDetail[] result;
}
