/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, list part): called members only. See README. */
package com.taobao.android.searchbaseframe.list;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Cell holder creators by list style and cell bean class; also gives each bean class a view type. */
public class CellFactory {

    /** Makes the holder of one kind of cell. */
    public interface CellWidgetCreator {
        WidgetViewHolder create(BaseSrpListCellParamPack paramPack);
    }

    private final Map<ListStyle, Map<Class<?>, CellWidgetCreator>> mCreators = new HashMap<>();
    private final List<Class<?>> mViewTypes = new ArrayList<>();

    public void register(ListStyle style, Class<?> beanClass, CellWidgetCreator creator) {
        Map<Class<?>, CellWidgetCreator> map = mCreators.get(style);
        if (map == null) {
            map = new HashMap<>();
            mCreators.put(style, map);
        }
        map.put(beanClass, creator);
        if (!mViewTypes.contains(beanClass)) {
            mViewTypes.add(beanClass);
        }
    }

    @Nullable
    public CellWidgetCreator getCreator(ListStyle style, Class<?> beanClass) {
        Map<Class<?>, CellWidgetCreator> map = mCreators.get(style);
        return map == null ? null : map.get(beanClass);
    }

    /** The view type of a bean class (1-based; 0 when not registered). */
    public int getViewType(Class<?> beanClass) {
        return mViewTypes.indexOf(beanClass) + 1;
    }

    @Nullable
    public Class<?> getBeanClass(int viewType) {
        return viewType >= 1 && viewType <= mViewTypes.size() ? mViewTypes.get(viewType - 1) : null;
    }
}
