/* Stand-in for the ability kit (com.taobao.android.abilitykit.*): abilities registered by key run in process. See README. */
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimation {
}
