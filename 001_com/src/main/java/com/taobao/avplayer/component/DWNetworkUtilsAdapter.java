/*
 * Reports the device network type through NetworkStatusHelper, passing WIFI, 5G, 4G, 3G and 2G
 * through unchanged and collapsing every other type, and any failure, to "2G"; isConnected simply
 * forwards the helper's answer.
 */
package com.taobao.avplayer.component;

import anet.channel.status.NetworkStatusHelper;

import com.taobao.adapter.INetworkUtilsAdapter;

public class DWNetworkUtilsAdapter implements INetworkUtilsAdapter {
    @Override
    public String getNetworkStutas() {
        try {
            String status = NetworkStatusHelper.getStatus().getType();
            switch (status){
                case "WIFI":
                case "5G":
                case "4G":
                case "3G":
                case "2G":
                    return status;
                default:
                    return "2G";
            }
        } catch (Exception e) {
            // Also reached when getType returns null, since a switch on a null String throws
            // NullPointerException.
            return "2G";
        }
    }

    @Override
    public boolean isConnected() {
        return NetworkStatusHelper.isConnected();
    }
}
