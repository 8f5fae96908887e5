/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.env;

import android.content.Context;

import java.util.Map;

/**
 * Where calls come from: the page or bundle (business id), the container family (namespace) and
 * the Android context the abilities work in.
 */
public interface IAbilityEnv {
    Context getContext();

    String getNamespace();

    String getBusinessID();

    Map<String, Object> getExtraInfo();
}
