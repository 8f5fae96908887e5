/* Stand-in for the ability kit (com.taobao.android.abilitykit.*): abilities registered by key run in process. See README. */
package com.taobao.android.abilitykit.ability.megability;

/**
 * The switch that turns river logging of ability calls on; off until something sets it.
 */
public class RiverlogToggleAbility {

    public static volatile boolean enableRiverlog;
}
