/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dxv4common.model.node.DXV4Properties;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A node of a template's widget tree: its layout attributes, its children, the runtime context
 * it renders in and the view it made. Custom widgets override the on* hooks.
 */
public class DXWidgetNode {

    /** The view tag under which a rendered view keeps its node (an id outside the app's own). */
    public static final int TAG_WIDGET_NODE = 0x7e000001;

    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    /** Visibility values of the template language. */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;
    public static final int GONE = 2;

    protected DXRuntimeContext dXRuntimeContext;
    protected DXWidgetNode parentWidget;
    protected List<DXWidgetNode> children;
    protected DXWidgetNode referenceNode;
    protected WeakReference<View> wrView;
    protected DXV4Properties dxv4Properties;

    protected long userId;
    protected int layoutWidth = WRAP_CONTENT;
    protected int layoutHeight = WRAP_CONTENT;
    protected float weight;
    protected int layoutGravity;
    protected int direction;
    protected int visibility = VISIBLE;
    protected int measuredWidth;
    protected int measuredHeight;
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected int borderWidth;
    protected int borderColor;
    protected int cornerRadius;
    protected int cornerRadiusLeftTop;
    protected int cornerRadiusLeftBottom;
    protected int cornerRadiusRightTop;
    protected int cornerRadiusRightBottom;
    protected float alpha = 1f;
    protected int backGroundColor;
    private int statFlag;
    private int privateFlags;
    private boolean v4Node;

    public DXWidgetNode() {
    }

    /** A new node of this kind; custom widgets return their own class. */
    public DXWidgetNode build(Object userContext) {
        return new DXWidgetNode();
    }

    // ---- hooks ----

    protected View onCreateView(Context context) {
        return new View(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolve(layoutWidth, widthMeasureSpec), resolve(layoutHeight, heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    protected void onRenderView(Context context, View view) {
    }

    protected void onBindEvent(Context context, View view, long eventId) {
    }

    /** Copies the attributes of another node of the same kind. */
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null) {
            return;
        }
        userId = widgetNode.userId;
        layoutWidth = widgetNode.layoutWidth;
        layoutHeight = widgetNode.layoutHeight;
        weight = widgetNode.weight;
        layoutGravity = widgetNode.layoutGravity;
        direction = widgetNode.direction;
        visibility = widgetNode.visibility;
        paddingLeft = widgetNode.paddingLeft;
        paddingTop = widgetNode.paddingTop;
        paddingRight = widgetNode.paddingRight;
        paddingBottom = widgetNode.paddingBottom;
        marginLeft = widgetNode.marginLeft;
        marginTop = widgetNode.marginTop;
        marginRight = widgetNode.marginRight;
        marginBottom = widgetNode.marginBottom;
        alpha = widgetNode.alpha;
        backGroundColor = widgetNode.backGroundColor;
        dXRuntimeContext = widgetNode.dXRuntimeContext;
    }

    protected void onSetIntAttribute(long key, int value) {
    }

    protected void onSetStringAttribute(long key, String value) {
    }

    protected void onSetListAttribute(long key, JSONArray value) {
    }

    // ---- measure, layout, render ----

    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void layout(int l, int t, int r, int b) {
        boolean changed = l != left || t != top || r != right || b != bottom;
        left = l;
        top = t;
        right = r;
        bottom = b;
        onLayout(changed, l, t, r, b);
    }

    /** Makes the node's view and keeps a weak reference to it. */
    public View createView(Context context) {
        View view = onCreateView(context);
        if (view != null) {
            view.setTag(TAG_WIDGET_NODE, this);
            wrView = new WeakReference<>(view);
        }
        return view;
    }

    public void renderView(Context context, View view) {
        onRenderView(context, view);
    }

    private static int resolve(int size, int spec) {
        int mode = View.MeasureSpec.getMode(spec);
        int specSize = View.MeasureSpec.getSize(spec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (size >= 0) {
            return mode == View.MeasureSpec.AT_MOST ? Math.min(size, specSize) : size;
        }
        return mode == View.MeasureSpec.AT_MOST || size == MATCH_PARENT ? specSize : 0;
    }

    /** The gravity with start and end turned to left and right for the direction (1: right to left). */
    public static int getAbsoluteGravity(int gravity, int direction) {
        return Gravity.getAbsoluteGravity(gravity, direction == 1 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    // ---- tree ----

    public DXRuntimeContext getDXRuntimeContext() {
        return dXRuntimeContext;
    }

    public DXWidgetNode getParentWidget() {
        return parentWidget;
    }

    public boolean isRootNode() {
        return parentWidget == null;
    }

    public List<DXWidgetNode> getChildren() {
        return children;
    }

    public int getChildrenCount() {
        return children == null ? 0 : children.size();
    }

    public DXWidgetNode getChildAt(int index) {
        return children == null || index < 0 || index >= children.size() ? null : children.get(index);
    }

    /** The children that must be rendered again after a partial refresh: all of them here. */
    public List<DXWidgetNode> getPartRefreshChildren() {
        return children;
    }

    public DXWidgetNode getReferenceNode() {
        return referenceNode;
    }

    /** A weak reference to the view the node made; null before it made one. */
    public WeakReference<View> getWRView() {
        return wrView;
    }

    public DXV4Properties getDxv4Properties() {
        return dxv4Properties;
    }

    public boolean isV4Node() {
        return v4Node;
    }

    // ---- state flags ----

    public void setStatFlag(int flag) {
        statFlag |= flag;
    }

    public void unsetStatFlag(int flag) {
        statFlag &= ~flag;
    }

    public boolean hasCertainStatFlag(int flag) {
        return (statFlag & flag) != 0;
    }

    public boolean getStatInPrivateFlags(int flag) {
        return (statFlag & flag) != 0 || (privateFlags & flag) != 0;
    }

    public boolean isShouldUpdate() {
        return hasCertainStatFlag(STAT_NEED_UPDATE);
    }

    /** Set by a state change: the node's attributes must be parsed again. */
    public static final int STAT_NEED_PARSE = 4;
    public static final int STAT_NEED_UPDATE = 8;
    public static final int STAT_RELAYOUT_BOUNDARY = 16;

    public void setNeedParse(DXWidgetRefreshOption option) {
        setStatFlag(STAT_NEED_PARSE);
    }

    public boolean isRelayoutBoundary() {
        return hasCertainStatFlag(STAT_RELAYOUT_BOUNDARY);
    }

    // ---- attributes ----

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public float getWeight() {
        return weight;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public int getDirection() {
        return direction;
    }

    public int getVisibility() {
        return visibility;
    }

    /** 0 visible, 1 invisible, 2 gone; shown on the node's view at once. */
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        View view = wrView == null ? null : wrView.get();
        if (view != null) {
            view.setVisibility(visibility == GONE ? View.GONE : visibility == INVISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getCornerRadiusLeftTop() {
        return cornerRadiusLeftTop;
    }

    public int getCornerRadiusLeftBottom() {
        return cornerRadiusLeftBottom;
    }

    public int getCornerRadiusRightTop() {
        return cornerRadiusRightTop;
    }

    public int getCornerRadiusRightBottom() {
        return cornerRadiusRightBottom;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }
}
