/* Stand-in for the video SDK's tracking beans (com.taobao.taopai.business.bean.tracker): the mission report's parts. See README. */
package com.taobao.taopai.business.bean.tracker;

import java.util.HashMap;
import java.util.Map;

/** One action of a mission: its name, status, time (seconds) and, when it failed, the error. */
public class Usability {

    public String action;

    public String status;

    public String time;

    public int errorCode;

    public int sErrorCode;

    public String errorDesc;

    /** Free results of the action. */
    public Map<String, Object> result = new HashMap<>();
}
