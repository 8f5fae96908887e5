/*
 * Holds process-wide static flags for flow, gray and debug modes, which every caller reads and
 * changes through static getters and setters.
 */
package com.taobao.quatavio.utils;

import android.content.pm.ApplicationInfo;

import com.taobao.quatavio.application.CommonApplication;

public class Global {
    private static boolean debug = false;
    /**
     * Flow mode starts enabled until setIsFlow turns it off.
     */
    private static boolean isFlow = true;
	public static boolean isFlow() {
		return isFlow;
	}
	
	public static void setIsFlow(boolean isflow) {
		Global.isFlow = isflow;
	}
    private static boolean isGray = false;
    
    public static void setDebug(boolean debug) {
        Global.debug = debug;
    }
    
    public static boolean isDebug() {
    	try {
        	// The result comes from the debuggable bit of the running application's
        	// ApplicationInfo flags, and any exception during the lookup yields false.
        	int flags = CommonApplication.application.getApplicationInfo().flags;
        	if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        		return true;
        	}else{
        		return false;
        	}
    	}catch (Exception e) {
		}
        return false;
    }

	public static boolean isGray() {
		return isGray;
	}

	public static void setGray(boolean gray) {
		isGray = gray;
	}
}
