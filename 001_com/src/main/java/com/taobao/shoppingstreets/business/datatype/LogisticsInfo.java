/*
 * Serializable record of one shipment: its id, type, status and status tip, a quantity string, the
 * sold items it covers and a list of Operations.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;

public class LogisticsInfo implements Serializable{

    public long logisticsId;

    public int logisticsType;

    public int logisticsStatus;

    public String logisticsStatusTip;

    public String quantity;

    public ArrayList<RetailSoldItemInfo> retailSoldItems;

    public ArrayList<Operations> operations;
}
