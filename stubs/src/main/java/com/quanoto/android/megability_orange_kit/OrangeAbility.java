/* Stand-in for the app's remote-config ability (com.quanoto.android.megability_orange_kit.OrangeAbility), not in the tree: answers a key's system property orange.<key>, else from the kit's saved configs (RemoteKVServiceManager). See README. */
package com.quanoto.android.megability_orange_kit;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.abilityidl.ability.AbsOrangeAbility;
import com.quanoto.android.abilityidl.ability.OrangeGetGroupParams;
import com.quanoto.android.abilityidl.ability.OrangeGetParams;
import com.quanoto.android.megability_orange_kit.core.RemoteKVServiceManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The "Orange" ability: a config value, or a whole group, as the kit's KV service of that group
 * keeps it on the device; a key that the system property {@code orange.<key>} gives answers its value.
 * A key that is not configured answers no value.
 */
public class OrangeAbility extends AbsOrangeAbility {

    @Override
    public Result<String, ErrorResult> get(IAbilityContext context, OrangeGetParams params) {
        String given = System.getProperty("orange." + params.key);
        return new Result<>(given != null ? given : RemoteKVServiceManager.getInstance(params.group).getValue(params.key), null);
    }

    @Override
    public Result<Map<String, Object>, ErrorResult> getStandardGroup(IAbilityContext context, OrangeGetGroupParams params) {
        Map<String, Object> group = new HashMap<>();
        try {
            JSONObject json = new JSONObject(RemoteKVServiceManager.getInstance(params.group).getConfigInfoFromLocal());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                group.put(key, json.opt(key));
            }
        } catch (Exception e) {
            return new Result<>(null, new ErrorResult("CONFIG_INVALID", e.getMessage()));
        }
        return new Result<>(group, null);
    }

    @Override
    public Result<String, ErrorResult> getCustomGroup(IAbilityContext context, OrangeGetGroupParams params) {
        return new Result<>(RemoteKVServiceManager.getInstance(params.group).getConfigInfoFromLocal(), null);
    }
}
