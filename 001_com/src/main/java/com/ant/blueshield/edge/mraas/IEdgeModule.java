/*
 * Module interface accepting string-keyed event data through postEvent and an app name through
 * setAppName.
 */
package com.ant.blueshield.edge.mraas;

import com.ant.blueshield.framework.IModule;

import java.util.Map;

/**
 * 端测SDK基础接口
 */
public interface IEdgeModule extends IModule {

    /**
     * postEvent
     * @param edgeData 数据
     */
    void postEvent(Map<String, String> edgeData);

    void setAppName(String appName);
}
