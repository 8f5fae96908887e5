package com.quanoto.android.dynamic_card.render;

import android.view.View;

/**
 * 渲染完成后的结果载体，封装渲染输出或失败信息。
 *
 * <p>成功时包含根视图与卡片宽度；失败时携带结构化的 {@link DCardHost.RenderError}。
 *
 * <p>设计特点：
 * <ul>
 *   <li>成功与失败互斥，由静态工厂方法保证字段组合合法；</li>
 *   <li>宽度与缩放因子在成功与失败时都会保存。</li>
 * </ul>
 */
public final class DCardRenderResult {
    /** 渲染是否成功的标记位，真表示 {@link #rootView} 含有可展示内容。 */
    private final boolean success;
    /** 成功时持有的根视图，未成功时为空。 */
    private final View rootView;
    /** 卡片宽度（像素）。 */
    private final int cardWidthPixels;
    /** 布局缩放系数。 */
    private final float layoutScale;
    /** 当失败时描述具体的结构化错误。 */
    private final DCardHost.RenderError error;

    /**
     * Private, and both factories are package-private, so the only field combinations are the ones
     * success() and failure() produce.
     */
    private DCardRenderResult(
            final boolean success,
            final View rootView,
            final int cardWidthPixels,
            final float layoutScale,
            final DCardHost.RenderError error
    ) {
        this.success = success;
        this.rootView = rootView;
        this.cardWidthPixels = cardWidthPixels;
        this.layoutScale = layoutScale;
        this.error = error;
    }

    /**
     * 成功场景的工厂方法，产出包含根视图的结果。
     *
     * @param rootView 渲染的根视图
     * @param cardWidthPixels 卡片宽度
     * @param layoutScale 布局缩放系数
     */
    static DCardRenderResult success(
            final View rootView,
            final int cardWidthPixels,
            final float layoutScale
    ) {
        // rootView is not checked, so a success result may still carry a null view; error is
        // always null here.
        return new DCardRenderResult(true, rootView, cardWidthPixels, layoutScale, null);
    }

    /**
     * 失败场景的工厂方法，携带结构化的错误信息。
     *
     * @param cardWidthPixels 卡片宽度
     * @param layoutScale 布局缩放系数
     * @param error 结构化错误对象
     */
    static DCardRenderResult failure(
            final int cardWidthPixels,
            final float layoutScale,
            final DCardHost.RenderError error
    ) {
        // rootView is always null on this path. Width and scale are still recorded, so they can be
        // read whether or not rendering succeeded.
        return new DCardRenderResult(false, null, cardWidthPixels, layoutScale, error);
    }

    /**
     * 返回渲染是否成功，便于调用方分支处理。
     */
    public boolean isSuccess() {
        return success;
    }

    /** 成功时持有的根视图，失败时返回 null。 */
    public View getRootView() {
        return rootView;
    }

    /** 返回卡片宽度（像素）。 */
    public int getCardWidthPixels() {
        return cardWidthPixels;
    }

    /** 返回布局缩放系数。 */
    public float getLayoutScale() {
        return layoutScale;
    }

    /** 返回失败时的渲染错误，成功时返回 null。 */
    public DCardHost.RenderError getError() {
        return error;
    }
}
