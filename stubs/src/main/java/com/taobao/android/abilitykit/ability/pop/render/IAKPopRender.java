/* Stand-in for the ability kit (com.taobao.android.abilitykit.*): abilities registered by key run in process. See README. */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

/**
 * Makes the content view of a pop.
 */
public interface IAKPopRender<PARAMS, CONTEXT> {
    void render(CONTEXT context, PARAMS params, View preView, IAKPopRenderCallback callback);

    /** Told when the container holding the rendered content leaves its window. */
    default void onRenderDetached() {
    }

    /** Whether the rendered content can still scroll itself in the given direction (negative: up). */
    default boolean canContentViewScrollVertically(View contentView, int direction) {
        return contentView.canScrollVertically(direction);
    }
}
