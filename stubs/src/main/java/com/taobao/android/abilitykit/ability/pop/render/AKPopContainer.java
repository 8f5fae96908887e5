/* Stand-in for the ability kit (com.taobao.android.abilitykit.*): abilities registered by key run in process. See README. */
package com.taobao.android.abilitykit.ability.pop.render;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

/**
 * A dimmed full-size frame with the rendered content at its bottom; a tap on the dim closes the pop
 * when the pop's config allows it. No animation.
 */
public class AKPopContainer<PARAMS extends AKPopParams, CONTEXT> implements IAKPopContainer<PARAMS, CONTEXT> {

    private final Context context;
    private FrameLayout root;
    private FrameLayout content;
    private Callback callback;

    public AKPopContainer(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(CONTEXT akContext, PARAMS params, View viewAttachTo, Callback callback,
                             IAKPopRender<PARAMS, CONTEXT> render) {
        this.callback = callback;
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#4D000000"));
        final AKPopConfig config = params == null ? null : params.popConfig;
        if (config == null || config.isEnableTap()) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDismiss();
                }
            });
        }
        content = new FrameLayout(context);
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(content, lp);
        if (render != null) {
            render.render(akContext, params, viewAttachTo, new IAKPopRenderCallback() {
                @Override
                public void onRenderSuccess(View view) {
                    if (view != null && view.getParent() == null) {
                        content.addView(view);
                    }
                }

                @Override
                public void onRenderFailed(AKAbilityError error) {
                    requestDismiss();
                }
            });
        }
        return root;
    }

    @Override
    public void doDismissAnimation() {
        requestDismiss();
    }

    @Override
    public void changeSize(float widthRate, float heightRate, boolean animated) {
        if (root == null || content == null) {
            return;
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (root.getWidth() > 0 && widthRate > 0) {
            lp.width = (int) (root.getWidth() * widthRate);
        }
        if (root.getHeight() > 0 && heightRate > 0) {
            lp.height = (int) (root.getHeight() * heightRate);
        }
        content.setLayoutParams(lp);
    }

    private void requestDismiss() {
        if (callback != null) {
            callback.onRequestDismiss();
        }
    }
}
