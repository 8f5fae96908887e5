/*
 * Serializable tracking result: the courier company name, code and logo, the tracking number and
 * the list of trace steps. SF is a shared static string.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;

public class LogisticsTrace implements Serializable{
    public ArrayList<LogistcsTraceInfo> trace;
    public String logisticsNo;
    public String company;
    public String logoUrl;
    public String logisticsCompanyCode;

    public static String SF = "SF";
}
