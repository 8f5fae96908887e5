/* Stand-in for the Wi-Fi connect SDK parts not in the tree (com.taobao.wifi.wificonnect.*): plain working replacements. */
package com.taobao.wifi.wificonnect.business;

import android.content.Context;
import android.net.TrafficStats;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.manager.EquipIdManager;
import com.taobao.wifi.wificonnect.mtop.dataobject.MtopResponseData;
import com.taobao.wifi.wificonnect.mtop.dataobject.discharge.MtopAlicomTaowifiTrafficConsumeRequest;
import com.taobao.wifi.wificonnect.mtop.dataobject.discharge.MtopAlicomTaowifiTrafficConsumeResponse;
import com.taobao.wifi.wificonnect.mtop.dataobject.discharge.MtopAlicomTaowifiTrafficConsumeResponseData;

import mtopsdk.mtop.intf.Mtop;

/**
 * Reports the traffic used since the last check (bytes, from the platform's counters) and answers
 * the server's account of what is left.
 */
public class TrafficChecker {
    private final Context context;
    private final EquipIdManager equipIdManager;
    private long lastTotal = -1;

    public TrafficChecker(Context context) {
        this.context = context;
        this.equipIdManager = new EquipIdManager(context);
    }

    public synchronized Result<MtopResponseData<MtopAlicomTaowifiTrafficConsumeResponseData>> check() {
        long total = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
        long used = lastTotal < 0 ? 0 : Math.max(0, total - lastTotal);
        lastTotal = total;
        MtopAlicomTaowifiTrafficConsumeRequest request = new MtopAlicomTaowifiTrafficConsumeRequest();
        request.setEquipId(equipIdManager.getEquipId().getData());
        request.setAmount(used);
        return Result.instance(Mtop.instance(context).build(request, null).syncRequest(),
                MtopAlicomTaowifiTrafficConsumeResponse.class, MtopAlicomTaowifiTrafficConsumeResponseData.class);
    }
}
