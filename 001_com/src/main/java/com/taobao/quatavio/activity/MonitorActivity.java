/*
 * Keeps a list of ActivityMonitor objects that other code registers, and when the activity is
 * destroyed it calls onDestroy on each one and then empties the list.
 */
package com.taobao.quatavio.activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.taobao.shoppingstreets.activity.ActivityMonitor;

public class MonitorActivity extends FragmentActivity {

    /**
     * Null registrations are skipped. Duplicates are kept, and one unregister call removes only
     * one occurrence. Register, unregister and onDestroy all lock the activity, so the loop in
     * onDestroy does not see changes made through those methods.
     */
    private List<ActivityMonitor> activityMonitors = Collections.synchronizedList(new ArrayList<ActivityMonitor>());

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        for(ActivityMonitor monitor : activityMonitors){
            monitor.onDestroy();
        }
        activityMonitors.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public synchronized void registerActivityMonitors(ActivityMonitor activityMonitor){
        if(activityMonitor == null){
            return;
        }
        activityMonitors.add(activityMonitor);
    }

    public synchronized void unRegisterActivityMonitors(ActivityMonitor activityMonitor){
        if(activityMonitor == null){
            return;
        }
        activityMonitors.remove(activityMonitor);
    }
}
