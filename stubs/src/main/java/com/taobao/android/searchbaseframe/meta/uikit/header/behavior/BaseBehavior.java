/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.meta.uikit.header): called members only. See README. */
package com.taobao.android.searchbaseframe.meta.uikit.header.behavior;

import android.view.View;

import com.taobao.android.searchbaseframe.meta.uikit.MetaLayout;
import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaHeader;

/**
 * How a header moves with the page: it slides up (negative translation) by what it takes of each
 * scroll, at most {@link #getMaxScroll()}, and back down to 0.
 */
public abstract class BaseBehavior {

    protected final View view;
    protected final boolean immersive;
    protected final int paddingBottom;
    protected int translation;
    protected IMetaHeader header;
    protected MetaLayout layout;

    protected BaseBehavior(View view, boolean immersive, int paddingBottom) {
        this.view = view;
        this.immersive = immersive;
        this.paddingBottom = paddingBottom;
    }

    /** How far up the header may slide. */
    protected abstract int getMaxScroll();

    public abstract Priority getPriority();

    public void attachedToLayout(MetaLayout metaLayout) {
        layout = metaLayout;
    }

    public void setHeader(IMetaHeader header) {
        this.header = header;
    }

    public int consumeScroll(int dy, int headerHeight, int info) {
        int target = Math.max(-getMaxScroll(), Math.min(0, translation - dy));
        int consumed = translation - target;
        translation = target;
        if (view != null) {
            view.setTranslationY(target);
        }
        return consumed;
    }

    /** The part of the header still shown, 0 to 1. */
    public float getVisibleRatio() {
        int height = getHeight();
        return height <= 0 ? 0f : (float) (height + translation) / height;
    }

    public int getHeight() {
        return view == null ? 0 : view.getHeight() + paddingBottom;
    }

    /** The part that stays when the header has slid up as far as it may. */
    public int getParallexHeight() {
        return getHeight() - getMaxScroll();
    }

    public int getTranslation() {
        return translation;
    }

    public View getView() {
        return view;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean needScrollState() {
        return false;
    }

    public void onScrollStart(int dy) {
    }

    public void onScrollStop(int velocity) {
    }
}
