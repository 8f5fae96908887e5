/*
 * Base PopupWindow for pop-up presenters. It fills the window with a FrameLayout that holds a
 * render container supplied by the subclass, and it sends every dismissal through that container.
 * dismiss() asks the container to close; when the container reports it is done, the stored
 * listener fires and only then is the window removed through super.dismiss(). show() opens a
 * full-size window over the context's view and then lets the container render, and it closes the
 * window again if rendering fails. The platform show and dismiss calls are wrapped so that their
 * exceptions are printed, not thrown.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopConfig;
import com.taobao.android.abilitykit.ability.pop.render.IAKPopRenderCallback;
import com.taobao.android.abilitykit.ability.pop.render.container.AbsAKPopRenderContainer;

/**
 * 所有类型mPopPresenter的基类
 *
 */

public abstract class AbsAKPopPresenter extends PopupWindow implements IAKPopPresenter {

    /**
     * Kept here and not handed to PopupWindow, so it runs from the container's dismiss callback
     * just before the window is removed.
     */
    @Nullable
    public OnDismissListener mOnDismissListener;

    @Nullable
    public FrameLayout mContentView;

    @Nullable
    public AbsAKPopRenderContainer mPopRenderContainer;

    /**
     * A bottomOffset above zero leaves that many pixels free at the bottom; zero or a negative
     * value lets the container fill the whole window.
     */
    public AbsAKPopPresenter(@NonNull Context parent, int bottomOffset) {
        super(parent);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // SOFT_INPUT_ADJUST_RESIZE
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Called during this constructor, before the subclass's field initializers have run, so an
        // implementation must not depend on its own instance fields.
        mPopRenderContainer = providePopRenderContainer(parent);
        mPopRenderContainer.setOnDismissListener(new Runnable() {
            @Override
            public void run() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
                doRealDismissInternal();
            }
        });
        mContentView = new FrameLayout(parent);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (bottomOffset > 0) {
            // Clipping is turned off so the window may extend past the screen bounds while its
            // bottom margin is kept.
            setClippingEnabled(false);
            lp.bottomMargin = bottomOffset;
        }
        mContentView.addView(mPopRenderContainer, lp);
        // -1 equals MATCH_PARENT for both width and height, so the window covers the full area.
        setWidth(-1);
        setHeight(-1);
        setContentView(mContentView);
    }

    /**
     * 创建并返回一个PopupWindowContainer
     *
     * @param context 渲染的context
     * @return 渲染容器
     */
    @NonNull
    public abstract AbsAKPopRenderContainer providePopRenderContainer(@NonNull Context context);

    private void doRealDismissInternal() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @CallSuper
    public void dismiss() {
        // When the window is not showing, the container's close path and the listener are skipped.
        if (!isShowing()) {
            return;
        }
        try {
            dismiss(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @CallSuper
    public void show(@NonNull AKUIAbilityRuntimeContext context, @NonNull AKPopConfig popConfig, @Nullable View anchor, @NonNull IAKPopRenderCallback callback) {
        if (mPopRenderContainer == null) {
            callback.onRenderFailed(new AKAbilityError(10000, "pop fragemnt is null"));
            doRealDismissInternal();
            return;
        }
        // The window opens before the container renders, so a render failure has to close it
        // again, which the wrapping callback below does.
        showAtLocation(context.getView(), 0, 0, 0);
        mPopRenderContainer.show(context, popConfig, anchor, new IAKPopRenderCallback() {
            @Override
            public void onRenderFailed(@NonNull AKAbilityError err) {
                callback.onRenderFailed(err);
                // The caller is told about the failure first, then the window is removed directly,
                // without the container's dismiss path.
                doRealDismissInternal();
            }

            @Override
            public void onRenderSuccess(@NonNull View view) {
                callback.onRenderSuccess(view);
            }
        });
    }


    /**
     * 此方法不要调用
     *
     * @param anchor View
     */
    @Deprecated
    @Override
    public void showAsDropDown(View anchor) {
        try {
            super.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不能在外部调用
     *
     * @param parent  anchor view
     * @param gravity 方向
     * @param x       x轴的偏移
     * @param y       y轴的偏移
     */
    @Deprecated
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CallSuper
    public void dismiss(@Nullable Runnable onAnimationEndRunnable) {
        // The container closes itself and then runs the Runnable set in the constructor, which
        // notifies the listener and removes the window.
        if (mPopRenderContainer != null) {
            mPopRenderContainer.dismiss();
        } else {
            doRealDismissInternal();
        }
    }
}
