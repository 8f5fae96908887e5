package com.taobao.quatavio.service;

/**
 * 区域描述类，用于描述一个区域，方便app查看辨认
 */
public class BeaconRegionDesc {
    /** 描述 **/
    public String desc;
    /** Beacon uuid **/
    public String uuid;
}
