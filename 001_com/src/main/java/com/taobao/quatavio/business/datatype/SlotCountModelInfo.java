/*
 * Serializable pair of empty and total slot counts, both ints defaulting to 0.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class SlotCountModelInfo implements Serializable{
    public int emptyCount;
    public int totalCount;
}
