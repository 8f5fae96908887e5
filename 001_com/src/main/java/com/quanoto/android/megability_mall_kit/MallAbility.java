/*
 * Stores the selected mall and city as four strings under one KV-storage namespace and reads them
 * back, falling back to fixed defaults: a mall name and id, and empty city fields.
 */
package com.quanoto.android.megability_mall_kit;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsMallAbility;
import com.quanoto.android.abilityidl.ability.IMallStorageEvents;
import com.quanoto.android.abilityidl.ability.MallCommonResult;
import com.quanoto.android.abilityidl.ability.MallSelectedMallParams;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

public class MallAbility extends AbsMallAbility {

    /**
     * Namespace shared by all four keys; getSelectedMall and setSelectedMall must use the same
     * names.
     */
    private static final String KV_BIZ_MALL = "KV_BIZ_MALL";
    private static final String KV_KEY_MALL_NAME = "KV_KEY_MALL_NAME";
    private static final String KV_KEY_MALL_ID = "KV_KEY_MALL_ID";
    private static final String KV_KEY_CITY_NAME = "KV_KEY_CITY_NAME";
    private static final String KV_KEY_CITY_ID = "KV_KEY_CITY_ID";

    @NonNull
    @Override
    public Result<MallSelectedMallParams, ErrorResult> getSelectedMall(@NonNull IAbilityContext iAbilityContext) {
        // Concatenating with "" turns a null stored value into the text "null", which checkNull
        // then replaces. A key never written therefore yields the default.
        String mallName = "" + MegaKVStorage.createInstance().getItem(KV_BIZ_MALL, KV_KEY_MALL_NAME).getData();
        String mallId = "" + MegaKVStorage.createInstance().getItem(KV_BIZ_MALL, KV_KEY_MALL_ID).getData();
        String cityName = "" + MegaKVStorage.createInstance().getItem(KV_BIZ_MALL, KV_KEY_CITY_NAME).getData();
        String cityId = "" + MegaKVStorage.createInstance().getItem(KV_BIZ_MALL, KV_KEY_CITY_ID).getData();
        // The arguments go in the order mall name, mall id, city id, city name; city id comes
        // before city name here, unlike the storage order.
        return new Result<>(MallSelectedMallParams.createInstanceOrNull(
                checkNull(mallName, "示例百货"),
                checkNull(mallId, "66177122"),
                checkNull(cityId, ""),
                checkNull(cityName, "")
        ));
    }

    /**
     * Treats null, an empty string and the literal text "null" as missing and returns the default
     * for all three.
     */
    private static String checkNull(String target, String defaultValue) {
        if (target == null || target.isEmpty() || "null".equals(target)) return defaultValue;
        return target;
    }

    @Override
    public void setSelectedMall(
            @NonNull IAbilityContext iAbilityContext,
            @NonNull MallSelectedMallParams mallSelectedMallParams,
            @NonNull IMallStorageEvents iMallStorageEvents
    ) {
        MegaKVStorage.createInstance().setItem(KV_BIZ_MALL, KV_KEY_MALL_NAME, mallSelectedMallParams.mallName);
        MegaKVStorage.createInstance().setItem(KV_BIZ_MALL, KV_KEY_MALL_ID, mallSelectedMallParams.mallId);
        MegaKVStorage.createInstance().setItem(KV_BIZ_MALL, KV_KEY_CITY_NAME, mallSelectedMallParams.cityName);
        MegaKVStorage.createInstance().setItem(KV_BIZ_MALL, KV_KEY_CITY_ID, mallSelectedMallParams.cityId);

        // Success is reported after the four writes without checking any setItem outcome.
        MallCommonResult result = new MallCommonResult();
        result.result = true;
        iMallStorageEvents.onSuccess(result);
    }
}
