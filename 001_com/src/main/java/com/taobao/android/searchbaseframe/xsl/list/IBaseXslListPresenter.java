/*
 * Contract for the list presenter. It supplies the values the list view reads when it is built:
 * section start, background style, top radius, sticky transparency and item background. It also
 * manages cell exposure listeners, and through the interfaces it extends it receives sticky
 * section changes and list background requests.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.PreciseCellExposeableList;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListPresenter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.xsl.section.SectionDrawHelper;
import com.taobao.android.searchbaseframe.xsl.section.SectionLayout;

public interface IBaseXslListPresenter extends IBaseListPresenter<IBaseXslListView, BaseXslListWidget>, PreciseCellExposeableList, SectionLayout.ISectionStickyChangeListener, SectionDrawHelper.IListBackgroundProvider
{

    void addExpListener(CellExposeListener l);

    @Override
    RecyclerView.Adapter getAdapter();

    JSONObject getBgStyle();

    int getSectionStart();

    @Override
    int getSpanCount();

    int getTopRadius();

    /**
     * BaseXslListView.createView calls this before it reads the item background.
     */
    void initListItemBackground();

    boolean isStickyTransparent();

    void removeExpListener(CellExposeListener l);

    void updateOnOffsetChanged();

}
