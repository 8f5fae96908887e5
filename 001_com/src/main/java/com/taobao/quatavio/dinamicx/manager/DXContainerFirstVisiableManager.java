/*
 * Picks, once scrolling settles, at most one on-screen widget node to act on first and pauses
 * every registered handler that was not picked. Callers register one handler per widget node
 * class, then call findFirstVisiable with the RecyclerView. That posts a debounced 500 ms task
 * which runs captureExposureView. The pass walks the visible item positions and unwraps each item
 * to its DXRootView. It then searches the expanded node tree depth-first for a node whose simple
 * class name matches a registered class, reaching into scroller items by reflection when the
 * remote switch allows it. onDestory cancels the pending task and drops every registration.
 */
package com.taobao.quatavio.dinamicx.manager;

import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.widget.DXScrollableLayout;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXStackCardLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dxcontainer.DXContainerRootView;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DXContainerFirstVisiableManager {

    private RecyclerView container;
    /**
     * When false, scroller layouts are searched through getChildren like any other node instead of
     * through their reflected item list; it is set once in the constructor.
     */
    private boolean needFindScrollLayout = true;

    /**
     * Bound to the Looper of the thread that constructs the manager, so construction needs a
     * thread with a Looper, and each pass runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Skips the pass when no container was given or nothing is registered, so a pass with no
     * handlers does no work.
     */
    Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            if (null != container && !DXContainerFirstVisiableManager.this.firstVisiableInterfaces.isEmpty()) {
                captureExposureView(container);
            }
        }
    };

    private Map<Class<? extends DXWidgetNode>, IDXContainerFirstVisiableInterface> firstVisiableInterfaces = new HashMap<>();

    public DXContainerFirstVisiableManager() {
        // Any value other than exactly "true" turns off the search inside scroller items; the
        // default keeps it on.
        String config = OrangeConfigUtil.getConfig("HOME_PAGE_VIDEO_FIND_SCROLL_LAYOUT", "true");
        needFindScrollLayout = TextUtils.equals(config, "true");
    }

    private void captureExposureView(RecyclerView container) {
        // Holds the classes that fired in this pass; once it has an entry, every later match is
        // skipped, so each pass makes at most one doFirstVisiable call.
        Set<Class<? extends DXWidgetNode>> doFirstVisibleWidgetNodes = new HashSet<>();
        if (null != container && null != container.getLayoutManager()) {
            // The layout manager must be a DXContainerBaseLayoutManager, or this cast throws
            // ClassCastException.
            DXContainerBaseLayoutManager layoutManager = (DXContainerBaseLayoutManager) container.getLayoutManager();

            //多布局时返回第一个可见子View的position
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            //返回最后一个可见子View的position
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // HashMap order is unspecified, so when several registered classes are on screen,
            // which one fires is not fixed.
            for (Class<? extends DXWidgetNode> keyclazz : firstVisiableInterfaces.keySet()) {
                IDXContainerFirstVisiableInterface iDXContainerFirstVisiableInterface = firstVisiableInterfaces.get(keyclazz);
                if (null == iDXContainerFirstVisiableInterface) {
                    continue;
                }
                boolean isVisible = false;
                for (int ix = firstVisibleItem; ix <= lastVisibleItem; ix++) {
                    View childAt = layoutManager.findViewByPosition(ix);
                    // Null items, hidden items and items with less than 10 by 10 px visible are
                    // skipped.
                    if (DXContainerFirstVisiableManager.filterPartVisibleView(childAt)) {
                        //可见区域过小
                        continue;
                    }

                    DXRootView rootView = null;

                    if (childAt instanceof DXRootView) {
                        rootView = (DXRootView) childAt;
                    } else if (childAt instanceof DXContainerRootView) {
                        DXContainerRootView containerView = (DXContainerRootView) childAt;
                        // A container item is searched only when its first child is a DXRootView;
                        // otherwise rootView stays null and the item is skipped.
                        View rootChildAt = containerView.getChildCount() > 0 ? containerView.getChildAt(0) : null;
                        rootView = rootChildAt instanceof DXRootView ? (DXRootView) rootChildAt : null;
                    }

                    if (null != rootView && rootView.getExpandWidgetNode() != null
                            && rootView.getExpandWidgetNode().getChildren() != null) {
                        DXWidgetNode targetPlayerNode = findTargetPlayerNode(keyclazz, rootView.getExpandWidgetNode().getChildren());
                        if (targetPlayerNode != null) {
                            // Example: with classes A and B, if A fired on item 3, B's match on
                            // item 4 is skipped here, so B ends with isVisible false and gets
                            // onPause.
                            if (doFirstVisibleWidgetNodes.size() != 0) {
                                continue;
                            }
                            if (iDXContainerFirstVisiableInterface.needDoFirstVisiable(rootView.getData(), childAt)) {
                                doFirstVisibleWidgetNodes.add(keyclazz);
                                iDXContainerFirstVisiableInterface.doFirstVisiable(targetPlayerNode, rootView.getData());
                                isVisible = true;
                            }
                        }
                    }
                }
                // Every class that did not fire in this pass is paused, including classes with no
                // match on screen.
                if (!isVisible) {
                    iDXContainerFirstVisiableInterface.onPause();
                }

            }
        }
    }


    /**
     * 过滤未显示完全的View
     *
     * @param convertView
     * @return
     */
    public static boolean filterPartAllVisibleView(View convertView, int centerY) {
        //返回false则显示
        boolean ret = true;
        // Returns false only for a shown view whose visible rect starts below centerY and is
        // within 10 px of its measured size both ways. For example, a 300 by 200 view showing 295
        // by 195 passes, but one showing 280 wide is filtered.
        do {
            if (null == convertView || !convertView.isShown()) {
                break;
            }
            Rect rect = new Rect();
            boolean local = convertView.getGlobalVisibleRect(rect);
            // getGlobalVisibleRect gives screen coordinates, so centerY must be in the same
            // coordinate space.
            if (local && rect.top > centerY && rect.width() >= convertView.getMeasuredWidth() - 10 && rect.height() >= convertView.getMeasuredHeight() - 10) {
                ret = false;
            }
        } while (false);
        return ret;
    }


    /**
     * 过滤可见区域过小的View
     *
     * @param convertView
     * @return
     */
    public static boolean filterPartVisibleView(View convertView) {
        //返回false则显示
        boolean ret = true;
        // Returns false when the view is shown and at least 10 px of it is visible in both width
        // and height; null or hidden views return true.
        do {
            if (null == convertView || !convertView.isShown()) {
                break;
            }
            Rect rect = new Rect();
            boolean local = convertView.getGlobalVisibleRect(rect);
            if (local && rect.width() >= 10 && rect.height() >= 10) {
                ret = false;
            }
        } while (false);
        return ret;
    }

    /**
     * Depth-first search that returns the first node whose runtime simple class name equals that
     * of tClass. A subclass of tClass therefore does not match, while a class with the same simple
     * name in another package does. Returns null for null inputs or when nothing matches.
     */
    private <T> T findTargetPlayerNode(Class<T> tClass, List<DXWidgetNode> widgetNodes) {
        if (widgetNodes == null || tClass == null) {
            return null;
        }
        for (DXWidgetNode widgetNode : widgetNodes) {
            if (widgetNode != null && TextUtils.equals(widgetNode.getClass().getSimpleName(), tClass.getSimpleName())) {
                return (T) widgetNode;
            }

            // Scroller layouts are searched through their item list instead of getChildren,
            // starting at the estimated first visible item, so items scrolled past are not
            // considered.
            if (widgetNode instanceof DXScrollerLayout && needFindScrollLayout) {

                try {
                    Field itemWidgetNodesField;
                    if (widgetNode instanceof DXScrollableLayout || widgetNode instanceof DXSliderLayout
                            || widgetNode instanceof DXStackCardLayoutWidgetNode) {
                        // The itemWidgetNodes field is looked up two levels up for these
                        // subclasses and one level up for other scrollers. If the field is not
                        // found there, the scroller contributes nothing.
                        itemWidgetNodesField = widgetNode.getClass().getSuperclass().getSuperclass().getDeclaredField("itemWidgetNodes");
                    } else {
                        itemWidgetNodesField = widgetNode.getClass().getSuperclass().getDeclaredField("itemWidgetNodes");
                    }
                    int contentOffset = ((DXScrollerLayout) widgetNode).getContentOffset();
                    itemWidgetNodesField.setAccessible(true);
                    // A null field value makes the size call below throw inside the try, so that
                    // scroller is skipped.
                    List<DXWidgetNode> itemWidgetNodes = (ArrayList<DXWidgetNode>) itemWidgetNodesField.get((DXScrollerLayout) widgetNode);

                    // 根据滚动偏移找到第一个可见的子节点
                    int marginLeft = 20;
                    int startIndex = 0;
                    // Estimates the first visible item, assuming every item is as wide as item 0
                    // with a 20 px gap. For example, with width 300 and offset 350, item 1 spans
                    // 340 to 640 and is the first to end past the offset, so startIndex is 1. If
                    // no item passes the offset, startIndex stays 0 and the whole list is searched.
                    for (int i = 0; i < itemWidgetNodes.size(); i++) {
                        if (marginLeft + itemWidgetNodes.get(0).getMeasuredWidth() > contentOffset) {
                            startIndex = i;
                            break;
                        }
                        marginLeft += itemWidgetNodes.get(0).getMeasuredWidth() + 20;
                    }

                    // The tail from startIndex is copied into a new list before the recursive
                    // search.
                    T targetPlayerNode = findTargetPlayerNode(tClass, new ArrayList<>(itemWidgetNodes.subList(startIndex, itemWidgetNodes.size())));

                    if (targetPlayerNode != null) {
                        return targetPlayerNode;
                    }

                } catch (Exception e2) {
                    // Any reflection or cast failure is only printed, and the search moves on to
                    // the next sibling.
                    e2.printStackTrace();
                }


            } else {
                // Non-scroller nodes, and scrollers when the switch is off, are searched through
                // their children.
                if (widgetNode != null && widgetNode.getChildren() != null) {
                    T targetPlayerNode = findTargetPlayerNode(tClass, widgetNode.getChildren());

                    if (targetPlayerNode != null) {
                        return targetPlayerNode;
                    }
                }
            }


        }
        return null;
    }

    /**
     * Each call cancels the pending pass and schedules a new one 500 ms later. A burst of calls
     * therefore triggers one pass after they stop, using the last container passed.
     */
    public synchronized void findFirstVisiable(RecyclerView container) {
        this.container = container;
        handler.removeCallbacks(delayRunable);
        handler.postDelayed(delayRunable, 500);
    }

    /**
     * After this the manager has no handlers until they are registered again; a later
     * findFirstVisiable still schedules a pass, which then does nothing.
     */
    public void onDestory() {
        if (null != handler) {
            handler.removeCallbacks(delayRunable);
        }

        if (null != firstVisiableInterfaces) {
            firstVisiableInterfaces.clear();
        }
    }

    /**
     * 注册container首个可视接口
     *
     * @param clazz
     * @param eventHandler
     */
    public void registerContainerFistVisiableInterface(Class<? extends DXWidgetNode> clazz, IDXContainerFirstVisiableInterface eventHandler) {
        // A null class or handler is ignored; registering a class again replaces its handler.
        if (null == clazz || null == eventHandler) {
            return;
        }
        firstVisiableInterfaces.put(clazz, eventHandler);
    }

    public void unRegisterContainerFirstVisiableInterface(Class clazz) {
        if (null == clazz) {
            return;
        }

        if (firstVisiableInterfaces.containsKey(clazz)) {
            firstVisiableInterfaces.remove(clazz);
        }
    }

}
