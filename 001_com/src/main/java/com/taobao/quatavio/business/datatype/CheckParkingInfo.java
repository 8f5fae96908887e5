/*
 * Serializable result of a parking check: a message and whether the car is in the lot.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class CheckParkingInfo implements Serializable {
    public String message;
    public boolean isCarInParking;

}
