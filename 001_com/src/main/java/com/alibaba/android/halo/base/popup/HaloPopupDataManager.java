/*
 * Data manager for popup content: it records the popup type and supplies a single
 * HaloPopupParserFilter built with that type.
 */
package com.alibaba.android.halo.base.popup;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.data.BaseDataManager;
import com.alibaba.android.halo.base.data.BaseDataSource;
import com.alibaba.android.halo.base.data.IFilterParse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HaloPopupDataManager extends BaseDataManager {

    public String popupType;

    @Override
    public @NotNull List<IFilterParse<BaseDataSource>> getFilterParsers() {
        List<IFilterParse<BaseDataSource>> filterParsers = new ArrayList<>();
        filterParsers.add(new HaloPopupParserFilter(popupType));
        return filterParsers;
    }

    public void render(@NotNull String jsonData, String popupType) {
        // Stored before super.render so that any parser list built afterwards carries this
        // render's type rather than the previous one; getFilterParsers makes a fresh filter on
        // each call.
        this.popupType = popupType;
        super.render(jsonData);
    }

    public HaloPopupDataManager(@NotNull HaloBaseSDK haloBaseSDK) {
        super(haloBaseSDK);
    }
}
