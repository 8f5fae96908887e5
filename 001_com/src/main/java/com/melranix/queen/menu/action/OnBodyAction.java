/*
 * Drives the body-shape tab from icon files in the app assets and from the shared body-shape
 * record in QueenParamHolder. Item lists are built by listing the shape_all or shape_one asset
 * folder, and each non-selected icon becomes an item whose id comes from shapeIdMap and whose name
 * is the icon name prefixed with @. Picking an item swaps in the factory's body-shape record for
 * that name, sets algorithm3 on or off to match it, and when enabled installs a body-detect
 * callback that logs the body count. Slider moves and slider positions both go through
 * accessShapeValue, which reads or writes one body-shape field per id 100..107.
 */
package com.melranix.queen.menu.action;

import android.content.Context;
import android.util.Log;

import com.aliyun.android.libqueen.Algorithm;
import com.aliyun.android.libqueen.algorithm.BodyDetectData;
import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.param.QueenParam;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身体
 *
 */
public class OnBodyAction extends IItemAction {
    private final int ITEM_TYPE_BODY = 19000;
    private final String BODY_ICON_DIR = "icon" + File.separator + "bodyshape" + File.separator;
    private final String SHAPE_ALL_DIR = BODY_ICON_DIR + "shape_all";
    private final String SHAPE_ONE_DIR = BODY_ICON_DIR + "shape_one";
    private final String SELECTED_SUFFIX = "_selected.png";
    private final String NAME_PREFIX = "@";
    /**
     * Keys are icon file names without extension. Ids 100..107 match the branches of
     * accessShapeValue. A name missing from this map yields null, and unboxing that null into
     * itemId throws, which the build methods' catch blocks swallow.
     */
    public Map<String, Integer> shapeIdMap;

    public OnBodyAction() {
        initShapeIdMap();
    }

    private void initShapeIdMap() {
        shapeIdMap = new HashMap<>(32);
        shapeIdMap.put("opened", 1);
        shapeIdMap.put("fullBody_r", 100);
        shapeIdMap.put("smallHead_r", 101);
        shapeIdMap.put("thinLag_r", 102);
        shapeIdMap.put("longLag_r", 103);
        shapeIdMap.put("longNeck_r", 104);
        shapeIdMap.put("thinWaist_r", 105);
        shapeIdMap.put("enhanceBreast_r", 106);
        shapeIdMap.put("thinArm_r", 107);
    }

    private QueenParam.AlgorithmRecord getAlgorithmRecord() {
        return QueenParamHolder.getParam().algorithm3;
    }

    /**
     * Created at most once per instance, and the same callback is handed to algorithm3 again on
     * later selections.
     */
    private Algorithm.OnAlgDetectListener detectListener = null;

    @Override
    public void onSelect(TabItemInfo item) {
        if (null == item || null == item.itemName) {
            return;
        }
        final String itemId = item.itemName;
        // For example, "@thinArm_r" looks up the factory record "thinArm_r". Names without the
        // prefix are used as they are.
        final String key = itemId.startsWith(NAME_PREFIX) ? itemId.substring(1) : itemId;
        final QueenParam.BodyShapeRecord shape = QueenParamFactory.BodyShapeParams.getRecord(key);
        // An unknown key leaves both the body-shape record and algorithm3.enable unchanged.
        if (null != shape) {
            QueenParamHolder.getParam().bodyShape = shape;
            // 触发开启/关闭 算法3
            QueenParamHolder.getParam().algorithm3.enable = QueenParamHolder.getParam().bodyShape.enableBodyShape;
        }
        // 增加人体检测回调
        if (QueenParamHolder.getParam().algorithm3.enable) {
            Algorithm.OnAlgDetectListener onAlgPointListener = (Algorithm.OnAlgDetectListener) QueenParamHolder.getParam().algorithm3.getData();
            // A callback is installed only when algorithm3 holds no data, so one already set
            // elsewhere is kept.
            if (onAlgPointListener == null) {
                if (detectListener == null) {
                    detectListener = new Algorithm.OnAlgDetectListener() {
                        @Override
                        public int O000000o(int detectDataType, Object detectData) {
                            StringBuilder sb = new StringBuilder();
                            if (detectData instanceof BodyDetectData) {
                                BodyDetectData bodyDetectData = (BodyDetectData) detectData;
                                sb.append("[bodyNum: ");
                                sb.append(bodyDetectData.getBodyNum());
                                sb.append("]");
                            }

                            // Logs at error level under a test tag and returns 0 for every
                            // detection.
                            Log.e("TEST_BODY_DETECT", sb.toString());
                            return 0;
                        }
                    };

                }
                QueenParamHolder.getParam().algorithm3.setData(detectListener);
            }
        }
    }

    @Override
    public void onItemIndexChanged(TabItemInfo item, int index) {
        // The comparison must happen before the write, because afterwards the stored value would
        // already match the index.
        if (index != getItemOrder(item)) {
            getBodyShapeRecord().enableBodyShape = true;
        }
        final float value = percentToFraction(index);
        accessShapeValue(item.itemId, true, value);
        item.progressCur = index;
    }

    @Override
    public int getItemOrder(TabItemInfo item) {
        // Read mode returns the 0f passed in for ids outside 100..107, so such items show 0.
        final float order = accessShapeValue(item.itemId, false, 0f);

        return fractionToPercent(order);
    }

    @Override
    public List<TabItemInfo> getItemList(TabInfo tab) {

        // The tab's own list is replaced with the fresh build, so the items in the tab are the
        // ones the index lookup searches.
        final List<TabItemInfo> allShapes = buildShapeAssetList(tab);
        tab.tabItemInfoList.clear();
        tab.tabItemInfoList.addAll(allShapes);

        return allShapes;
    }

    @Override
    public List<TabItemInfo> getDiyItemList(TabInfo tab) {
        // Unlike getItemList, this list gets no close item, and each slider starts at the stored
        // value.
        final List<TabItemInfo> oneShapeList = buildOneShapeList();
        for (TabItemInfo one : oneShapeList) {
            one.progressCur = getItemOrder(one);
        }

        return oneShapeList;
    }

    @Override
    public int getCurrentIndex(TabInfo tab) {
        // Goes through getItemList, so the tab list is rebuilt on each call; tabDefaultSelectedIndex
        // is raised only once per tab.
        final List<TabItemInfo> shapeList = getItemList(tab);
        final QueenParam.BodyShapeRecord curShape = QueenParamHolder.getParam().bodyShape;

        int defaultIndex = 0;

        for (int i = 0; i < shapeList.size(); i++) {

            final String key = shapeList.get(i).itemName;
            final String curKey = key.startsWith(NAME_PREFIX) ? key.substring(1) : key;
            final QueenParam.BodyShapeRecord oneShape = QueenParamFactory.BodyShapeParams.getRecord(curKey);
            // The first position whose factory record has the same hashCode as the current body
            // shape wins. When none matches, 0 is returned, which is the close item's position.
            if (null != oneShape && oneShape.hashCode() == curShape.hashCode()) {

                defaultIndex = i;
                break;
            }

        }

        return defaultIndex;
    }

    /**
     * One method serves both directions. With isSet it stores the value and returns it unchanged,
     * and otherwise it returns the stored field. An id with no branch returns the value passed in.
     */
    private float accessShapeValue(int id, boolean isSet, float value) {
        if (100 == id) {
            if (isSet) {
                getBodyShapeRecord().fullBodyParam = value;
            } else {

                value = getBodyShapeRecord().fullBodyParam;
            }
        } else if (101 == id) {

            if (isSet) {
                getBodyShapeRecord().smallHeadParam = value;
            } else {
                value = getBodyShapeRecord().smallHeadParam;
            }

        } else if (102 == id) {

            if (isSet) {
                getBodyShapeRecord().thinLagParam = value;
            } else {
                value = getBodyShapeRecord().thinLagParam;
            }
        } else if (103 == id) {

            if (isSet) {
                getBodyShapeRecord().longLagParam = value;
            } else {
                value = getBodyShapeRecord().longLagParam;
            }
        } else if (104 == id) {
            if (isSet) {
                getBodyShapeRecord().longNeckParam = value;
            } else {
                value = getBodyShapeRecord().longNeckParam;
            }

        } else if (105 == id) {
            if (isSet) {
                getBodyShapeRecord().thinWaistParam = value;
            } else {
                value = getBodyShapeRecord().thinWaistParam;
            }
        } else if (106 == id) {
            if (isSet) {
                getBodyShapeRecord().enhanceBreastParam = value;
            } else {
                value = getBodyShapeRecord().enhanceBreastParam;
            }
        } else if (107 == id) {
            if (isSet) {
                getBodyShapeRecord().thinArmParam = value;
            } else {
                value = getBodyShapeRecord().thinArmParam;
            }
        }
        return value;
    }

    private QueenParam.BodyShapeRecord getBodyShapeRecord() {
        return QueenParamHolder.getParam().bodyShape;
    }

    private List<TabItemInfo> buildShapeAssetList(TabInfo aTab) {
        final Context context = BeautyContextUtils.getAppContext();
        List<TabItemInfo> result = null;
        try {
            final String[] assets = context.getResources().getAssets().list(SHAPE_ALL_DIR);
            // The extra slot is for the close item added in front of the asset items.
            result = new ArrayList<>(assets.length + 1);
            result.add(createCloseItem(aTab.tabType));
            // The close item shifts the other items by one, so the default index moves with them,
            // unless the tab list already starts with the close item from an earlier build.
            if (aTab.tabItemInfoList.isEmpty() || aTab.tabItemInfoList.get(0).itemId != NO_ID) {
                aTab.tabDefaultSelectedIndex++;
            }
            for (String icon : assets) {
                // Selected variants are skipped here and their paths are derived from the base
                // name below.
                if (icon.contains(SELECTED_SUFFIX)) {
                    continue;
                }
                final TabItemInfo one = new TabItemInfo();
                one.itemType = aTab.tabType;
                // The name is the text before the first dot. For example, "thinArm_r.png" gives
                // name "thinArm_r", id 107, item name "@thinArm_r" and selected icon
                // ".../shape_all/thinArm_r_selected.png".
                final String name = icon.substring(0, icon.indexOf("."));
                one.itemId = shapeIdMap.get(name);
                one.itemName = NAME_PREFIX + name;
                one.itemIconNormal = SHAPE_ALL_DIR + File.separator + icon;
                one.itemIconSelected = SHAPE_ALL_DIR + File.separator + name + SELECTED_SUFFIX;

                result.add(one);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<TabItemInfo> buildOneShapeList() {
        final Context context = BeautyContextUtils.getAppContext();
        List<TabItemInfo> result = null;
        try {
            final String[] assets = context.getResources().getAssets().list(SHAPE_ONE_DIR);
            result = new ArrayList<>(assets.length);
            for (String icon : assets) {
                if (icon.contains(SELECTED_SUFFIX)) {
                    continue;
                }
                final TabItemInfo one = new TabItemInfo();
                // These items carry the fixed body type 19000 rather than the tab's type.
                one.itemType = ITEM_TYPE_BODY;
                final String name = icon.substring(0, icon.indexOf("."));
                one.itemId = shapeIdMap.get(name);
                one.itemName = NAME_PREFIX + name;
                one.itemIconNormal = SHAPE_ONE_DIR + File.separator + icon;
                one.itemIconSelected = SHAPE_ONE_DIR + File.separator + name + SELECTED_SUFFIX;
                // Names containing "_r" get a two-sided range of -100..100, and others such as
                // "opened" get 0..100.
                if (name.contains("_r")) {
                    one.progressMax = 100;
                    one.progressMin = -100;
                } else {
                    one.progressMax = 100;
                    one.progressMin = 0;
                }

                result.add(one);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
