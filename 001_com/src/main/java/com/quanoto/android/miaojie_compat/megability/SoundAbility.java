/*
 * Plays a bundled raw sound for the playLocalFile action by passing fileName to SoundUtil.play and
 * returning ExecutingResult; other actions return 501 apiNotFound.
 */
package com.quanoto.android.miaojie_compat.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;

import java.util.Map;

public class SoundAbility implements IAbility {
    @Override
    public ExecuteResult execute(String action, IAbilityContext context, Map<String, ?> args, AbilityCallback callback) {
        if ("playLocalFile".equalsIgnoreCase(action)) {
            // A missing fileName becomes null, which SoundUtil turns into a null URI.
            String fileName = MegaUtil.getVaule(args, "fileName", null);
            SoundUtil.getInstance().play(fileName);
            return new ExecutingResult();
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
