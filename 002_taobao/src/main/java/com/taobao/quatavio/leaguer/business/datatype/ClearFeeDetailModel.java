/*
 * Serializable holder for one fee line: its name, description and float amount.
 */
package com.taobao.quatavio.leaguer.business.datatype;

import java.io.Serializable;

public class ClearFeeDetailModel implements Serializable {

    public String itemName;
    public String itemDesc;
    public float itemFee;
}
