/*
 * Serializable gift line with quantity kept as a string and an int rebateType.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ShowGiftsAfterPaidInfo implements Serializable{
    public String quantity;
    public String rebateName;
    public int rebateType;
    public String rebateTitle;
}
