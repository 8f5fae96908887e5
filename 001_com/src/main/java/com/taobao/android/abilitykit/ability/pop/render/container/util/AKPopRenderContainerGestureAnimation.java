package com.taobao.android.abilitykit.ability.pop.render.container.util;

public class AKPopRenderContainerGestureAnimation {
}
