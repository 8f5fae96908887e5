package com.taobao.taopai.tracking;

import java.util.Map;

/**
 * Records the steps of one shooting/editing mission (a session): each action's start and end,
 * with its outcome, and which performance collectors run alongside.
 */
public abstract class TixelMission {

    /** Records that the action happened (at the given time text). */
    public abstract void commit(String action, String time);

    public abstract void commit(String action);

    public abstract void functionStart(String action);

    public abstract void functionEnd(String action);

    public abstract void functionEnd(String action, Map<String, Object> result);

    public abstract void functionEnd(String action, boolean succeed, Throwable throwable);

    public abstract void functionEnd(String action, boolean succeed, Throwable throwable,
                                     Map<String, Object> usabilityMap);

    public abstract void setNeedFaceCollector(boolean needFaceCollector);

    public abstract void setNeedCompositorCollector(boolean needCompositorCollector);

    public abstract void setDebugStatistics(boolean debugStatistics);
}
