/*
 * Tracking result: tracking number, company details and a list of trace steps.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsTrace implements Serializable {
    public String logisticsNo;
    /**
     * Static and not final, so it is shared by all instances, skipped by serialization and could
     * be reassigned.
     */
    public static String SF="SF";
    public String logisticsCompanyCode;
    public String company;
    public String logoUrl;
    public ArrayList<LogistcsTraceInfo> trace;
}
