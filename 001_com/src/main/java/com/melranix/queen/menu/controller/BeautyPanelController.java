/*
 * Routes beauty-menu panel requests to per-tab IItemAction handlers that are looked up by a
 * numeric tab type code. Tab-level calls use TabInfo.tabType and item-level calls use
 * TabItemInfo.itemType, then forward to the matching method of that action. Value changes from
 * setItemValue and slider moves from onProgressChanged also notify the registered
 * IParamChangeListener. The action map is filled once in the constructor and is only read
 * afterwards.
 */
package com.melranix.queen.menu.controller;

import com.melranix.queen.menu.IParamChangeListener;
import com.melranix.queen.menu.action.IItemAction;
import com.melranix.queen.menu.action.OnAiSegmentAction;
import com.melranix.queen.menu.action.OnBeautyAcition;
import com.melranix.queen.menu.action.OnBlackTechnologyAction;
import com.melranix.queen.menu.action.OnBodyAction;
import com.melranix.queen.menu.action.OnBodyPoseAction;
import com.melranix.queen.menu.action.OnFaceConcentrationAction;
import com.melranix.queen.menu.action.OnFaceEffectsAction;
import com.melranix.queen.menu.action.OnFaceExpressionAction;
import com.melranix.queen.menu.action.OnFaceMakeupAction;
import com.melranix.queen.menu.action.OnFaceShapeAciton;
import com.melranix.queen.menu.action.OnFaceStickerAction;
import com.melranix.queen.menu.action.OnGestureAction;
import com.melranix.queen.menu.action.OnHairAction;
import com.melranix.queen.menu.action.OnLutAction;
import com.melranix.queen.menu.action.OnScenesAction;
import com.melranix.queen.menu.action.OnSegmentAction;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.view.BeautyMenuSeekPanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyPanelController implements BeautyMenuSeekPanel.OnProgressChangedListener {

    /**
     * Optional listener, set through setParamChangeListener; notifyParamChanged skips it while it
     * is null.
     */
    private IParamChangeListener paramChangeListener;

    /**
     * Keys are tab type codes, for example 16000 for OnSegmentAction; an item's itemType must
     * equal one of these keys for item calls to reach an action.
     */
    private Map<Integer, IItemAction> itemActions;

    public BeautyPanelController() {
        // Sixteen actions go into a map created with capacity 10; HashMap grows as entries are
        // added, so the capacity only affects when it resizes.
        itemActions = new HashMap<>(10);
        // 按 tab 类型注册对应的 action
        itemActions.put(10000, new OnScenesAction());
        itemActions.put(11000, new OnBeautyAcition());
        itemActions.put(12000, new OnFaceShapeAciton());
        itemActions.put(13000, new OnFaceMakeupAction());
        itemActions.put(14000, new OnLutAction());
        itemActions.put(15000, new OnFaceStickerAction());
        itemActions.put(16000, new OnSegmentAction());
        itemActions.put(17000, new OnAiSegmentAction());
        itemActions.put(18000, new OnGestureAction());
        itemActions.put(19000, new OnBodyAction());
        itemActions.put(20000, new OnBodyPoseAction());
        itemActions.put(21000, new OnFaceExpressionAction());
        itemActions.put(22000, new OnHairAction());
        itemActions.put(23000, new OnFaceEffectsAction());
        // 99999 sits out of numeric order here; that has no effect, because every access to the
        // map is a lookup by key.
        itemActions.put(99999, new OnBlackTechnologyAction());
        itemActions.put(24000, new OnFaceConcentrationAction());
    }

    /**
     * Requires tabType to be a registered key; otherwise get returns null and the call throws
     * NullPointerException. The same holds for the other lookups that have no null check.
     */
    public int getTabState(TabInfo tabItem) {
        int curModule = tabItem.tabType;
        return itemActions.get(curModule).getCurrentIndex(tabItem);
    }

    /**
     * Looks up by itemType, not tabType, so an item reaches the action of the tab whose code it
     * carries.
     */
    public int getItemOption(TabItemInfo tabItem) {
        int curModule = tabItem.itemType;
        return itemActions.get(curModule).getItemExtra(tabItem);
    }

    public List<TabItemInfo> getTabItemList(TabInfo tabItem) {
        return itemActions.get(tabItem.tabType).getItemList(tabItem);
    }

    public void setTabParam(int tabType, String param) {
        itemActions.get(tabType).setTag(param);
    }

    /**
     * Passes null in place of an item, unlike loadItemResources, which passes the item itself.
     */
    public boolean loadTabResources(TabInfo tabItem, IItemAction.OnResourceWaitCallback callback) {
        return itemActions.get(tabItem.tabType).loadResource(callback, null);
    }

    public boolean loadItemResources(TabItemInfo item, IItemAction.OnResourceWaitCallback callback) {
        IItemAction controller = itemActions.get(item.itemType);
        // Returns false rather than throwing when no action is registered for the item's type.
        return controller == null ? false : controller.loadResource(callback, item);
    }

    public List<TabItemInfo> getItemsForTab(TabInfo tabItem) {
        return itemActions.get(tabItem.tabType).getTabItems(tabItem);
    }

    public int getTabMode(TabInfo tabItem) {
        return itemActions.get(tabItem.tabType).getTabFlag(tabItem);
    }

    public List<TabItemInfo> getTabSubItems(TabInfo tabItem) {
        return itemActions.get(tabItem.tabType).getDiyItemList(tabItem);
    }

    public List<TabItemInfo> getItemSubItems(TabItemInfo tabItem) {
        return itemActions.get(tabItem.itemType).getSubItemList(tabItem);
    }

    public List<TabItemInfo> getItemChildren(TabItemInfo tabItem) {
        return itemActions.get(tabItem.itemType).getSubItemConfig(tabItem);
    }

    public int getItemState(TabItemInfo tabItem) {
        return itemActions.get(tabItem.itemType).getItemWeight(tabItem);

    }

    public int getItemValue(TabItemInfo tabItem) {
        int curModule = tabItem.itemType;
        IItemAction controller = itemActions.get(curModule);
        // Falls back to 0 for unregistered types; for segmentation this reaches
        // OnSegmentAction.getItemOrder, for example the green threshold as a percent for item id
        // 1.
        return controller == null ? 0 : controller.getItemOrder(tabItem);
    }

    public boolean isItemVisible(int key) {
        IItemAction controller = itemActions.get(key);
        // Unknown keys count as visible; only a registered action can hide an entry through
        // canShow.
        return controller == null ? true : controller.canShow();
    }


    public void setItemValue(TabItemInfo tabItem, int value) {
        int curModule = tabItem.itemType;
        IItemAction controller = itemActions.get(curModule);
        if (controller != null) {
            controller.select(tabItem, value);
        }
        // The listener is notified even when no action handled the change, and after any action
        // has updated the parameters.
        notifyParamChanged();
    }

    @Override
    public void onProgressChanged(TabItemInfo tabItem, int value) {
        int curModule = tabItem.itemType;
        IItemAction controller = itemActions.get(curModule);
        if (controller != null) {
            controller.onItemIndexChanged(tabItem, value);
        }
        notifyParamChanged();
    }

    /**
     * Shared by setItemValue and onProgressChanged; does nothing until a listener has been set.
     */
    private void notifyParamChanged() {
        if (paramChangeListener != null) {
            paramChangeListener.onParamChange();
        }
    }

    public void setParamChangeListener(IParamChangeListener changeListener) {
        this.paramChangeListener = changeListener;
    }

}
