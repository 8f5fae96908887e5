/*
 * One logistics record, with its status tip, operations and sold items. quantity is held as a
 * String.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

import com.taobao.shoppingstreets.business.datatype.Operations;

public class LogisticsInfo implements Serializable {

    public long logisticsId;

    public int logisticsType;

    public int logisticsStatus;

    public String logisticsStatusTip;

    public String quantity;

    public ArrayList<Operations> operations;

    public ArrayList<RetailSoldItemInfo> retailSoldItems;
}
