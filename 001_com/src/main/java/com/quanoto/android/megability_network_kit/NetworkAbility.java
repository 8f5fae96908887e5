/*
 * Bridges the network ability to NetworkStatusHelper: it reads the current status into a
 * NetworkStatus and registers or removes status change listeners keyed by params.key. Each
 * callback and each query copies the mobile, Wi-Fi and type fields from the helper's status.
 */
package com.quanoto.android.megability_network_kit;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsNetworkAbility;
import com.quanoto.android.abilityidl.ability.INetworkListener;
import com.quanoto.android.abilityidl.ability.NetworkListenerInfo;
import com.quanoto.android.abilityidl.ability.NetworkStatus;

public class NetworkAbility extends AbsNetworkAbility {
    @Override
    public void addStatusChangeListener(IAbilityContext abilityContext, NetworkListenerInfo params, final INetworkListener iNetworkListener) {
        // The listener is registered under params.key, and unsetListener removes by that same key,
        // so callers must reuse the key to stop callbacks.
        NetworkStatusHelper.addStatusChangeListener(params.key, new NetworkStatusHelper.INetworkStatusChangeListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
                NetworkStatus networkStatus = new NetworkStatus();
                networkStatus.isMobile = status.isMobile();
                networkStatus.isWifi = status.isWifi();
                networkStatus.networkType = status.getType();
                iNetworkListener.statusChangeCallback(networkStatus);
            }
        });
    }

    @Override
    public Result<Object, ErrorResult> unsetListener(IAbilityContext abilityContext, NetworkListenerInfo params) {
        NetworkStatusHelper.removeStatusChangeListener(params.key);
        // An empty Result is returned unconditionally, whether or not anything was registered
        // under the key.
        return new Result<>();
    }

    @Override
    public Result<NetworkStatus, ErrorResult> getNetworkStatus(IAbilityContext abilityContext) {
        NetworkStatus status = new NetworkStatus();
        status.networkType = NetworkStatusHelper.getStatus().getType();
        status.isWifi = NetworkStatusHelper.getStatus().isWifi();
        status.isMobile = NetworkStatusHelper.getStatus().isMobile();
        return new Result<>(status);
    }
}
