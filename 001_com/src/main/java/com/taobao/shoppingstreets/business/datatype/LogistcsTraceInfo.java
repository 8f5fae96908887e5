/*
 * One trace step of a shipment: a time string and its description.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class LogistcsTraceInfo implements Serializable{
    public String time;
    public String desc;
}
