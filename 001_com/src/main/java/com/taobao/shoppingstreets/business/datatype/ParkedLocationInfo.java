package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable parked-car location made of three Strings: gdId, carNo and location.
 */
public class ParkedLocationInfo implements Serializable {
    public String gdId;
    public String carNo;
    public String location;
}
