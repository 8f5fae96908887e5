/*
 * Contract of the search tab widget, rooted at a CoordinatorLayout and taking no bean data. It
 * binds to a MetaResult together with a ViewPager and exposes its BaseBehavior. It receives
 * callbacks when the header becomes visible, becomes invisible or moves, reports its parallax
 * height and whether it is immersive, and accepts the offset where the list starts.
 */
package com.taobao.android.searchbaseframe.business.srp.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import com.taobao.android.meta.common.CommonSearchCombo;
import com.taobao.android.meta.data.MetaResult;
import com.taobao.android.meta.srp.ui.tab.ISrpTab;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.meta.uikit.header.IMetaHeaderWidget;
import com.taobao.android.searchbaseframe.meta.uikit.header.behavior.BaseBehavior;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import org.jetbrains.annotations.NotNull;

public interface IBaseSrpTabWidget extends IViewWidget<Void, CoordinatorLayout> {
    /**
     * This binding takes the result and the ViewPager in one call, separately from the Void bean
     * the widget type carries.
     */
    void bindWithData(MetaResult<? extends CommonSearchCombo> result, ViewPager viewPager);

    BaseBehavior getBehavior();

    void onHeaderInvisible();

    void onHeaderMoved(boolean move, float velocityY);

    void onHeaderVisible();

    int getParallexHeight();

    boolean isImmersive();

    void setListStart(int offset);
}
