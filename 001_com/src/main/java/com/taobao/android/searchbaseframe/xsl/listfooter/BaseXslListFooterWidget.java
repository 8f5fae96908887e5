/*
 * Manages a list footer made of child widgets created from typed data beans. addListFooter builds
 * one widget per bean, choosing a Weex, Muise or native creator, and passes it a setter that
 * places its view into the footer view's container. removeAllFooters destroys every widget that
 * has been added. The presenter and view come from the list creators in XslFactory.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.taobao.android.searchbaseframe.xsl.XslFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseXslListFooterWidget extends BaseSrpWidget<FrameLayout,IBaseXslListFooterView,IBaseXslListFooterPresenter,WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,?>>,Void> implements IBaseXslListFooterWidget {
    /**
     * Widgets in the order they were added. Their count also gives the insertion index for the
     * next footer view.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseXslListFooterWidget(@NonNull Activity context, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,?>> model, @Nullable ViewGroup viewGroup, @Nullable ViewSetter setter) {
        super(context, parent, model, viewGroup, setter);
    }

    private static final String TAG = "BaseXslListFooterWidget";

    @Override
    protected IBaseXslListFooterPresenter createIPresenter() {
        return ((XslFactory)c().factory().xsl()).list().listFooterPresenter.create(null);
    }

    @Override
    protected IBaseXslListFooterView createIView() {
        return ((XslFactory)c().factory().xsl()).list().listFooterView.create(null);
    }

    /**
     * Weex and Muise beans need a template registered under the bean's type, plus a creator. Any
     * other bean goes to the mod factory, keyed by the bean's class. If the template, the creator
     * or the created widget is missing, the bean is dropped silently and nothing is added. A
     * created widget is recorded first, then attached to the container and bound to the data.
     */
    private void createAndAddListFooterWidget(BaseTypedBean data, ViewSetter setter, ViewGroup container, List<IViewWidget> cellWidgets) {
        IViewWidget cellWidget = null;
        if (ModParserRegistration.isWeex(data)) {
            TemplateBean cellSchema = getModel().getScopeDatasource().getTemplate(data.type);
            if (cellSchema == null) {
                return;
            }
            Creator creator = ((XslFactory)c().factory().xsl()).list().listFooterWeexWidget;
            if (creator == null) {
                return;
            }
            cellWidget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), cellSchema));
        } else if (ModParserRegistration.isMuise(data)) {
            TemplateBean cellSchema = getModel().getScopeDatasource().getTemplate(data.type);
            if (cellSchema == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            cellWidget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container ).setSetter(setter), cellSchema));
        } else {
            BaseSrpParamPack paramPack = getCreatorParam().setContainer( container ).setSetter(setter);
            cellWidget = c().modFactory().create(data.getClass(), paramPack);
        }
        if (cellWidget == null) {
            return;
        }
        cellWidgets.add(cellWidget);
        cellWidget.attachToContainer();
        cellWidget.bindWithData(data);
    }

    public void addListFooter(BaseTypedBean data) {
        // The widget count is captured before creation and used as the view's insertion index.
        // Example: with two footers already added, the new footer's view is inserted at child
        // index 2.
        int size = mListFooterWidgets.size();
        createAndAddListFooterWidget(data,new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListFooter(view,size);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    /**
     * Destroys each widget and removes its view, then empties the list so that later footers are
     * indexed from 0 again.
     */
    public void removeAllFooters() {
        for(IViewWidget viewWidget: mListFooterWidgets){
           viewWidget.destroyAndRemoveFromParent();
        }
        mListFooterWidgets.clear();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
