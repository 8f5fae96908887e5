/*
 * Resolves ability names to builders, preferring the compat table for older names and otherwise
 * using a table built from the generated AbilityBuilderBox map. The constructor copies that map
 * once, and get first normalizes the name and then picks which table to read.
 */
package com.quanoto.android.megability_kit;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ability.builder.AbilityBuilderBox;
import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.hub.IAbilityHub;
import com.quanoto.android.abilityidl.hub.AbilityBuilderBoxMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class HyperAbility implements IAbilityHub {

    private final CompatAbility compatAbility = new CompatAbility();

    private final Map<String, IAbilityBuilder> abilityMap = new HashMap<>();

    public HyperAbility() {
        AbilityBuilderBoxMapBuilder builder = new AbilityBuilderBoxMapBuilder();
        Map<String, AbilityBuilderBox> map = builder.buildMap();
        for (Map.Entry<String, AbilityBuilderBox> entry : map.entrySet()) {
            String key = entry.getKey();
            AbilityBuilderBox box = entry.getValue();
            // Entries with an empty key or a null box are dropped, so later lookups never reach
            // them.
            if (!TextUtils.isEmpty(key) && box != null) {
                abilityMap.put(entry.getKey(), entry.getValue().getAbilityBuilder());
            }
        }
    }

    @Override
    public IAbilityBuilder get(String abilityName, String type, String extra) {
        Pair<String, Boolean> nameInfo = convertMethodName(abilityName);
        String name = nameInfo.first;
        // Example: get("User", "web", x) returns compat's User builder, while get("User",
        // "native", x) and get("UserForHyper", "web", x) both read "User" from this class's table.
        // A null type counts as non-native, so it goes to compat.
        if (!nameInfo.second && compatAbility.containsAbility(name) && !TextUtils.equals(type, "native")) {
            return compatAbility.get(name, type, extra);
        }
        // Returns null when the name is absent from this table.
        return abilityMap.get(name);
    }

    /**
     * 处理特殊场景的语法转换：
     * 1.UserForHyper 转为 User 重载语法时使用。
     * 2.MTOPForHyper 转为 MTOP 重载语法时使用。
     * 3.Alert 不走兼容能力。
     *
     * @param name 原始 name
     * @return 转换后的 name，以及是否跳过兼容能力
     */
    private Pair<String, Boolean> convertMethodName(String name) {
        if ("UserForHyper".equals(name)) {
            return new Pair<>("User", true);
        } else if ("MTOPForHyper".equals(name)) {
            return new Pair<>("MTOP", true);
        } else if ("Alert".equals(name)) {
            // 交给新的处理
            return new Pair<>("Alert", true);
        } else {
            return new Pair<>(name, false);
        }
    }
}
