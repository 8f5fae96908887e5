/*
 * Owns the child widgets shown in the list footer. The presenter and view come from creators
 * registered on ListFactory. addListFooter builds one child per data bean, picks a Weex template
 * creator, a Muise creator or the native mod factory by the kind of bean, then attaches and binds
 * the child and records it in mListFooterWidgets. Each child gets a ViewSetter that inserts its
 * view into the footer LinearLayout at the list size measured when the child was added.
 * removeAllFooters destroys every recorded child and empties the list.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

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
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListFooterWidget extends BaseSrpWidget<FrameLayout,
        IBaseSrpListFooterView,
        IBaseSrpListFooterPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseSrpListFooterWidget {
    private static final String TAG = "BaseSrpListFooterWidget";

    public BaseSrpListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    /**
     * Holds successfully created children in the order they were added; its size is the insert
     * index for the next footer.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected IBaseSrpListFooterPresenter createIPresenter() {
        return ((ListFactory) c().factory().list()).listFooterPresenter.create(null);
    }

    @Override
    protected IBaseSrpListFooterView createIView() {
        return ((ListFactory) c().factory().list()).listFooterView.create(null);
    }

    /**
     * Returns without adding anything when the template is missing, the creator is not registered
     * or creation gives null. A failed bean therefore leaves no trace in the list.
     */
    private void createAndAddListFooterWidget(BaseTypedBean data, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> list) {
        IViewWidget widget = null;
        if (ModParserRegistration.isWeex(data)) {
            // The template is looked up by the bean's type string in the scoped datasource.
            TemplateBean bean = getModel().getScopeDatasource().getTemplate(data.type);
            if (bean == null) {
                return;
            }
            Creator weexCreator = ((ListFactory) c().factory().list()).listFooterWeexWidget;
            if (weexCreator == null) {
                return;
            }
            // The param pack carries the container and the setter, so the child's view reaches the
            // layout through the setter and not by a direct add.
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
            // For native modules the factory is keyed by the bean's runtime class.
            widget = (IViewWidget) c().modFactory().create(data.getClass(), pack);
        }
        if (widget == null) {
            return;
        }
        // The widget is recorded before attach and bind, so if either of them throws, the widget
        // is still in the list and removeAllFooters will destroy it.
        list.add(widget);
        widget.attachToContainer();
        widget.bindWithData(data);
    }

    public void addListFooter(BaseTypedBean data) {
        // The index is captured before creation. For example, with two footers recorded the new
        // view goes in at index 2. If creation fails, the list does not grow and the next call
        // reuses the same index.
        final int finalIndex = mListFooterWidgets.size();
        createAndAddListFooterWidget(data, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListFooter(view, finalIndex);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    public void removeAllFooters() {
        for (IViewWidget child : mListFooterWidgets) {
            child.destroyAndRemoveFromParent();
        }
        // The list is cleared only after every child has been destroyed, so no attached child is
        // left without a reference.
        mListFooterWidgets.clear();
    }

}
