/*
 * Turns Android view trees and DinamicX widget-node trees into nested Hierarchy.HierarchyInfo
 * records for developer tooling, and finds which DinamicX templates lie under a screen touch
 * point. Both dumpHierarchyRecursively overloads walk their tree depth-first. They number nodes
 * from a shared AtomicInteger and attach a JSON object of box-model, visibility, color and text or
 * image properties built by dumpViewProps or dumpWidgetProps. The widget walk gets its children
 * from getWidgetChildren, which can return a container's original items, read by reflection
 * through ReflectionUtil, in place of its current children. The touch lookup hit-tests views by
 * screen rectangle and picks a DXRootView, then climbs the widget-node parent chain from the
 * deepest touched view to collect nested template nodes, returned parent first.
 */
package com.taobao.android.dinamicx.devtools.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.devtools.modules.Hierarchy;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.view.DXNativeFastText;
import com.taobao.android.dinamicx.widget.DXAbsContainerBaseLayout;
import com.taobao.android.dinamicx.widget.DXFastTextWidgetNode;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXRecyclerLayout;
import com.taobao.android.dinamicx.widget.DXScrollLayoutBase;
import com.taobao.android.dinamicx.widget.DXTemplateWidgetNode;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.recycler.StickyLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 视图层级提取工具类
 */
public class HierarchyDumpUtils {

    /**
     * Fallback texts used when a template widget node or template item has no name, or when a
     * template widget node has no version.
     */
    private static final String UNKNOWN_TEMPLATE_NAME = "unknown template";
    private static final String UNKNOWN_TEMPLATE_VERSION = "unknown version";

    /**
     * One template found under a touch point, with its name, its version and the view that hosts
     * it. The view is held weakly, so getTemplateRootView returns null once the view is collected,
     * and it is also null when no view was found for that template.
     */
    public static class DXTemplateHierarchyNode {
        private final String templateName;
        private final String templateVersion;
        private final WeakReference<View> templateRootView;

        public DXTemplateHierarchyNode(String templateName, String templateVersion, View templateRootView) {
            this.templateName = templateName;
            this.templateVersion = templateVersion;
            this.templateRootView = new WeakReference<>(templateRootView);
        }

        public String getTemplateName() {
            return templateName;
        }

        public View getTemplateRootView() {
            return templateRootView.get();
        }

        public String getTemplateVersion() {
            return templateVersion;
        }
    }

    private HierarchyDumpUtils() {

    }

    /**
     * Builds the record for root, then for its children in child order, depth-first. The key is
     * read before any increment and the counter advances once before each child, so keys follow
     * pre-order: for a root holding A (which holds A1) and B, with the counter at 0, the keys are
     * root 0, A 1, A1 2, B 3. The caller chooses the starting value, and on return the counter
     * holds the last key given out.
     */
    public static Hierarchy.HierarchyInfo dumpHierarchyRecursively(@NonNull AtomicInteger counter, @NonNull View root) {
        Hierarchy.HierarchyInfo hierarchyInfo = new Hierarchy.HierarchyInfo();
        hierarchyInfo.key = counter.get();
        hierarchyInfo.label = root.getClass().getSimpleName();
        hierarchyInfo.attrs = dumpViewProps(root);

        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
                counter.incrementAndGet();
                // children stays null for leaves and empty view groups; the list is created only
                // when a first child exists.
                if (hierarchyInfo.children == null) {
                    hierarchyInfo.children = new ArrayList<>();
                }
                hierarchyInfo.children.add(dumpHierarchyRecursively(counter, viewGroup.getChildAt(i)));
            }
        }

        return hierarchyInfo;
    }

    /**
     * Keys of the property JSON, shared by the Android-view dump and the widget-node dump so the
     * tool can read either with the same names.
     */
    public interface BoxModelConstants {
        String PADDING_LEFT = "paddingLeft";
        String PADDING_TOP = "paddingTop";
        String PADDING_RIGHT = "paddingRight";
        String PADDING_BOTTOM = "paddingBottom";
        String MARGIN_LEFT = "marginLeft";
        String MARGIN_TOP = "marginTop";
        String MARGIN_RIGHT = "marginRight";
        String MARGIN_BOTTOM = "marginBottom";
        String LEFT = "left";
        String TOP = "top";
        String RIGHT = "right";
        String BOTTOM = "bottom";
        String WIDTH = "width";
        String HEIGHT = "height";
        String CORNER_RADIUS = "cornerRadius";
        String CORNER_RADIUS_LEFT_TOP = "cornerRadiusLeftTop";
        String CORNER_RADIUS_LEFT_BOTTOM = "cornerRadiusLeftBottom";
        String CORNER_RADIUS_RIGHT_TOP = "cornerRadiusRightTop";
        String CORNER_RADIUS_RIGHT_BOTTOM = "cornerRadiusRightBottom";
        String BORDER_RADIUS = "borderRadius";
        String BORDER_WIDTH = "borderWidth";
        String BORDER_COLOR = "borderColor";
        String BACKGROUND_COLOR = "backgroundColor";
        String COLOR = "textColor";
        String FONT_SIZE = "textSize";
        String FONT_GRAVITY = "textGravity";
        String CHECKED = "checked";
        String IMAGE_URL = "imageUrl";
        String SCALE_TYPE = "scaleType";
        String OPACITY = "opacity";
        String VISIBILITY = "visibility";
        String VALUE = "text";
    }

    @NonNull
    private static synchronized JSONObject dumpViewProps(@NonNull View root) {
        Map<String, String> jsonMap = new LinkedHashMap<>();
        jsonMap.put(BoxModelConstants.LEFT, String.valueOf(root.getLeft()));
        jsonMap.put(BoxModelConstants.TOP, String.valueOf(root.getTop()));
        jsonMap.put(BoxModelConstants.RIGHT, String.valueOf(root.getRight()));
        jsonMap.put(BoxModelConstants.BOTTOM, String.valueOf(root.getBottom()));

        jsonMap.put(BoxModelConstants.WIDTH, String.valueOf(root.getWidth()));
        jsonMap.put(BoxModelConstants.HEIGHT, String.valueOf(root.getHeight()));

        jsonMap.put(BoxModelConstants.PADDING_LEFT, String.valueOf(root.getPaddingLeft()));
        jsonMap.put(BoxModelConstants.PADDING_TOP, String.valueOf(root.getPaddingTop()));
        jsonMap.put(BoxModelConstants.PADDING_RIGHT, String.valueOf(root.getPaddingRight()));
        jsonMap.put(BoxModelConstants.PADDING_BOTTOM, String.valueOf(root.getPaddingBottom()));

        switch (root.getVisibility()) {
            case View.VISIBLE:
                jsonMap.put(BoxModelConstants.VISIBILITY, "visible");
                break;
            case View.INVISIBLE:
                jsonMap.put(BoxModelConstants.VISIBILITY, "invisible");
                break;
            case View.GONE:
                jsonMap.put(BoxModelConstants.VISIBILITY, "gone");
                break;
        }

        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            jsonMap.put(BoxModelConstants.MARGIN_LEFT, String.valueOf(marginLayoutParams.leftMargin));
            jsonMap.put(BoxModelConstants.MARGIN_TOP, String.valueOf(marginLayoutParams.topMargin));
            jsonMap.put(BoxModelConstants.MARGIN_RIGHT, String.valueOf(marginLayoutParams.rightMargin));
            jsonMap.put(BoxModelConstants.MARGIN_BOTTOM, String.valueOf(marginLayoutParams.bottomMargin));
        }

        // TextView is checked first; a DXNativeFastText reports text only once its staticLayout
        // exists, and empty text is written as "".
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            if (textView.getText() != null) {
                jsonMap.put(BoxModelConstants.VALUE, textView.getText().toString());
            }
        } else if (root instanceof DXNativeFastText) {
            DXNativeFastText fastText = (DXNativeFastText) root;
            if (fastText.staticLayout != null) {
                String text = (String) fastText.staticLayout.getText();
                jsonMap.put(BoxModelConstants.VALUE, TextUtils.isEmpty(text) ? "" : text);
            }
        }

        // Other drawable types, such as gradients or images, leave backgroundColor out.
        if (root.getBackground() != null) {
            Drawable background = root.getBackground();
            if (background instanceof ColorDrawable) {
                jsonMap.put(BoxModelConstants.BACKGROUND_COLOR, toHexColor(((ColorDrawable) background).getColor()));
            }
        }

        jsonMap.put(BoxModelConstants.OPACITY, String.valueOf(root.getAlpha()));

        return new JSONObject(jsonMap);
    }

    /**
     * Writes # plus six upper-case hex digits of red, green and blue, dropping alpha: 0x80FF0000
     * gives "#FF0000" and opaque black 0xFF000000 gives "#000000". Only a color of exactly zero,
     * fully transparent black, gives "0".
     */
    private static String toHexColor(int color) {
        if (color == Color.TRANSPARENT) {
            return "0";
        }
        String hexColor = String.format("#%06X", (0xFFFFFF & color));
        return hexColor;
    }

    /**
     * Same pre-order numbering as the View overload, but over the widget-node tree. isResponseRoot
     * is passed unchanged to every level and decides in getWidgetChildren whether container nodes
     * report their original items instead of their current children.
     */
    public static Hierarchy.HierarchyInfo dumpHierarchyRecursively(AtomicInteger counter, DXWidgetNode root, boolean isResponseRoot) {
        Hierarchy.HierarchyInfo hierarchyInfo = new Hierarchy.HierarchyInfo();
        hierarchyInfo.key = counter.get();
        hierarchyInfo.label = root.getClass().getSimpleName();
        hierarchyInfo.attrs = dumpWidgetProps(root);
        for (DXWidgetNode child : getWidgetChildren(root, isResponseRoot)) {
            counter.incrementAndGet();
            if (hierarchyInfo.children == null) {
                hierarchyInfo.children = new ArrayList<>();
            }
            hierarchyInfo.children.add(dumpHierarchyRecursively(counter, child, isResponseRoot));
        }
        return hierarchyInfo;
    }

    /**
     * Unlike dumpViewProps, every box-model, border, corner-radius, opacity and background entry
     * is always written, with width and height taken from the measured size. Visibility, text and
     * image entries depend on the node's values and type.
     */
    private static JSONObject dumpWidgetProps(@NonNull DXWidgetNode root) {
        Map<String, String> jsonMap = new LinkedHashMap<>();
        jsonMap.put(BoxModelConstants.LEFT, String.valueOf(root.getLeft()));
        jsonMap.put(BoxModelConstants.TOP, String.valueOf(root.getTop()));
        jsonMap.put(BoxModelConstants.RIGHT, String.valueOf(root.getRight()));
        jsonMap.put(BoxModelConstants.BOTTOM, String.valueOf(root.getBottom()));

        jsonMap.put(BoxModelConstants.WIDTH, Integer.toString(root.getMeasuredWidth()));
        jsonMap.put(BoxModelConstants.HEIGHT, Integer.toString(root.getMeasuredHeight()));

        jsonMap.put(BoxModelConstants.PADDING_LEFT, Integer.toString(root.getPaddingLeft()));
        jsonMap.put(BoxModelConstants.PADDING_TOP, Integer.toString(root.getPaddingTop()));
        jsonMap.put(BoxModelConstants.PADDING_RIGHT, Integer.toString(root.getPaddingRight()));
        jsonMap.put(BoxModelConstants.PADDING_BOTTOM, Integer.toString(root.getPaddingBottom()));

        jsonMap.put(BoxModelConstants.MARGIN_LEFT, Integer.toString(root.getMarginLeft()));
        jsonMap.put(BoxModelConstants.MARGIN_TOP, Integer.toString(root.getMarginTop()));
        jsonMap.put(BoxModelConstants.MARGIN_RIGHT, Integer.toString(root.getMarginRight()));
        jsonMap.put(BoxModelConstants.MARGIN_BOTTOM, Integer.toString(root.getMarginBottom()));

        jsonMap.put(BoxModelConstants.BORDER_WIDTH, Integer.toString(root.getBorderWidth()));
        jsonMap.put(BoxModelConstants.BORDER_COLOR, toHexColor(root.getBorderColor()));

        jsonMap.put(BoxModelConstants.CORNER_RADIUS, String.valueOf(root.getCornerRadius()));
        jsonMap.put(BoxModelConstants.CORNER_RADIUS_LEFT_TOP, String.valueOf(root.getCornerRadiusLeftTop()));
        jsonMap.put(BoxModelConstants.CORNER_RADIUS_LEFT_BOTTOM, String.valueOf(root.getCornerRadiusLeftBottom()));
        jsonMap.put(BoxModelConstants.CORNER_RADIUS_RIGHT_TOP, String.valueOf(root.getCornerRadiusRightTop()));
        jsonMap.put(BoxModelConstants.CORNER_RADIUS_RIGHT_BOTTOM, String.valueOf(root.getCornerRadiusRightBottom()));

        jsonMap.put(BoxModelConstants.OPACITY, Float.toString(root.getAlpha()));
        jsonMap.put(BoxModelConstants.BACKGROUND_COLOR, toHexColor(root.getBackGroundColor()));

        // DXWidgetNode的可见性取值：0 可见，1 不可见，2 隐藏
        switch (root.getVisibility()) {
            case 0:
                jsonMap.put(BoxModelConstants.VISIBILITY, "visible");
                break;
            case 1:
                jsonMap.put(BoxModelConstants.VISIBILITY, "invisible");
                break;
            case 2:
                jsonMap.put(BoxModelConstants.VISIBILITY, "gone");
                break;
        }

        // Fast-text and text-view nodes are read the same way: color, text, size and gravity,
        // where gravity 0 is left, 1 center and 2 right. Any other gravity value adds no entry.
        if (root instanceof DXFastTextWidgetNode) {
            DXFastTextWidgetNode fastTextNode = (DXFastTextWidgetNode) root;

            jsonMap.put(BoxModelConstants.COLOR, toHexColor(fastTextNode.getTextColor()));
            jsonMap.put(BoxModelConstants.VALUE, fastTextNode.getText().toString());
            jsonMap.put(BoxModelConstants.FONT_SIZE, String.valueOf(fastTextNode.getTextSize()));
            switch (fastTextNode.getTextGravity()) {
                case 0:
                    jsonMap.put(BoxModelConstants.FONT_GRAVITY, "left");
                    break;
                case 2:
                    jsonMap.put(BoxModelConstants.FONT_GRAVITY, "right");
                    break;
                case 1:
                    jsonMap.put(BoxModelConstants.FONT_GRAVITY, "center");
                    break;
            }
        } else if (root instanceof DXTextViewWidgetNode) {
            DXTextViewWidgetNode dxTextViewWidgetNode = (DXTextViewWidgetNode) root;

            jsonMap.put(BoxModelConstants.COLOR, toHexColor(dxTextViewWidgetNode.getTextColor()));
            jsonMap.put(BoxModelConstants.VALUE, dxTextViewWidgetNode.getText().toString());
            jsonMap.put(BoxModelConstants.FONT_SIZE, String.valueOf(dxTextViewWidgetNode.getTextSize()));
            switch (dxTextViewWidgetNode.getTextGravity()) {
                case 0:
                    jsonMap.put(BoxModelConstants.FONT_GRAVITY, "left");
                    break;
                case 2:
                    jsonMap.put(BoxModelConstants.FONT_GRAVITY, "right");
                    break;
                case 1:
                    jsonMap.put(BoxModelConstants.FONT_GRAVITY, "center");
                    break;
            }

        } else if (root instanceof DXImageWidgetNode) {
            // Image nodes report their URL and a scale type, 0 fitCenter, 1 fitXY, 2 centerCrop;
            // other values add no scale-type entry.
            DXImageWidgetNode imageNode = (DXImageWidgetNode) root;
            jsonMap.put(BoxModelConstants.IMAGE_URL, imageNode.getImageUrl());
            switch (imageNode.getScaleType()) {
                case 0:
                    jsonMap.put(BoxModelConstants.SCALE_TYPE, "fitCenter");
                    break;
                case 1:
                    jsonMap.put(BoxModelConstants.SCALE_TYPE, "fitXY");
                    break;
                case 2:
                    jsonMap.put(BoxModelConstants.SCALE_TYPE, "centerCrop");
                    break;
            }
        }
        return new JSONObject(jsonMap);
    }

    /**
     * 寻找屏幕坐标({@code rawX}, {@code rawY})底下的模板信息，
     * 包括子模板底下的模板信息。<br />
     * 注意：此方法只从{@link Activity#findViewById(int)}
     * {@code android.R.id.content}根布局下向下查找。<br/>
     * 所以，如果页面是由多个{@link android.app.Dialog}组合而成的，
     * 此方法将无用。
     *
     * @param activity 当前页面
     * @param rawX     屏幕X坐标
     * @param rawY     屏幕Y坐标
     * @return 包含{@link DXRootView}模板信息的链表
     */
    public static List<DXTemplateHierarchyNode> findDXTemplateHierarchy(@Nullable Activity activity, int rawX, int rawY) {
        View decorContentView;
        // A missing activity or content view gives an immutable empty list.
        if (activity == null
                || (decorContentView = activity.findViewById(android.R.id.content)) == null) {
            return Collections.emptyList();
        }
        return traverseRootView(rawX, rawY, decorContentView);
    }

    /**
     * 根据屏幕触摸位置和容器{@link View}，向下遍历寻找
     * {@link DXRootView}（可能包含容器的嵌套），
     *
     * @see DXRootView
     */
    @NonNull
    private static List<DXTemplateHierarchyNode> traverseRootView(
            int rawX, int rawY, View containerView) {
        // With once set, traversal stops descending at each DXRootView it matches, so roots nested
        // inside it are not collected. Sibling roots that all contain the point are each
        // collected.
        List<DXRootView> targetDXRootView = new ArrayList<>();
        // 寻找目标触摸范围下的DXRootView
        traverseView(rawX, rawY, containerView, DXRootView.class, targetDXRootView, true);
        // 如果去到的DXRootView不为空，寻找目标DXRootView下所有的子View
        if (!targetDXRootView.isEmpty()) {
            // The last collected root is used, which is the last matching one in child order.
            DXRootView rootView = targetDXRootView.get(targetDXRootView.size() - 1);
            List<DXTemplateHierarchyNode> templateNodeNodes = new ArrayList<>(); // 模板节点
            // Used as a list in pre-order. View.class matches every view and once is false, so
            // rootView and every touched view below it are added, and the last element is the
            // deepest touched view on the last touched branch.
            Stack<View> traverseNodes = new Stack<>(); // 遍历节点
            // 寻找目标触摸范围内rootView下的所有的子View
            traverseView(rawX, rawY, rootView, View.class, traverseNodes, false);
            // 忽略栈顶的StickyLayout节点
            while (!traverseNodes.isEmpty()
                    && traverseNodes.peek() instanceof StickyLayout
            ) {
                // Trailing StickyLayout entries are dropped so the view beneath them becomes the
                // starting point. If the stack empties, the walk is skipped and only the root
                // template is reported.
                traverseNodes.pop();
            }
            // 向上寻找传递的节点
            if (!traverseNodes.isEmpty()) {
                // The labeled block lets a view without a DXWidgetNode tag skip the walk with
                // break while still reaching the root-template step below.
                object_find:
                {
                    View topView = traverseNodes.get(traverseNodes.size() - 1);
                    // 只处理DXWidgetNode的场景
                    Object tag = topView.getTag(DXWidgetNode.TAG_WIDGET_NODE);
                    if (!(tag instanceof DXWidgetNode)) {
                        break object_find;
                    }

                    DXWidgetNode widgetNode = (DXWidgetNode) tag;
                    View compatView = null;
                    // The walk starts from the tag's reference node and climbs getParentWidget
                    // until null, so template nodes are collected innermost first.
                    widgetNode = widgetNode.getReferenceNode();
                    while (widgetNode != null) {
                        // 获取对应的原生View
                        View pair = getRealView(widgetNode.getReferenceNode());
                        // compatView keeps the last non-null view found. A template node whose
                        // lookup yields no live view is paired with the view found nearest below
                        // it on the chain, or with null if none was found yet.
                        if (pair != null) {
                            compatView = pair;
                        }
                        // 只记录DXTemplateWidgetNode子模板节点
                        if (widgetNode instanceof DXTemplateWidgetNode) {
                            DXTemplateWidgetNode templateWidgetNode = (DXTemplateWidgetNode) widgetNode;
                            templateNodeNodes.add(new DXTemplateHierarchyNode(
                                            templateWidgetNode.getName() != null ? templateWidgetNode.getName() : UNKNOWN_TEMPLATE_NAME,
                                            templateWidgetNode.getVersion() != null ? templateWidgetNode.getVersion() : UNKNOWN_TEMPLATE_VERSION,
                                            compatView
                                    )
                            );
                        }
                        widgetNode = widgetNode.getParentWidget();
                    }
                }
            }
            // 添加当前点击的Root
            DXTemplateItem dxTemplateItem = rootView.getDxTemplateItem();
            if (dxTemplateItem != null) {
                // The touched root is added last, after all nested templates, with its item's name
                // and version; a root without a template item is not reported.
                templateNodeNodes.add(new DXTemplateHierarchyNode(
                                dxTemplateItem.name != null ? dxTemplateItem.name : UNKNOWN_TEMPLATE_NAME,
                                String.valueOf(dxTemplateItem.version),
                                rootView)
                );
            }
            // A root R holding template T1, which holds T2, is collected as T2, T1, R and returned
            // as R, T1, T2.
            Collections.reverse(templateNodeNodes); // 以先父后子进行排序
            return templateNodeNodes;
        }
        return Collections.emptyList();
    }

    /**
     * Hit-tests containerView and its descendants against the screen point, depth-first in child
     * order, and appends each match of targetView to outputResult. A view that does not contain
     * the point is skipped along with its whole subtree. When once is true a matching view's
     * children are not searched, but its siblings still are.
     */
    private static <T> void traverseView(int rawX, int rawY, View containerView,
                                         Class<T> targetView, List<T> outputResult, boolean once) {
        if (containerView == null) {
            return;
        }
        int[] location = {0, 0};
        containerView.getLocationOnScreen(location); // 左上角坐标
        // 只处理触摸到的View
        if (location[0] > rawX
                || rawX >= location[0] + containerView.getWidth() // 右坐标
                || location[1] > rawY
                || rawY >= location[1] + containerView.getHeight() // 底坐标
        ) {
            return;
        }
        // 将获取到的目标View存储
        if (targetView.isInstance(containerView)) {
            outputResult.add(targetView.cast(containerView));
            if (once) { // 如果只需要查找一个
                return;
            }
        }
        // 查找其他的View
        if (containerView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) containerView;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traverseView(rawX, rawY, parent.getChildAt(i), targetView, outputResult, once);
            }
        }
    }

    /**
     * Returns the node's view through its weak reference, or null when the node, its reference or
     * the referenced view is gone.
     */
    @Nullable
    private static View getRealView(@Nullable DXWidgetNode widgetNode) {
        WeakReference<View> wrView;
        if (widgetNode != null
                && (wrView = widgetNode.getWRView()) != null) {
            return wrView.get();
        }
        return null;
    }

    /**
     * Chooses which children a widget node reports. When isResponseNode is true, a recycler layout
     * with a non-empty original node list returns that list, and otherwise a scroll layout with
     * non-null original items returns those. In every other case the node's own children are
     * returned. The result is never null, because a null root or null children give an immutable
     * empty list.
     */
    public static List<DXWidgetNode> getWidgetChildren(DXWidgetNode root, boolean isResponseNode) {
        List<DXWidgetNode> children = null;
        if (root instanceof DXRecyclerLayout) {
            DXRecyclerLayout recyclerLayout = (DXRecyclerLayout) root;
            // getOriginWidgetNode builds a new list on each call, so the list returned below is
            // separate from the one tested here.
            boolean isHasFps = !getOriginWidgetNode(recyclerLayout).isEmpty();
            if (isHasFps && isResponseNode) {
                return getOriginWidgetNode(recyclerLayout);
            }
        }
        if (root instanceof DXScrollLayoutBase) {
            DXScrollLayoutBase scrollBase = (DXScrollLayoutBase) root;
            if (scrollBase.getOriginItems() != null && isResponseNode) {
                children = ((DXLayout) root).getOriginItems();
            }
        }
        if (children != null) {
            return children;
        }
        if (root != null) {
            children = root.getChildren();
        }
        if (children == null) {
            children = Collections.emptyList();
        }
        return children;
    }
    /**
     * Reads the private originWidgetNodes field declared on DXAbsContainerBaseLayout by reflection
     * and copies its DXWidgetNode elements into a new list, dropping elements of other types. A
     * missing field, a null or non-list value, or any exception, which is logged with its stack
     * trace, gives an immutable empty list.
     */
    private static List<DXWidgetNode> getOriginWidgetNode(DXRecyclerLayout dxRecyclerLayout) {
        try {
            Field originWidgetNodes = DXAbsContainerBaseLayout.class.getDeclaredField("originWidgetNodes");
            originWidgetNodes.setAccessible(true);
            Object fieldValue = ReflectionUtil.getFieldValue(originWidgetNodes, dxRecyclerLayout);
            if (fieldValue instanceof List) {
                List<?> list0 = (List<?>) fieldValue;
                List<DXWidgetNode> list = new ArrayList<>();
                for (Object o : list0) {
                    if (o instanceof DXWidgetNode) {
                        list.add((DXWidgetNode) o);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            LogUtils.e("get origin WidgetNode children from DXRecyclerLayout error" + Arrays.toString(e.getStackTrace()));
        }
        return Collections.emptyList();
    }

}
