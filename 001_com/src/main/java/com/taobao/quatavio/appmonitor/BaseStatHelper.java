/*
 * Base for stat reporters that hand a subclass's dimension and measure maps to the shared
 * StatAppMonitorWrapper singleton. Subclasses supply the module, the point and the maps.
 * doCommitStats pushes the validity flag to the wrapper, registers the module/point on its first
 * commit in the process, then commits the current maps. Registration reuses the commit maps' keys
 * as the dimension and measure names, so the abstract factories are called twice on a first
 * commit.
 */
package com.taobao.quatavio.appmonitor;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseStatHelper {
    protected StatAppMonitorWrapper mStatHelper;
    /**
     * Passed only at registration, so changing it after a module/point's first commit in this
     * process has no effect for that point.
     */
    private boolean isCommitDetail;
    private boolean isAppMonitorValid = true;
    /**
     * Static; registration is tracked per module and point, so it happens once per process for
     * each module/point.
     */
    private static final Set<List<String>> registeredPoints =
            Collections.newSetFromMap(new ConcurrentHashMap<List<String>, Boolean>());
    protected Map<String/*DimensionName*/, String/*DimensionValue*/> mDimensionMap = new HashMap<>();
    protected Map<String/*MeasureName*/, Double/*value*/> mMeasureMap = new HashMap<>();

    public BaseStatHelper(){
        if(mStatHelper == null){
            mStatHelper = StatAppMonitorWrapper.getInstance();
        }
    }

    /**
     * A null return leads to a null measure set both at registration and at commit.
     */
    protected abstract Map<String, Double> createCommitMeasures();

    protected abstract Map<String, String> createCommitDimensions();

    private Set<String> createRegisterMeasures() {
        Map<String, Double> measures = createCommitMeasures();

        if(measures == null){
            return null;
        }
        // Copied so the names sent to registration are detached from the subclass's map.
        return new HashSet<String>(measures.keySet());
    }

    private Set<String> createRegisterDimensions() {
        Map<String, String> dimensions = createCommitDimensions();

        if(dimensions == null){
            return null;
        }
        return new HashSet<String>(dimensions.keySet());
    }

    protected abstract String determineStatModule();

    protected abstract String determineStatPoint();

    /**
     * 首次提交时调用注册操作，注册AppMonitor
     */
    private void doRegisterStats(){
        if(mStatHelper == null){
            return;
        }

        Set<String> registerDimensions = createRegisterDimensions();
        Set<String> registerMeasures = createRegisterMeasures();

        mStatHelper.onRegister(determineStatModule(), determineStatPoint(), registerDimensions, registerMeasures, isCommitDetail);
    }

    /**
     * 提交子类准备好的统计数据给AppMonitor，首次提交前先注册
     */
    public void doCommitStats(){ 
        if(mStatHelper == null){
            return;
        }

        // Written to the shared singleton on every commit, so the flag of whichever helper
        // committed last governs later calls through the wrapper until it is changed again.
        mStatHelper.setAppMonitorValid(isAppMonitorValid);

        // Set.add lets only one caller register each module/point even when commits race.
        if(registeredPoints.add(Arrays.asList(determineStatModule(), determineStatPoint()))){
            doRegisterStats();
        }

        Map<String, String> dimensionValues = createCommitDimensions();
        Map<String, Double> measureValues = createCommitMeasures();
        mStatHelper.onCommit(determineStatModule(), determineStatPoint(), dimensionValues, measureValues);
    }

    public void putDimensions(String key, String value){
        if(mDimensionMap == null){
            return;
        }

        // Empty or null keys and values are dropped, so putDimensions("city", "") leaves the map
        // unchanged.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        mDimensionMap.put(key, value);
    }

    public void putMeasures(String key, Double value){
        if(mMeasureMap == null){
            return;
        }

        // A measure of 0.0 is kept; only a null value or an empty key is skipped.
        if (TextUtils.isEmpty(key) || value == null){
            return;
        }
        mMeasureMap.put(key, value);
    }

    public void setAppMonitorValid(boolean appMonitorValid) {
        isAppMonitorValid = appMonitorValid;
    }

    public void setCommitDetail(boolean commitDetail) {
        isCommitDetail = commitDetail;
    }
}
