/*
 * Contract for a pop container: show renders and displays a pop from a config and reports the
 * outcome through the callback, dismiss closes it, and the runnable set here is notified on close.
 */
package com.taobao.android.abilitykit.ability.pop.render.container;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;

public interface IAKRenderContainer {
    /**
     * 显示动画式渲染弹窗
     */
    void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig config, @Nullable View preView, @NonNull IAKPopRenderCallback callback);

    /**
     * 关闭弹窗
     */
    void dismiss();

    /**
     * 监听弹窗销毁回调
     */
    void setOnDismissListener(@NonNull Runnable callback);
}
