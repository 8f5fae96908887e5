/*
 * Builds the basic beauty menu. It loads tab and item definitions from a bundled JSON asset, shows
 * the tabs in one horizontal strip and the chosen tab's items in a second strip, and shows a seek
 * bar for items that take a strength. A tab click swaps the data of the one shared item adapter
 * and restores the item index kept in BeautyPanelBeanHelper. An item click toggles skin buffing
 * and stores that index. Seek bar moves write into the shared QueenParamBasicHolder record through
 * readOrWriteBeautyValue and then notify the listener.
 */
package com.melranix.queen.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melranix.queen.menu.controller.helper.BeautyPanelBeanHelper;
import com.melranix.queen.menu.model.bean.BeautyInfo;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.menu.utils.ResoureUtils;
import com.melranix.queen.menu.view.BeautyMenuSeekPanel;
import com.melranix.queen.menu.view.SimpleHorizontalScrollView;
import com.melranix.queen.menu.view.SimpleTipsViewActivity;
import com.melranix.queen.menu.view.adapter.BeautyItemAdapter;
import com.melranix.queen.menu.view.adapter.BeautyTabAdapter;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamBasicHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BeautyBasicPanel extends QueenMenuPanel {
    private RelativeLayout mMenuPanelContainer;
    private LinearLayout mMenuCopyright;
    private BeautyTabAdapter mMenuTabAdapter;
    private BeautyMenuSeekPanel mMenuSeekPanel;
    /**
     * Loaded once in initBeautyInfo and then changed in place: icon paths are rewritten, shape
     * items are added, and hidden features are removed.
     */
    private BeautyInfo mBeautyInfo = null;
    /**
     * Null until the first handleTabChanged call. After that it is the same adapter that the items
     * scroll view holds.
     */
    private BeautyItemAdapter mCurItemListAdapter;
    private SimpleHorizontalScrollView mTabItemsScrollView;
    private SimpleHorizontalScrollView mTabsScrollView;
    private TextView mMenuCopyrightText;
    /**
     * The last tab passed to handleTabChanged; onShowMenu restores the item focus for this tab.
     */
    private TabInfo mCurTabInfo;
    private Context mContext;
    private IParamChangeListener mParamChangedlistener;

    public BeautyBasicPanel(Context context) {
        super(context);
        initPanel(context);
    }

    public BeautyBasicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPanel(context);
    }

    public BeautyBasicPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPanel(context);
    }

    @Override
    public void setParamChangeListener(IParamChangeListener listener) {
        mParamChangedlistener = listener;
    }

    @Override
    public void onSetMenuBackground(Drawable drawable) {
        mMenuPanelContainer.setBackground(drawable);
    }

    @Override
    public void onSetMenuBackgroundColor(int color) {
        mMenuPanelContainer.setBackgroundColor(color);
    }

    @Override
    public void onSetMenuBackgroundResource(int resId) {
        mMenuPanelContainer.setBackgroundResource(resId);
    }

    @Override
    public void onSetMenuUIStyle(MENU_UI_STYLE menuStyle) {
        // Held in a static field, so the style is shared by every user of ResoureUtils and not
        // just this panel.
        ResoureUtils.menuUiStyle = menuStyle;
        int normalColor = Color.parseColor(mBeautyInfo.tabColorNormal);
        int selectedColor = Color.parseColor(mBeautyInfo.tabColorSelected);
        int backgroundColor = 0;
        int textColor;
        // STYLE_LIGHT gives a white background with light-style text, and STYLE_DARK gives black.
        // Any other style keeps the menu_bg_color resource and the default content text color.
        if (menuStyle.value == MENU_UI_STYLE.STYLE_LIGHT.value) {
            textColor = mContext.getResources().getColor(R.color.camera_panel_content_style_light);
            backgroundColor = Color.WHITE;
        } else if (menuStyle.value == MENU_UI_STYLE.STYLE_DARK.value) {
            textColor = mContext.getResources().getColor(R.color.camera_panel_content);
            backgroundColor = Color.BLACK;
        } else {
            textColor = mContext.getResources().getColor(R.color.camera_panel_content);
            backgroundColor = mContext.getResources().getColor(R.color.menu_bg_color);
        }

        mMenuPanelContainer.setBackgroundColor(backgroundColor);
        mMenuCopyrightText.setTextColor(textColor);
        // Tab and item text colors are set through static adapter methods, so each adapter then
        // has to be told to redraw.
        BeautyTabAdapter.onUpdateTabTextColor(textColor, selectedColor);
        mMenuTabAdapter.notifyDataSetChanged();

        BeautyItemAdapter.onUpdateItemTextColor(textColor, selectedColor);
        if (mCurItemListAdapter != null) {
            mCurItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShowMenu() {
        onShowMenu(mCurTabInfo);
    }

    @Override
    public void onHideMenu() {
    }

    @Override
    public void onHideCopyright() {
        if (mMenuCopyright != null) {
            mMenuCopyright.setVisibility(GONE);
        }
    }

    @Override
    public void onHideValidFeatures() {
        // Keeps only the first tab and drops each of its items whose itemId is 0. That is the id
        // that onItemClick answers with the advanced-version toast, and the id that
        // getShapeItemList gives every generated shape item. For example, items with ids -1, 0, 31
        // become -1, 31.
        TabInfo faceMorph = mBeautyInfo.tabInfoList.get(0);
        List<TabItemInfo> newList = new ArrayList<TabItemInfo>(5);
        for (TabItemInfo itemInfo : faceMorph.tabItemInfoList) {
            if (itemInfo.itemId != 0) {
                newList.add(itemInfo);
            }
        }

        // The list is refilled in place, so the TabInfo keeps the same list instance that
        // getTabItemList hands out.
        faceMorph.tabItemInfoList.clear();
        faceMorph.tabItemInfoList.addAll(newList);
        mBeautyInfo.tabInfoList.clear();
        mBeautyInfo.tabInfoList.add(faceMorph);
        mMenuTabAdapter.setAndRefreshData(mBeautyInfo);
        mCurItemListAdapter.setAndRefreshData(newList, 0);
        // Refocusing selects item index 1, so the first tab needs at least two items left after
        // filtering.
        handleFocusDefaultTab();
    }

    /**
     * The order matters. The data must exist before the adapters are built from its colors, the
     * seek panel is wired only after initPanelView has found it, and the default focus needs both.
     */
    private void initPanel(Context context) {
        mContext = context;
        initBeautyInfo(context);
        initPanelView(context);
        initSeekPanelController();
        handleFocusDefaultTab();
    }

    private void initBeautyInfo(Context context) {
        BeautyContextUtils.initContext(context);
        BeautyContextUtils.setAppContext(context.getApplicationContext());
        mBeautyInfo = BeautyContextUtils.loadBeautyInfo("beauty_panel_aio_basic.json");
        String shapeIconRoot = "icon" + File.separator + "facebeauty" + File.separator + "facebeauty_one" + File.separator;
        for (TabInfo tabInfo : mBeautyInfo.tabInfoList) {
            // 11000: basic face beauty tab, 12000: face shape tab
            if (tabInfo.tabType == 11000) {
                for (TabItemInfo tabItemInfo : tabInfo.tabItemInfoList) {
                    // Only bare names with no ".png" and a non-negative id are rewritten. A second
                    // pass adds no second prefix, and the -1 item keeps its icon as given. For
                    // example, "whiten" becomes "icon/facebeauty/facebeauty_one/whiten.png" when
                    // the separator is "/".
                    if (!tabItemInfo.itemIconNormal.contains(".png") && tabItemInfo.itemId >= 0) {
                        tabItemInfo.itemIconNormal = shapeIconRoot + tabItemInfo.itemIconNormal + ".png";
                        tabItemInfo.itemIconSelected = shapeIconRoot + tabItemInfo.itemIconSelected + ".png";
                    }
                }
            } else if (tabInfo.tabType == 12000 && tabInfo.tabItemInfoList.size() == 0) {
                // The face shape tab is filled from the asset folder only when the JSON leaves its
                // item list empty.
                tabInfo.tabItemInfoList.addAll(getShapeItemList());
            }
        }
    }

    private void initSeekPanelController() {
        mMenuSeekPanel.setOnProgressChangeListener(new BeautyMenuSeekPanel.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(TabItemInfo tabItemInfo, int value) {
                // Progress is in hundredths, so 50 is written as 0.5. The listener hears of the
                // change only after the value is stored.
                readOrWriteBeautyValue(tabItemInfo.itemId, value / 100.f, true);
                if (mParamChangedlistener != null) {
                    mParamChangedlistener.onParamChange();
                }
            }
        });
    }

    private void onShowMenu(TabInfo tabInfo) {
        if (mCurItemListAdapter != null) {
            // Restores the stored item index for the tab type, and falls back to 0 when nothing is
            // stored.
            int categorySelection = BeautyPanelBeanHelper.getValue(tabInfo.tabType, 0);
            mCurItemListAdapter.updateFocusIndex(categorySelection);
            mCurItemListAdapter.notifyDataSetChanged();
        }
    }

    private BeautyItemAdapter.OnItemClickListener mOnItemClickListener = new BeautyItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(TabItemInfo itemInfo, int itemIndex) {
            // The seek bar is updated before the id checks, so its visibility follows the clicked
            // item in every branch, including the toast one.
            handleSeekbarShow(itemInfo);

            // -1 means "none" selected
            if (itemInfo.itemId == -1) {
                QueenParamBasicHolder.getInstance().basicBeauty.enableSkinBuffing = false;
            } else if (itemInfo.itemId > 0) {
                QueenParamBasicHolder.getInstance().basicBeauty.enableSkinBuffing = true;
                // The index is stored under the item's itemType, while handleTabChanged and
                // onShowMenu read it back under the tab's tabType.
                BeautyPanelBeanHelper.putValue(itemInfo.itemType, itemIndex);
            } else {
                Toast.makeText(mContext, R.string.tips_feature_for_advanced_version, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Returns the live item list of the first tab in mBeautyInfo with the same tabType. If none
     * matches, it returns a new empty list.
     */
    private List<TabItemInfo> getTabItemList(TabInfo tabInfo) {
        List<TabItemInfo> list = new ArrayList<>();
        for (TabInfo one : mBeautyInfo.tabInfoList) {
            if (one.tabType == tabInfo.tabType) {
                list = one.tabItemInfoList;
                break;
            }
        }

        return list;
    }

    private void handleFocusDefaultTab() {
        if (mBeautyInfo != null && mBeautyInfo.tabInfoList != null && mBeautyInfo.tabInfoList.size() != 0) {
            TabInfo tabInfo = mBeautyInfo.tabInfoList.get(0);
            // The first tab opens on item index 1 unless another index is stored. The seek bar
            // still follows item 1 here, not the returned selection.
            TabItemInfo tabItemInfo = tabInfo.tabItemInfoList.get(1);
            handleTabChanged(tabInfo, 1);
            handleSeekbarShow(tabItemInfo);
        }
    }

    private void initPanelView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.menu_panel_layout_beauty, this);

        // The panel is full width, its height wraps the content, and it sits at the bottom of the
        // parent frame.
        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lpView.gravity = Gravity.BOTTOM;
        setLayoutParams(lpView);

        mMenuPanelContainer = findViewById(R.id.panel_container);
        mTabsScrollView = findViewById(R.id.beauty_panel_tabs);
        mTabItemsScrollView = findViewById(R.id.beauty_panel_tab_items);
        mMenuSeekPanel = findViewById(R.id.beauty_rl_seek_bar);

        mMenuTabAdapter = new BeautyTabAdapter(context, mBeautyInfo);
        mTabsScrollView.setAdapter(mMenuTabAdapter);
        mMenuTabAdapter.setOnTabClickListener(new BeautyTabAdapter.OnTabChangeListener() {
            @Override
            public void onTabChange(TabInfo tabInfo, int tabIndex) {
                // A tab click falls back to item 0 when no index is stored, while the first focus
                // falls back to 1.
                TabItemInfo itemInfo = handleTabChanged(tabInfo, 0);
                handleSeekbarShow(itemInfo);
            }
        });

        // One item adapter serves every tab, and handleTabChanged replaces its data on each
        // switch.
        BeautyItemAdapter itemAdapter = new BeautyItemAdapter(context,
                mBeautyInfo.tabColorNormal, mBeautyInfo.tabColorSelected);
        mTabItemsScrollView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(mOnItemClickListener);

        mMenuCopyright = findViewById(R.id.menu_copyright);
        mMenuCopyrightText = findViewById(R.id.menu_copyright_text);
        mMenuCopyright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleTipsViewActivity.startTipsView(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void handleSeekbarShow(TabItemInfo tabItemInfo) {
        if (tabItemInfo != null) {
            // Items that show no progress hide the seek bar completely instead of disabling it.
            int visibleStatus = tabItemInfo.showProgress() ? View.VISIBLE : View.GONE;
            mMenuSeekPanel.setVisibility(visibleStatus);

            if (tabItemInfo != null && tabItemInfo.showProgress()) {
                float value = readOrWriteBeautyValue(tabItemInfo.itemId, 0, false);
                // The stored float is scaled to the seek range and cut to an int, so 0.357 becomes
                // 35.
                mMenuSeekPanel.updateProgressViewData(tabItemInfo, (int) (value * 100));
            }
        }
    }

    /**
     * Returns the item at the restored index, or null when the index is past the end. For example,
     * a stored 4 on a three-item tab gives null, and handleSeekbarShow then does nothing.
     */
    private TabItemInfo handleTabChanged(TabInfo tabInfo, int defValue) {
        mCurTabInfo = tabInfo;
        BeautyItemAdapter adapter = (BeautyItemAdapter) mTabItemsScrollView.getAdapter();
        List<TabItemInfo> itemList = getTabItemList(tabInfo);
        int itemSelection = BeautyPanelBeanHelper.getValue(tabInfo.tabType, defValue);
        adapter.setAndRefreshData(itemList, itemSelection);
        mCurItemListAdapter = adapter;

        return itemSelection < itemList.size() ? itemList.get(itemSelection) : null;
    }

    /**
     * One path both reads and writes the values for item ids 31 to 34. A write returns the new
     * value. Any other id writes nothing and returns 0.
     */
    private float readOrWriteBeautyValue(int itemId, float value, boolean write) {
        float retValue = 0;
        QueenParam.BasicBeautyRecord beauty = QueenParamBasicHolder.getInstance().basicBeauty;
        if (31 == itemId) {
            if (write) {
                beauty.skinWhitingParam = value;
            }
            retValue = beauty.skinWhitingParam;
        } else if (32 == itemId) {
            if (write) {
                beauty.skinRedParam = value;
            }
            retValue = beauty.skinRedParam;
        } else if (33 == itemId) {
            if (write) {
                beauty.skinBuffingParam = value;
            }
            retValue = beauty.skinBuffingParam;
        } else if (34 == itemId) {
            if (write) {
                beauty.skinSharpenParam = value;
            }
            retValue = beauty.skinSharpenParam;
        }
        return retValue;
    }

    private List<TabItemInfo> getShapeItemList() {
        String shapeAssetsRoot = "icon" + File.separator
                + "faceshape" + File.separator;
        String shapeAssetsDir = shapeAssetsRoot + "shape_one";

        Context context = BeautyContextUtils.getAppContext();
        List<TabItemInfo> shapeItemList = null;
        try {
            String[] shapeList = context.getResources().getAssets().list(shapeAssetsDir);
            shapeItemList = new ArrayList<>(shapeList.length);
            for (String iconFile : shapeList) {
                if (iconFile.contains("_selected.png")) {
                    continue;
                }

                TabItemInfo itemInfo = new TabItemInfo();
                itemInfo.itemType = 12000;
                // Cuts at the first dot. A file name without a dot throws here, the catch below
                // takes it, and the scan ends.
                String itemName = iconFile.substring(0, iconFile.indexOf("."));
                itemInfo.itemId = 0;
                itemInfo.itemName = "@" + itemName;
                itemInfo.itemIconNormal = shapeAssetsDir + File.separator + iconFile;
                itemInfo.itemIconSelected = shapeAssetsDir + File.separator + itemName + "_selected.png";

                shapeItemList.add(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shapeItemList;
    }
}
