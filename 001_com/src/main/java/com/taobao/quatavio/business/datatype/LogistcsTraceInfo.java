/*
 * One trace step: a time string and its text.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class LogistcsTraceInfo implements Serializable {
    public String time;
    public String desc;
}
