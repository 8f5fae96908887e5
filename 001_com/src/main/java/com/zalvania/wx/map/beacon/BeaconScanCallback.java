package com.zalvania.wx.map.beacon;

import java.util.List;

/**
 * 扫描信标回调
 */
public interface BeaconScanCallback {
    /**
     * 批量扫描信标回调
     *
     * @param beacons 蓝牙信标集合
     */
    void onUpdate(List<Beacon> beacons);
}
