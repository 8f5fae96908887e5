package com.ant.blueshield.apdid.mraas;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

/**
 * 获取设备安全信息
 */
public interface IDevSecInfoModule extends IModule {

    /**
     * 返回DevSecInfo中的信息
     * @param infoKey 采集信息Key
     * @param timeout 超时控制
     * @return 信息结果
     */
    String getDevSecInfo(String infoKey, int timeout) throws BlueShieldException;
}
