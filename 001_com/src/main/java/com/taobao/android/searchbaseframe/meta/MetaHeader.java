/*
 * Wraps a header widget and hands its layout, size and scroll work to a BaseBehavior chosen in
 * setType. The behavior comes from the widget, from an optional IBehaviorCreator, or from the
 * built-in types. Each consumeScroll passes the scroll to the behavior and reports the resulting
 * visible ratio to the widget. That ratio, together with tab enter and exit, feeds one combined
 * visibility flag. setImmersive and setPaddingBottom must come before setType, and setType before
 * any delegated call, because behavior stays null until then.
 */
package com.taobao.android.searchbaseframe.meta;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.meta.IBehaviorCreator;
import com.taobao.android.searchbaseframe.meta.uikit.MetaLayout;
import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaHeader;
import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaHeaderWidget;
import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaTabChangeListener;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.BaseBehavior;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.HalfStickyBehavior;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.ListBehavior;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.Priority;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.StickyBehavior;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public class MetaHeader implements IMetaHeader, IMetaTabChangeListener {

    /**
     * Floats within 0.00001 count as equal, so a ratio of 0.000005 is treated as zero and the
     * header as gone.
     */
    public static boolean isEqual(float a, float b){
        return Math.abs(a - b) <= 0.00001F;
    }

    protected BaseBehavior behavior;
    // header 是否可见 （header 不可见也不意味着它所在的 page 不可见）
    private boolean headerVisible = true;
    // 所在的 tab 是否可见
    private boolean tabSelected = false;
    // 两个条件都满足才是可见 visibleState = headerVisible && tabSelected
    private boolean visibleState = false;
    protected IViewWidget widget;
    /**
     * Read only when initBehavior builds a behavior; a widget-supplied behavior never sees it, and
     * isImmersive reports the behavior's flag, not this field.
     */
    private boolean immersive;
    private int paddingBottom;
    @Nullable
    private IBehaviorCreator creator;

    public MetaHeader(IViewWidget widget){
        this(widget, null);
    }

    public MetaHeader(IViewWidget widget, @Nullable IBehaviorCreator creator){
        this.widget = widget;
        this.creator = creator;
    }

    private void onHeaderAppear(){
        headerVisible = true;
        updateVisibleState();
    }

    private void onHeaderDisappear(){
        headerVisible = false;
        updateVisibleState();
    }

    /**
     * Notifies only when headerVisible && tabSelected flips. With the starting values (header
     * visible, tab not selected), the first onTabEnter fires onHeaderVisible, and repeated scrolls
     * at ratio 0 fire onHeaderInvisible once. A widget that isn't an IMetaHeaderWidget still has
     * the state tracked but gets no callback.
     */
    private void updateVisibleState(){
        boolean currentVisible = headerVisible && tabSelected;
        if (currentVisible == this.visibleState){
            // 状态未变化
            return;
        }
        this.visibleState = currentVisible;

        if (!(widget instanceof IMetaHeaderWidget)){
            return;
        }

        if (currentVisible){
            ((IMetaHeaderWidget)widget).onHeaderVisible();
        }else{
            ((IMetaHeaderWidget)widget).onHeaderInvisible();
        }

    }

    @Override
    public void attachedToLayout(MetaLayout metaLayout) {
        behavior.attachedToLayout(metaLayout);
    }

    @Override
    public int consumeScroll(int dy, int headerHeight, int info) {
        int consumption = behavior.consumeScroll(dy, headerHeight, info);

        // === 分发 Header 是否可见逻辑 ===
        float visibleRatio = behavior.getVisibleRatio();
        // onHeaderMoved fires on every scroll, even when the ratio is unchanged; only the appear
        // and disappear calls below are filtered by updateVisibleState.
        if (widget instanceof IMetaHeaderWidget){
            ((IMetaHeaderWidget) widget).onHeaderMoved(isImmersive(), visibleRatio);
        }
        if (isEqual(visibleRatio, 0)){
            onHeaderDisappear();
        }else{
            onHeaderAppear();
        }

        return consumption;
    }

    /**
     * A non-null creator result wins; otherwise the type picks a built-in behavior, with list and
     * fold sharing ListBehavior. An unknown type such as "grid" with no creator result yields
     * null, which setType turns into an IllegalArgumentException. paddingBottom is read here, so
     * it must be set beforehand.
     */
    protected BaseBehavior createBehavior(String type, View view, boolean isImmersive){
        BaseBehavior behavior = null;
        if (this.creator != null){
            behavior = this.creator.createBehavior(type, view, isImmersive, paddingBottom);
        }

        if (behavior != null) return behavior;
        switch (type) {
            case "halfSticky":  // 半吸顶
                return new HalfStickyBehavior(view, isImmersive, this.paddingBottom);
            case "sticky":      // 吸顶
                return new StickyBehavior(view, isImmersive, this.paddingBottom);
            case "list":        // 列表
            case "fold":        // 折叠
                return new ListBehavior(view, isImmersive, this.paddingBottom);
        }
        return null;
    }

    @Override
    public int getHeight() {
        return behavior.getHeight();
    }

    @Override
    public int getParallexHeight() {
        return behavior.getParallexHeight();
    }

    @Override
    public Priority getPriority() {
        return behavior.getPriority();
    }

    @Override
    public int getTranslation() {
        return behavior.getTranslation();
    }

    @Override
    public View getView() {
        return behavior.getView();
    }

    /**
     * Uses the immersive flag as it stands at this call; a later setImmersive doesn't reach a
     * behavior already built.
     */
    protected BaseBehavior initBehavior(IViewWidget widget, String type){
        return this.createBehavior(type, widget.getView(), this.immersive);
    }

    @Override
    public boolean isImmersive() {
        return behavior.isImmersive();
    }

    @Override
    public boolean needScrollState() {
        return behavior.needScrollState();
    }

    @Override
    public void onScrollStart(int dy) {
        behavior.onScrollStart(dy);
    }

    @Override
    public void onScrollStop(int velocity) {
        behavior.onScrollStop(velocity);
    }

    @Override
    public void onTabEnter() {
        tabSelected = true;
        updateVisibleState();
    }

    @Override
    public void onTabExit() {
        tabSelected = false;
        updateVisibleState();
    }

    public void setImmersive(boolean immersive){
        this.immersive = immersive;
    }

    public void setPaddingBottom(int paddingBottom){
        this.paddingBottom = paddingBottom;
    }

    /**
     * A behavior exposed by an IMetaHeaderWidget takes precedence, and the type argument is then
     * ignored. In both paths setHeader links the behavior back to this header, and calling again
     * replaces it.
     */
    public void setType(String type){
        if (widget instanceof IMetaHeaderWidget){
            BaseBehavior behavior = ((IMetaHeaderWidget)widget).getBehavior();
            if (behavior != null){
                this.behavior = behavior;
                this.behavior.setHeader(this);
                return;
            }
        }
        this.behavior = initBehavior(widget, type);
        if (this.behavior == null){
            throw new IllegalArgumentException("未知的 header 类型");
        }
        this.behavior.setHeader(this);

    }

}
