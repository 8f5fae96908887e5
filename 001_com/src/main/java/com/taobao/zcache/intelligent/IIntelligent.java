package com.taobao.zcache.intelligent;

import java.util.Map;

/**
 * What ZCache reports to its intelligent-update helper (set with
 * ZCacheModuleManager.setIntelligent): a package's first visit and a package update, each as
 * metric tags and values.
 */
public interface IIntelligent {

    void commitFirstVisit(Map<String, String> tags, Map<String, Double> values);

    void commitUpdate(Map<String, String> tags, Map<String, Double> values);
}
