/*
 * Exposes one API, playLocalFile. It reads a file name from the parameters, passes it to the
 * SoundUtil singleton and returns ExecutingResult; any other name gives error 501.
 */
package com.taobao.quatavio.megability;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.taobao.quatavio.utils.SoundUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 扬声器能力
 */
public class SoundAbility implements IAbility {
    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {
        if("playLocalFile".equalsIgnoreCase(api)){
            // null is given as the fallback, so when fileName is missing that value goes to play
            // unchanged.
            String fileName = MegaUtil.getVaule(map, "fileName", null);
            SoundUtil.getInstance().play(fileName);
            return new ExecutingResult();
        }else{
            return new ErrorResult("501","apiNotFound", null);
        }
    }
}
