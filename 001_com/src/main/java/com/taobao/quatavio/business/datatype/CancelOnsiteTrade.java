package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * 针对包场，隔夜单，撤销的返回数据模型接口定义
 */
public class CancelOnsiteTrade implements Serializable{

    public String action;//INVALID
    /**
     * fundChange carries "Y" or "N" as text, not a boolean.
     */
    public String fundChange;//Y or N
    public String tradeNo;//成功取消的交易号
    public String outTradeNo;
    public String retryFlag;//N
}
