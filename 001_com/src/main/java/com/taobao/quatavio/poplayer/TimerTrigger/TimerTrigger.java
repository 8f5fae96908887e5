/*
 * Keeps one shared timer trigger that holds a face adapter and the page callback built from it,
 * and hands that callback the adapter's timer config items, config set and clock. After setup, the
 * callback asks this object for items, the set string and the time; until then those calls fall
 * back to an empty list, an empty string and the device clock.
 */
package com.taobao.quatavio.poplayer.TimerTrigger;

import android.app.Application;

import com.taobao.quatavio.poplayer.MJFaceAdapter;
import com.taobao.shoppingstreets.poplayer.business.datatype.TimerConfigItem;
import com.taobao.shoppingstreets.poplayer.util.PopLayerLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerTrigger {
    private boolean mSetup;
    private TimerTriggerCallback mTimerTriggerCallBack;
    private MJFaceAdapter mFaceAdapter;
    private TimerTrigger() {
    }
    /**
     * Only the first call does anything. The flag is set before the adapter and callback are
     * stored, so a call after a failed first attempt still returns at once.
     */
    public void setup(Application application, MJFaceAdapter faceAdapter) {
        try {
            if (mSetup) return;

            mSetup = true;
            mFaceAdapter = faceAdapter;
            mTimerTriggerCallBack = TimerTriggerCallback.getInstance(this, application);

            PopLayerLog.Logi("timer.setup.success");
        } catch (Throwable e) {
            PopLayerLog.dealException("timer.setup.error", e);
        }
    }

    public TimerTriggerCallback getTimerTriggerCallBack() {
        return mTimerTriggerCallBack;
    }

    public List<TimerConfigItem> getTimerConfigItems() {
        if(mFaceAdapter != null){
            return mFaceAdapter.getTimerConfigItems();
        }else{
            return new ArrayList<>();
        }
    }

    public String getCurrentTimerSet(){
        if(mFaceAdapter != null){
            return mFaceAdapter.getTimerConfigSet();
        }
        return "";
    }


    /**
     * Reads time from the adapter when one is set, so schedules follow the adapter's clock rather
     * than the device's; with no adapter, the system time in milliseconds is used.
     */
    final long getCurrentTimeStamp(){
        if(mFaceAdapter == null){
            return new Date().getTime();
        }else{
            return mFaceAdapter.getCurrentTimeStamp();
        }
    }
    public final static TimerTrigger INSTANCE = new TimerTrigger();
}
