/*
 * Resolves the name of the current process, first from the kernel's /proc/<pid>/cmdline file and,
 * if that yields nothing, from the ActivityManager's list of running app processes. Only the
 * ActivityManager path caches its answer in a static field. isLoadDexProcess uses the same process
 * list to check whether this process is the main process's ":init" child.
 */
package com.taobao.shoppingstreets.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.SystemUtil;

public class ProcessUtil {
	private static final String Tag = "ProcessUtil";
    private static String processName;
    
	public static String getCurProcessName(Context context) {
		String pid_name = null;
		
		pid_name = getCurrentProcessNameViaLinuxFile();
		if(TextUtils.isEmpty(pid_name) && context != null){
			pid_name = getCurrentProcessNameViaActivityManager(context);
		}
		return pid_name;
	}
	
	
	public static String getCurrentProcessNameViaActivityManager(Context context) {
		if(context == null)
			return null;
		
		// A cached name is returned without querying again; a null result is not cached, so failed
		// lookups are retried on the next call.
		if(processName!=null)
			return processName;
		
		int pid = android.os.Process.myPid();
			
		List<ActivityManager.RunningAppProcessInfo> list = SystemUtil.getMJRunningAppProcesses(context);
		if(list == null)
			return null;
		
		for(ActivityManager.RunningAppProcessInfo rai: list){
			if(rai!=null && rai.pid == pid)
			{
				processName = rai.processName;
				break;
			}
		}
		return processName;
	}

	
	private static String getCurrentProcessNameViaLinuxFile(){
		int pid = android.os.Process.myPid();
		String fileName = "/proc/" + pid + "/cmdline";
		byte[] ca = new byte[1024];
		String name = null;
		int nread = 0;
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileName);
			nread = is.read(ca);
		} catch (Exception e) {
		} finally {
			IOUtil.closeSafely(is);
		}
		if(nread > 0){
			// Reads at most 1024 bytes; trim also strips the trailing NUL bytes, since they sort
			// below the space character.
			name = new String(ca, 0, nread).trim();
		}
		return name;
	}


    public static boolean isLoadDexProcess(Context context, String mainProcessName) {

        int pid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> list = SystemUtil.getMJRunningAppProcesses(context);
        if(list == null)
            return false;

        for(ActivityManager.RunningAppProcessInfo appProcess: list){
            if (pid == appProcess.pid) {
                // Example: with mainProcessName "com.app", only a process named "com.app:init"
                // matches.
                if(appProcess.processName.equals(mainProcessName + ":init")){
                    return true;
                }
            }
        }

        return false;
    }
}
