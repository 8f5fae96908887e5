package com.alibaba.android.halo.base.data;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Collections;
import java.util.List;

/**
 * 默认的Parser,对OldPopupWindow的产品组件做了特殊处理：
 * 它的 type 为 popup*, 并且 fields 中使用 popupType 字段来标记所属类型
 */
public class DefaultHaloParser extends UltronParser.AbsParser{

    /**
     * Returns no floor for old popup window components, so they are left out; every other component
     * is accepted.
     */
    @Override
    public List<UltronFloorViewModel> parseList(IDMComponent component) {
        return isOldPopupWindow(component) ? Collections.<UltronFloorViewModel>emptyList() : Collections.<UltronFloorViewModel>singletonList(new DMViewModel(component));
    }

    /**
     * Needs both a type starting with "popup" and a non-null popupType field; a null type throws.
     */
    private boolean isOldPopupWindow(IDMComponent component) {
        return component.getType().startsWith("popup")
                && component.getFields().getString("popupType") != null;
    }
}
