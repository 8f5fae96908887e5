/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, mod part): called members only. See README. */
package com.taobao.android.searchbaseframe.mod;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.HashMap;
import java.util.Map;

/** Native module widget creators by module bean class. */
public class ModFactory {

    private final Map<Class<?>, Creator<BaseSrpParamPack, ? extends IViewWidget>> mCreators = new HashMap<>();

    /** A widget for a module bean class, or null when none is registered. */
    @Nullable
    public IViewWidget create(Class<?> beanClass, BaseSrpParamPack pack) {
        Creator<BaseSrpParamPack, ? extends IViewWidget> creator = mCreators.get(beanClass);
        return creator == null ? null : creator.create(pack);
    }
}
