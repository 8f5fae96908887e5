/*
 * Groups parking records under one date heading. The constructor sets subList to an empty list, so
 * a new group starts with no records rather than null.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingPayRecordInfo implements Serializable {
    public String dateTitle;
    public ArrayList<ParkingRecordInfo> subList;

    public ParkingPayRecordInfo() {
        subList = new ArrayList<ParkingRecordInfo>();
    }
}
