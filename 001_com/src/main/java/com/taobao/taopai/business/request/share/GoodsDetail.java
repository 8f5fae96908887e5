package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * One item of the goods query answer.
 */
public class GoodsDetail implements Serializable {
}
