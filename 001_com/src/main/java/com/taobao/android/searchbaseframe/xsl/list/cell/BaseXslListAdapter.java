/*
 * Adapts search result cells for a recycler list that supports section headers and a cut-off
 * "barrier" cell. After every insert, remove, change or clear, and after a full data change,
 * onDataChange rescans all cells. The rescan links each section cell to the next one, points every
 * other cell at the section above it, copies that section's style to it, and records the first
 * barrier cell. getItemCount then hides everything after the barrier, so the position lookups here
 * see only the shortened list. Section cells are bound at zero height in the list itself and are
 * drawn through the separate section holder methods.
 */
package com.taobao.android.searchbaseframe.xsl.list.cell;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.meta.data.MetaCombo;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.section.ISectionAdapter;
import com.taobao.android.searchbaseframe.xsl.section.SectionStyle;
import com.taobao.uikit.feature.view.TRecyclerView;

public class BaseXslListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult,?>>> extends BaseListAdapter<MODEL> implements ISectionAdapter {
    /**
     * Position of the first cell whose barrier flag is set, or -1 when there is none. It is reset
     * and recomputed on each data change.
     */
    protected int barrierIndex = -1;
    protected boolean skitRender = false;

    /**
     * Keeps only the first barrier found during a scan. Once barrierIndex is non-negative, later
     * barrier cells are ignored.
     */
    private void checkAndSetBarrier(int position, BaseCellBean data) {
        if (barrierIndex >= 0) {
            return;
        }
        if (data.barrier) {
            barrierIndex = position;
        }
    }

    /**
     * Collapses a section cell in the main list to zero height. Full span keeps the empty row from
     * taking up one column of a staggered grid. Layout params of any other type are replaced with
     * new staggered-grid params of match-parent width.
     */
    private void hideSectionHolder(WidgetViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (!(params instanceof StaggeredGridLayoutManager.LayoutParams)) {
            params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        params.height = 0;
        holder.itemView.setLayoutParams(params);
    }

    /**
     * Clears the result's barrier flag when the last scan found no barrier cell, so the data stops
     * reporting one. The flag is left as it is when a barrier was found or when there is no total
     * result.
     */
    private void resetBarrierFlag() {
        BaseSearchResult datasource = getModel().getScopeDatasource().getTotalSearchResult();
        if (datasource == null) {
            return;
        }
        if (barrierIndex < 0) {
            datasource.setHasBarrier(false);
        }
    }

    /**
     * Barrier scan used when the result has no sections. It reads the untruncated count from the
     * superclass, because getItemCount would already be cut at the old barrier, and it stops at
     * the first barrier cell. The scan is skipped when the result does not report a barrier, which
     * leaves barrierIndex at -1.
     */
    private void updateBarrierIndex() {
        barrierIndex = -1;

        BaseSearchResult datasource = getModel().getScopeDatasource().getTotalSearchResult();

        if (datasource == null) {
            return;
        }

        if (datasource.hasBarrier()) {
            int size = super.getItemCount();

            for (int position = 0; position < size; position++) {
                BaseCellBean data = (BaseCellBean) getItemData(position);

                checkAndSetBarrier(position, data);

                if (data.barrier) {
                    break;
                }
            }
        }
        resetBarrierFlag();
    }

    public BaseXslListAdapter(@NonNull ListStyle style, @NonNull Activity context, @NonNull IWidgetHolder widgetHolder, @NonNull MODEL model, int listType) {
        super(style, context, widgetHolder, model, listType);
        // Ids come from the cell data's hashCode in getItemId.
        setHasStableIds(true);
        // Full data-set change notifications reach onChanged here. They trigger the same rescan
        // that the overridden notify methods below run after their superclass call.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onDataChange();
            }
        });
    }

    @Override
    public void addDataListWithNotify(int position, @NonNull TRecyclerView parent) {
        // Each WithNotify override runs the superclass update first and rescans afterwards, so the
        // section links and the barrier reflect the new data.
        super.addDataListWithNotify(position, parent);
        onDataChange();
    }

    @Override
    public void changeCellWithNotify(int position, int itemCount, @NonNull TRecyclerView parent) {
        super.changeCellWithNotify(position, itemCount, parent);
        onDataChange();
    }

    @Override
    public void clearDataListWithNotify(@NonNull TRecyclerView parent) {
        super.clearDataListWithNotify(parent);
        onDataChange();
    }

    @Override
    public WidgetViewHolder createSectionHolder(ViewGroup parent, int viewType) {
        return (WidgetViewHolder) createViewHolder(parent, viewType);
    }

    @Override
    public BaseCellBean getCellBean(int position) {
        int size = getItemCount();
        if (position >= 0 && position < size) {
            return (BaseCellBean) getItemData(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (barrierIndex < 0) {
            return itemCount;
        } else if (barrierIndex >= itemCount - 1) {
            return itemCount;
        } else {
            return barrierIndex + 1;
        }
    }

    @Override
    public long getItemId(int position) {
        Object data = getItemData(position);
        return data == null ? -1 : data.hashCode();
    }

    @Override
    public BaseCellBean getSectionCellBean(int position) {
        int size = getItemCount();
        if (position >= 0 && position < size) {
            BaseCellBean data = (BaseCellBean) getItemData(position);
            if (data.isSection) {
                return data;
            } else {
                return (BaseCellBean) getItemData(data.sectionPos);
            }
        } else {
            return null;
        }
    }

    @Override
    public SectionStyle getSectionStyle(int position) {
        if (position >= getItemCount()) {
            return null;
        }
        Object itemData = getItemData(position);
        if (itemData instanceof BaseCellBean) {
            return ((BaseCellBean) itemData).ownedSectionStyle;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasSection(int position) {
        if (!hasSectionResult()) {
            return false;
        } else {
            BaseCellBean data = (BaseCellBean) getItemData(position);
            return data.isSection || data.sectionPos >= 0;
        }
    }

    @Override
    public void insertCellWithNotify(int position, int itemCount, @NonNull TRecyclerView parent) {
        super.insertCellWithNotify(position, itemCount, parent);
        onDataChange();
    }

    @Override
    public boolean isFullSpan(int position) {
        BaseCellBean cellBean = getCellBean(position);
        Object fullSpan = null;
        if(cellBean instanceof MuiseCellBean){
            fullSpan = ((MuiseCellBean)cellBean).mExtraObj.get("fullSpan");
        }
        if (cellBean.comboFullSpan || cellBean.isSection ||cellBean.isFullspan || (fullSpan instanceof Boolean && (boolean)fullSpan)) {
            return true;
        }
        MetaCombo combo = cellBean.combo;
        if(combo!=null && combo.getListStyle() == ListStyle.LIST){
            return true;
        }
        return false;
    }

    @Override
    public boolean isLastCell(int position) {
        int itemCount = getItemCount();
        return position == itemCount - 1;
    }

    @Override
    public boolean isSection(int position) {
        if (!hasSectionResult()) {
            return false;
        }
        int size = getItemCount();
        if (position >= 0 && position < size) {
            return ((BaseCellBean) getItemData(position)).isSection;
        }
        return false;
    }

    @Override
    public void onBindSectionHolder(WidgetViewHolder holder, int position, BaseCellBean model) {
        if (model == null) {
            return;
        }
        if (model.isSection) {
            holder.bindViewHolder(position, model);
        }
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack listCellParamPack) {
        Creator creator = c().factory().muise.cellCreator;
        if (creator == null) {
            return null;
        }
        return (WidgetViewHolder) creator.create(listCellParamPack);
    }

    @Nullable
    @Override
    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack listCellParamPack) {
        Creator creator = ((XslFactory)c().factory().xsl()).list().listWeexCellViewHolder;
        if (creator == null) {
            return null;
        }
        return (WidgetViewHolder) creator.create(listCellParamPack);
    }

    /**
     * Rebuilds section links and the barrier over the full data, not the truncated count. Without
     * sections it hands off to updateBarrierIndex. Otherwise every cell's sectionPos is reset
     * first, so stale links from earlier data do not survive. Example: for cells A, S1, B, S2, C
     * where S1 and S2 are sections, A gets sectionPos -1 and no style. S1 gets sectionPos 1 and
     * nextSectionPos 3, and B gets sectionPos 1. S2 gets sectionPos 3 and nextSectionPos -1, and C
     * gets sectionPos 3.
     */
    public void onDataChange() {
        if (!hasSectionResult()) {
            updateBarrierIndex();
            return;
        }
        barrierIndex = -1;
        int lastSectionPos = -1;
        BaseCellBean lastSection = null;
        SectionStyle lastStyle = null;
        int bound = super.getItemCount();
        // Unlike updateBarrierIndex, this loop does not stop at the barrier, because section links
        // must cover every cell. checkAndSetBarrier still keeps only the first barrier.
        for (int position = 0; position < bound; position++) {
            BaseCellBean data = (BaseCellBean) getItemData(position);

            checkAndSetBarrier(position, data);

            data.sectionPos = -1;
            if (data.isSection) {
                // The last section keeps -1 as its next position. Earlier sections have this value
                // overwritten when the next section is reached.
                data.nextSectionPos = -1;
                if (lastSection != null) {
                    lastSection.nextSectionPos = position;
                }
                data.sectionPos = position;
                lastSectionPos = position;
                lastSection = data;
                lastStyle = data.ownedSectionStyle;
            } else {
                if (lastSection != null) {
                    data.sectionPos = lastSectionPos;
                    data.ownedSectionStyle = lastStyle;
                } else {
                    data.ownedSectionStyle = null;
                }
            }
        }
        resetBarrierFlag();
    }

    @Override
    public void removeCellWithNotify(int position, int itemCount, @NonNull TRecyclerView parent) {
        super.removeCellWithNotify(position, itemCount, parent);
        onDataChange();
    }

    @Override
    public void setSkipRender(boolean skipRender) {
        this.skitRender = skipRender;
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        if (isSection(position)) {
            hideSectionHolder(holder);
        } else {
            if (holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams().height == 0) {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.requestLayout();
            }
            super.onBindViewHolder(holder, position);
        }
    }
}
