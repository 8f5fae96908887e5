/*
 * Owns the child widgets shown in the list header, and mirrors the footer widget. The presenter
 * and view come from creators registered on ListFactory. For each bean, addListHeader picks a Weex
 * template creator, a Muise creator or the native mod factory, then records, attaches and binds
 * the child. It also tells children that implement AppearStateListener that they have appeared.
 * removeAllHeaders destroys every recorded child and empties mListHeaderWidgets.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListHeaderWidget extends BaseSrpWidget<FrameLayout,
        IBaseSrpListHeaderView,
        IBaseSrpListHeaderPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseSrpListHeaderWidget {

    private static final String TAG = "BaseSrpListHeaderWidget";

    public BaseSrpListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    /**
     * Holds only the children that were created successfully, in the order they were added;
     * removeAllHeaders relies on it to reach every live header.
     */
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected IBaseSrpListHeaderPresenter createIPresenter() {
        return ((ListFactory) c().factory().list()).listHeaderPresenter.create(null);
    }

    @Override
    protected IBaseSrpListHeaderView createIView() {
        return ((ListFactory) c().factory().list()).listHeaderView.create(null);
    }

    /**
     * Any missing template, missing creator or null result makes this a silent no-op.
     */
    private void createAndAddListHeaderWidget(BaseTypedBean data, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> list) {
        IViewWidget widget = null;
        if (ModParserRegistration.isWeex(data)) {
            TemplateBean bean = getModel().getScopeDatasource().getTemplate(data.type);
            if (bean == null) {
                return;
            }
            // The Weex creator comes from ListFactory's header slot, while the Muise creator below
            // comes from the shared factory's muise entry.
            Creator weexCreator = ((ListFactory) c().factory().list()).listHeaderWeexWidget;
            if (weexCreator == null) {
                return;
            }
            widget = (IViewWidget) weexCreator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), bean));

        } else if (ModParserRegistration.isMuise(data)) {
            TemplateBean bean = getModel().getScopeDatasource().getTemplate(data.type);
            if (bean == null) {
                return;
            }
            Creator muiseCreator = c().factory().muise.modCreator;
            if (muiseCreator == null) {
                return;
            }
            widget = (IViewWidget) muiseCreator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), bean));

        } else {
            BaseSrpParamPack pack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            // A native module is created from the bean's runtime class together with a pack that
            // carries the container and the setter.
            widget = (IViewWidget) c().modFactory().create(data.getClass(), pack);
        }
        if (widget == null) {
            return;
        }
        // Recording the child before attach and bind means that a failure in either still leaves
        // it reachable for removeAllHeaders.
        list.add(widget);
        widget.attachToContainer();
        widget.bindWithData(data);
        // The appear callback fires once, here, after binding, so the listener sees the bound
        // data.
        if (widget instanceof AppearStateListener) {
            ((AppearStateListener) widget).onWidgetViewAppear();
        }
    }

    public void addListHeader(BaseTypedBean data) {
        // This index is handed to the view, but the header view appends regardless, so the value
        // does not change the order.
        final int finalIndex = mListHeaderWidgets.size();
        createAndAddListHeaderWidget(data, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListHeader(view, finalIndex);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        }, getIView().getListHeaderContainer(), mListHeaderWidgets);
    }

    public void removeAllHeaders() {
        for (IViewWidget child : mListHeaderWidgets) {
            child.destroyAndRemoveFromParent();
        }
        // Clearing after destroying keeps the list and the container in step for the next round of
        // addListHeader calls.
        mListHeaderWidgets.clear();
    }
}
