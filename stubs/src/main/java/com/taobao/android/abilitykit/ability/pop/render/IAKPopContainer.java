/* Stand-in for the ability kit (com.taobao.android.abilitykit.*): abilities registered by key run in process. See README. */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

/**
 * The frame a pop's content sits in.
 */
public interface IAKPopContainer<PARAMS, CONTEXT> {

    /** Asked by the container to close the pop (a tap outside it, a finished close animation). */
    interface Callback {
        void onRequestDismiss();
    }

    View onCreateView(CONTEXT context, PARAMS params, View viewAttachTo, Callback callback,
                      IAKPopRender<PARAMS, CONTEXT> render);

    /** Closes with the container's animation, then asks its callback to dismiss. */
    void doDismissAnimation();

    void changeSize(float widthRate, float heightRate, boolean animated);
}
