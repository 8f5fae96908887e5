package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import com.taobao.quatavio.business.datatype.ParkingConfigV0Info;

/**
 * Serializable counts, total and empty as ints, with a ParkingConfigV0Info from the quatavio
 * datatype package.
 */
public class MallemptySlotCountInfo implements Serializable {
    public int totalCount;
    public int emptyCount;
    public ParkingConfigV0Info parkingConfigVO;
}
