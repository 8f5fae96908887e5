/*
 * Dispatches an ability call by API name, ignoring case. "torch" switches the scan torch through
 * MegaScan, "statisticsCashier" reads two string parameters, and any other name is posted to the
 * default EventBus as a MegaEvent. Every path returns a new FinishResult at once, and the callback
 * is not used.
 */
package com.quanoto.android.miaojie_scan_bundle.ability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.abilityidl.ability.ScanTorchParams;
import com.quanoto.android.abilityidl.abilitynative.MegaScan;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ScanBaseAbility implements IAbility {
    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String,?> params, AbilityCallback callback) {
        if ("torch".equalsIgnoreCase(api)) {
            // A missing "open" key gives null, and a non-Boolean value throws ClassCastException
            // here before the torch is touched.
            Boolean open = (Boolean) params.get("open");
            ScanTorchParams torchParams = ScanTorchParams.createInstanceOrNull();
            torchParams.open = open;
            MegaScan.createInstance().torch(torchParams);
        } else if ("statisticsCashier".equalsIgnoreCase(api)) {
            String valid = (String) params.get("valid");
            String barcode = (String) params.get("barcode");
        } else {
            // Any other API is forwarded to subscribers on the event bus
            EventBus.getDefault().post(new MegaEvent(api, params));
        }
        // Reached on every branch, so even a forwarded API reports finished before any subscriber
        // has handled the event.
        return new FinishResult();
    }
}
