/*
 * Dispatches scan-page API calls by name, matched without regard to case. A torch call becomes a
 * TurnTorchEvent posted on the default EventBus. A statisticsCashier call is passed to
 * CashierUtUtils. Any other name is posted as a MegaEvent that carries the raw name and parameter
 * map. Every path returns a FinishResult at once, so the caller never waits for any subscriber.
 */
package com.taobao.quatavio.megability;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.quatavio.TurnTorchEvent;
import com.taobao.quatavio.fragment.bean.MegaEvent;
import com.taobao.quatavio.utils.CashierUtUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 扫码能力
 */
public class ScanBaseAbility implements IAbility {
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String s, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        if ("torch".equalsIgnoreCase(s)) {
            // A missing or false open value posts code 2, and only a Boolean true posts code 1.
            Boolean open = (Boolean) map.get("open");
            EventBus.getDefault().post(new TurnTorchEvent((open != null && open) ? 1 : 2));
        } else if ("statisticsCashier".equalsIgnoreCase(s)) {
            // Only the exact lowercase string true counts as valid, because TextUtils.equals is
            // case-sensitive; null or True gives false.
            String valid = (String) map.get("valid");
            String barcode = (String) map.get("barcode");
            CashierUtUtils.applyBarcode(TextUtils.equals(valid,"true"),barcode);
        } else {
            // Unrecognised names are not rejected: subscribers receive the original name and the
            // same map, and decide what to do with them.
            EventBus.getDefault().post(new MegaEvent(s, map));
        }
        //返回结果
        return new FinishResult();
    }
}
