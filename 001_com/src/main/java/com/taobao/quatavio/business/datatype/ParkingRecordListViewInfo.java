/*
 * Pairs a single parking record with a date heading.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ParkingRecordListViewInfo implements Serializable {
    public String dateTitle;
    public ParkingRecordInfo data;
}
