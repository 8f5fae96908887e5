package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable parking summary: a MallemptySlotCountInfo plus the newParkingByIsv flag and an int
 * record count.
 */
public class MallParkInfo implements Serializable {
    public boolean newParkingByIsv;
    public MallemptySlotCountInfo emptySlotCountVO;
    public int userParkingcordCount;
}
