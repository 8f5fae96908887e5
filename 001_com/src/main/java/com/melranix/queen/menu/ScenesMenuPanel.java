/*
 * Shows a single strip of scene items, taken from the first entry of the default scenesList, and
 * applies a clicked scene through BeautyPanelController. The controller may first load resources
 * for the item. It reports back through a dialog callback, which applies the item on success or
 * falls back to the item at DEFAULT_INDEX on failure. Items that need no loading are applied at
 * once. The view must be built before the controller, because building the controller also fills
 * the strip.
 */
package com.melranix.queen.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melranix.queen.menu.action.IItemAction;
import com.melranix.queen.menu.controller.BeautyPanelController;
import com.melranix.queen.menu.model.bean.BeautyInfo;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.menu.view.SimpleHorizontalScrollView;
import com.melranix.queen.menu.view.adapter.BeautyItemAdapter;

import java.util.List;

public class ScenesMenuPanel extends FrameLayout {
    /**
     * Index of the item focused at start and reverted to when loading fails.
     */
    private static final int DEFAULT_INDEX = 1;
    private SimpleHorizontalScrollView mItemsScrollView;
    private BeautyPanelController mBeautyPanelController;
    private Context mContext;

    /**
     * Field initializers run before the constructor body, so the colors are ready when
     * initPanelView builds the adapter.
     */
    private BeautyInfo mBeautyInfo = BeautyContextUtils.getDefaultBeautyInfo();

    public ScenesMenuPanel(Context context) {
        super(context);
        initPanel(context);
    }

    private void initPanel(Context context) {
        initPanelView(context);
        initPanelController();
    }

    private void initPanelView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.menu_panel_layout_scenes, this);

        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lpView.gravity = Gravity.BOTTOM;
        setLayoutParams(lpView);

        mItemsScrollView = findViewById(R.id.beauty_scenes_items_scrollview);
        final BeautyItemAdapter itemAdapter = new BeautyItemAdapter(context,
                mBeautyInfo.tabColorNormal, mBeautyInfo.tabColorSelected);
        mItemsScrollView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BeautyItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final TabItemInfo itemInfo, final int index) {
                if (mBeautyPanelController != null) {
                    // The result tells whether the controller started a resource action. If it
                    // did, the value is applied only in onProgressEnd, after the wait dialog's own
                    // handling in super.
                    boolean hasAction = mBeautyPanelController.loadItemResources(itemInfo, new IItemAction.DialogOnResourceWaitCallback(mContext) {
                        @Override
                        public void onProgressEnd(boolean success) {
                            super.onProgressEnd(success);

                            if (success) {
                                mBeautyPanelController.setItemValue(itemInfo, index);
                            } else {
                                // On failure, the focus and the applied value both return to the
                                // DEFAULT_INDEX item, so the view and the effect stay in step.
                                itemAdapter.updateFocusIndex(DEFAULT_INDEX);
                                itemAdapter.notifyDataSetChanged();
                                TabItemInfo beautItem = itemAdapter.getItem(DEFAULT_INDEX);
                                mBeautyPanelController.setItemValue(beautItem, DEFAULT_INDEX);
                            }
                        }
                    });

                    // No action was started, so nothing will call back and the item is applied
                    // right away.
                    if (!hasAction) {
                        mBeautyPanelController.setItemValue(itemInfo, index);
                    }
                }
            }
        });
    }

    public void initPanelController() {
        mBeautyPanelController = new BeautyPanelController();
        // Needs mItemsScrollView and its adapter from initPanelView, which initPanel runs first.
        handleFocusDefaultTab();
    }

    private void handleFocusDefaultTab() {
        if (mBeautyInfo == null || mBeautyInfo.scenesList == null) {
            return;
        }

        // With DEFAULT_INDEX at 1, this returns on an empty list, so get(0) below always has an
        // entry.
        if (mBeautyInfo.scenesList.size() < DEFAULT_INDEX) {
            return;
        }

        TabInfo scenesTab = mBeautyInfo.scenesList.get(0);
        List<TabItemInfo> itemList = mBeautyPanelController.getTabItemList(scenesTab);
        BeautyItemAdapter adapter = (BeautyItemAdapter) mItemsScrollView.getAdapter();
        adapter.setAndRefreshData(itemList, DEFAULT_INDEX);
    }

    /**
     * The controller is created during construction, so it is set before this can be called.
     */
    public void setParamChangeListener(IParamChangeListener listener) {
        mBeautyPanelController.setParamChangeListener(listener);
    }

    public void onShowMenu() {
    }

    public void onHideMenu() {
    }
}
