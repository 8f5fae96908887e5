/*
 * Serializable floor-and-slot tree for one gdMallId: floorNums gives each floor a number and a
 * name, and floorSubList groups Slot entries per floor.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class EmptySlotInfo implements Serializable {

    public List<Floor> floorNums;
    public List<FloorSlots> floorSubList;
    public String gdMallId;

    public static class Floor implements Serializable {
        public int num;
        public String name;
    }

    public static class FloorSlots implements Serializable {
        /**
         * An int floor number of the same type as Floor.num; no reference links the two lists.
         */
        public int floorNum;
        public List<Slot> floorSlots;
    }

    public static class Slot implements Serializable {
        public String gdSourceId;
        public String slotId;
    }
}
