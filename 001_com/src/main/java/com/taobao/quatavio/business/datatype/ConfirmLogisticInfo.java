/*
 * Serializable result of confirming logistics: logistics and trade ids, numeric statuses and their
 * display strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ConfirmLogisticInfo implements Serializable {

    public long logisticsId;//"4964218"
    public String tradeNo;//"4964218"
    public long logisticsStatus;//"4964218"
    public long tradeStatus;//"4964218"
    public String tradeStatusStr;
    public String logisticsStatusStr;
    public String userId;
}
