/*
 * Draws and positions section headers over a RecyclerView, including sticky headers, and reserves
 * space for them in the item layout. getItemOffsets gives each section cell a top offset equal to
 * its header's measured height and applies clip offsets; onDrawOver walks the visible children,
 * positions each needed header in the separate SectionLayout through adjustSectionTop and
 * getSectionTop, and then recycles headers that were not drawn. Header holders are cached per
 * section cell bean in one of two maps, chosen by the adapter's current list style, and are pooled
 * by view type once unused. The scroll listener passes the latest dy to the next onDrawOver, and
 * setSectionAdapter and setSectionLayout must be called before drawing starts.
 */
package com.taobao.android.searchbaseframe.xsl.section;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.weex.multiplelist.ListItemBackground;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.xsearchplugin.muise.MuiseHolderContainer;
import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SectionDecoration extends RecyclerView.ItemDecoration implements IIgnoreDecoration {
    /**
     * String resource ids used only as view tag keys: holder, section bean, sticky flag, reserved
     * header height and header view type.
     */
    public static final int SECTION_HOLDER_KEY = R.string.libsf_section_tag;
    public static final int SECTION_POSITION_KEY = R.string.libsf_section_position;
    public static final int SECTION_LAYOUT_KEY = R.string.libsf_section_layout;
    public static final int SECTION_HEIGHT_KEY = R.string.libsf_section_height;
    public static final int SECTION_ITEM_TYPE_KEY = R.string.libsf_section_type;

    /**
     * Cap on pooled holders per header view type; a holder scrapped when its pool already has this
     * many is destroyed.
     */
    private static final int MAX_SCRAP_SIZE = 5;

    /**
     * One shared result object that getSectionTop fills and returns on every call, so callers must
     * read top and sticky before the next call.
     */
    private static final SectionTopResult DUMMY_RESULT = new SectionTopResult(0, false);

    /**
     * 回收池，用于优化分组头的创建
     */
    private final SparseArray<List<WidgetViewHolder>> mSectionScrapArray = new SparseArray<>();
    /**
     * 瀑布流分组缓存
     */
    private final Map<BaseCellBean, WidgetViewHolder> mWfSectionArray = new HashMap<>();
    /**
     * 列表分组缓存池
     */
    private final Map<BaseCellBean, WidgetViewHolder> mListSectionArray = new HashMap<>();
    /**
     * 记录各分组上一次计算出的位置
     */
    private final SparseIntArray mSectionOffsetMap = new SparseIntArray();
    /**
     * 标记已经出现过的section
     */
    private Set<Object> mDrawnSections = new HashSet<>();

    /**
     * Draws per-cell backgrounds under items in onDraw and per-cell decorations in onDrawOver; it
     * gets the same section adapter as this decoration.
     */
    @NonNull
    private final SectionDrawHelper mDrawHelper = new SectionDrawHelper();
    /**
     * 吸顶线起始偏移
     */
    private int mSectionStart = 0;
    /**
     * Gap used in clip math, always applied doubled (mCellGap * 2) to bottoms and offsets.
     */
    private int mCellGap;
    /**
     * 列表上一次滑动的Y
     */
    private int mScrollY = 0;
    /**
     * 标记是否需要重新分配span
     */
    private boolean mNeedInvalidate = false;
    /**
     * 标记是否需要重新计算
     */
    private boolean mRecalculate = false;
    /**
     * Set by the first destroy call so later calls return at once.
     */
    private boolean mDestroyed;

    /**
     * Its height is added to mSectionStart to give the sticky line; zero is used when it is null.
     */
    @Nullable
    private View mStickyContainer;
    /**
     * Parent view that holds the header views; it must be set before onDrawOver and
     * getSectionHolder run, since both call it without a null check.
     */
    private SectionLayout mSectionLayout;
    private ISectionAdapter mSectionAdapter;
    private ListItemBackground mListBackground;
    /**
     * Style seen on the previous getItemOffsets call; a change clears every header of the old
     * style.
     */
    private ListStyle mLastStyle;

    /**
     * Records the latest dy for onDrawOver and flushes pending span invalidation when the scroll
     * state changes.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Set in getItemOffsets when a clip section is offset, so the staggered grid
            // re-assigns spans only once per scroll state change.
            if (mNeedInvalidate) {
                invalidateSpan(recyclerView);
                mNeedInvalidate = false;
            }
        }

        // Only the most recent dy is kept; onDrawOver reads it and resets it to 0, so it is the
        // motion since the last draw.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //记录滑动量
            mScrollY = dy;
        }
    };

    /**
     * Lays out the header of the section at position in SectionLayout at the top chosen by
     * getSectionTop, creating and attaching the holder if needed.
     */
    private void adjustSectionTop(RecyclerView parent, View child, RecyclerView.Adapter adapter, int position, int headerCount, int footerCount, int childIndex, boolean surroundStickyLine, boolean isSection, int scrollY) {
        View sectionOuterView = getSectionHolder(parent, position, true).itemView;
        SectionTopResult result = getSectionTop(parent, adapter.getItemCount(), headerCount, footerCount, child, sectionOuterView, position, childIndex, surroundStickyLine, isSection, scrollY);
        // The result must be read here before any further getSectionTop call, because the result
        // object is shared.
        int sectionBottom = result.top + sectionOuterView.getMeasuredHeight();
        // A header that is fully above the list or starts below its bottom is not laid out again
        // and is flagged as not sticky.
        if (sectionBottom < 0 || result.top > parent.getMeasuredHeight()) {
            sectionOuterView.setTag(SECTION_LAYOUT_KEY, Boolean.valueOf(false));
            return;
        }
        sectionOuterView.setTag(SECTION_LAYOUT_KEY, result.sticky);
        sectionOuterView.layout(0, result.top, 0 + sectionOuterView.getMeasuredWidth(), sectionBottom);
    }

    /**
     * Drops the headers of the previous style when the adapter's style changes; it runs before
     * mLastStyle is updated, so it clears the old style's map.
     */
    private void clearAllSection() {
        mSectionOffsetMap.clear();
        mDrawnSections.clear();
        Map<BaseCellBean, WidgetViewHolder> sectionMap = mLastStyle == ListStyle.LIST ? mListSectionArray : mWfSectionArray;
        for (Map.Entry<BaseCellBean, WidgetViewHolder> entry : sectionMap.entrySet()) {
            WidgetViewHolder holder = entry.getValue();
            holder.onCtxDestroy();
            holder.destroyAndRemoveFromParent();
        }
        sectionMap.clear();

        // With mDrawnSections now empty, this scraps every header still in SectionLayout and
        // removes its view.
        scrapUnusedSection();
    }

    /**
     * Trims the two cells laid out just before a clip section so their visible bottoms line up.
     * Example with gap 5: the cell just before at bottom 600 with clipHeight 100 and the one
     * before it at bottom 520 with clipHeight 0 give 500 - 520 = -20, so clipPosition is 520 + 10
     * = 530; the first gets clip 600 - 530 - 10 = 60 and the second gets 0.
     */
    private void correctClipHeight(int childIndex, RecyclerView parent, int position) {
        View pView = null;
        View nView = null;
        BaseCellBean nBean;
        BaseCellBean pBean;
        // Needs a child before this one; as the first child there is nothing to trim yet, so
        // mRecalculate asks a later getItemOffsets on an earlier cell to apply its own clip
        // height.
        if (childIndex > 0) {
            nView = parent.getChildAt(childIndex - 1);
            if (null == nView) {
                return;
            }
            // ViewGroup.getChildAt returns null for an out-of-range index, so pView is null when
            // childIndex is 1.
            pView = parent.getChildAt(childIndex - 2);
            nBean = mSectionAdapter.getCellBean(position - 1);
            pBean = mSectionAdapter.getCellBean(position - 2);
        } else {
            mRecalculate = true;
            return;
        }


        int clipPosition = 0;
        // Picks the lower of the two visible bottoms (bottom minus clipHeight); without a second
        // cell it uses the nearer cell when its bottom is below 0.
        if ((pView != null ? nView.getBottom() - nBean.clipHeight - (pView.getBottom() - pBean.clipHeight) : nView.getBottom()) > 0) {
            clipPosition = nView.getBottom() - nBean.clipHeight + mCellGap * 2;
        } else if (pView != null) {
            clipPosition = pView.getBottom() - pBean.clipHeight + mCellGap * 2;
        }
        // A cell whose bottom is already at or above clipPosition is not clipped; otherwise it
        // loses the part below clipPosition minus the doubled gap.
        if (nView.getBottom() <= clipPosition) {
            setClipHeight(nView, 0);
        } else {
            setClipHeight(nView, nView.getBottom() - clipPosition - mCellGap * 2);
        }
        if (pView != null) {
            if (pView.getBottom() <= clipPosition) {
                setClipHeight(pView, 0);
            } else {
                setClipHeight(pView, pView.getBottom() - clipPosition - mCellGap * 2);
            }
        }
    }

    /**
     * 计算Section的绘制位置以及是否吸顶
     */
    private SectionTopResult getSectionTop(RecyclerView parent, int itemCount, int headerCount, int footerCount,
                                           View child, View sectionOuterView, int position, int childIndex,
                                           boolean surroundStickyLine, boolean isSection, int scrollY) {
        // Worked case: mSectionStart 0, container height 100, stickyTop 10 and halfStickyOffset 20
        // give stickyBottomOffset 100 and stickyCanDragDown -30; a child at y 50 with a 40 px
        // header has defaultTop 10, which the plain sticky path raises to 70, marked sticky since
        // 70 <= 100.
        int sectionHeight = sectionOuterView.getHeight();
        // By default the header sits directly above its cell, in the space reserved by
        // getItemOffsets.
        int defaultTop = (int) child.getY() - sectionHeight;
        // 吸顶容器高度
        int stickyHeight = (this.mStickyContainer == null ? 0 : mStickyContainer.getHeight());
        // 吸顶栏底部Y坐标偏移 = 吸顶容器高度 + 吸顶栏偏移
        int stickyBottomOffset = this.mSectionStart + stickyHeight;
        int halfStickyOffset = 0;// 半吸顶偏移
        int stickyCanDragDown = 0;// 相对吸顶线允许的最高位置
        SectionStyle style = mSectionAdapter.getSectionStyle(position);
        if (style != null) {
            halfStickyOffset = style.getHalfStickyOffset();
            stickyCanDragDown = -(style.getStickyTop() + halfStickyOffset);
        }

        BaseCellBean bean = mSectionAdapter.getSectionCellBean(position);

        // Looks ahead through the following visible children; the first one in a different section
        // may push this header up so the two headers do not overlap.
        if (surroundStickyLine) {//如果压在吸顶线上，需要进一步处理吸顶位置，保证不遮盖住上一个分组
            int childCount = parent.getChildCount();
            for (int i = childIndex + 1; i < childCount; i++) {
                View nextChild = parent.getChildAt(i);
                int position1 = parent.getChildAdapterPosition(nextChild);
                // Header and footer children are skipped, and the first footer ends the search.
                if (position1 < headerCount) {
                    continue;
                } else if (position1 >= itemCount - footerCount) {
                    break;
                }
                position1 = position1 - headerCount;

                //遇到不带分组的位置则停止查找
                if (position1 == -1 || !hasSection(position1)) {
                    break;
                }
                if (bean != mSectionAdapter.getSectionCellBean(position1)) {//不在一个分组，移开前一个，保持显示
                    int nextSectionTop = (int) parent.getChildAt(i).getY() - (getSectionHolder(parent, position1, false).itemView.getHeight() + sectionHeight) - stickyBottomOffset;

                    //处于吸顶容器下方的Section可能会被拖着往下走，需要判断nextSectionTop是否比stickyCanDragDown还大
                    if (nextSectionTop <= stickyCanDragDown) {
                        SectionTopResult sectionTopResult = DUMMY_RESULT;
                        sectionTopResult.top = nextSectionTop + stickyBottomOffset;
                        sectionTopResult.sticky = true;
                        return sectionTopResult;
                    } else {
                        break;
                    }
                }
            }
            //max是因为吸顶的位置不能跑到上一个section头上
            defaultTop = Math.max(stickyCanDragDown, defaultTop);
        }
        //开启半吸顶偏移并且压在吸顶线上
        if (halfStickyOffset > 0 && surroundStickyLine) {
            Integer value = mSectionOffsetMap.indexOfKey(bean.hashCode()) >= 0 ? mSectionOffsetMap.get(bean.hashCode()) : null;
            int renderTop = value == null ? defaultTop : value;
            //减去本次滑动量
            renderTop -= scrollY;
            // With the example values the cap is 20 - 30 + 100 = 90; it applies to the cell that
            // holds the sticky line and to a section cell while scrolling toward the top (negative
            // dy) when the header is at or below its default top.
            if (!isSection || (scrollY < 0 && defaultTop <= renderTop)) {
                //位置不超过半吸顶位置
                if (renderTop > halfStickyOffset + stickyCanDragDown + stickyBottomOffset) {
                    renderTop = stickyCanDragDown + halfStickyOffset + stickyBottomOffset;
                }
            }
            //位置不能高于默认位置和允许的最高位置
            if (defaultTop > renderTop) {
                renderTop = defaultTop;
            }
            // Final range with the example values: at least 70 and at most 100, and a section cell
            // more than one header height below defaultTop falls back to defaultTop.
            renderTop = Math.max(renderTop, stickyBottomOffset + stickyCanDragDown);
            //吸顶位置不能低于吸顶线
            if (renderTop > stickyBottomOffset) {
                renderTop = stickyBottomOffset;
            }
            //Section离默认位置过远时使用默认位置
            if (isSection && renderTop > defaultTop + sectionHeight) {
                renderTop = defaultTop;
            }
            defaultTop = renderTop;

            // Saves the clamped top so the next draw starts from it.
            mSectionOffsetMap.put(bean.hashCode(), defaultTop);

            int top = defaultTop;
            SectionTopResult result1 = DUMMY_RESULT;
            result1.top = top;
            result1.sticky = true;
            return result1;
        } else {
            // Outside half-sticky mode the header cannot rise above the sticky line shifted by
            // stickyCanDragDown.
            if (surroundStickyLine) {
                //max是因为吸顶的位置不能跑到上一个section头上
                defaultTop = Math.max(defaultTop, stickyCanDragDown + stickyBottomOffset);
            }
            int top = defaultTop;
            SectionTopResult result = DUMMY_RESULT;
            result.top = top;
            // The header counts as sticky when its top is at or above the sticky line.
            result.sticky = top <= stickyBottomOffset;
            return DUMMY_RESULT;
        }
    }

    private boolean hasSection(int position) {
        return mSectionAdapter != null && mSectionAdapter.hasSection(position);
    }

    /**
     * Only a StaggeredGridLayoutManager has span assignments to redo; other managers are left
     * alone.
     */
    private void invalidateSpan(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
    }

    private boolean isSection(int position) {
        return mSectionAdapter != null && mSectionAdapter.isSection(position);
    }

    /**
     * Reads the clip flag from the cell bean, unlike getItemOffsets, which reads it from the
     * section style.
     */
    private boolean isSectionClip(int position) {
        BaseCellBean cellBean = mSectionAdapter != null ? mSectionAdapter.getCellBean(position) : null;
        return cellBean != null && cellBean.isSectionClip();
    }

    /**
     * The store is chosen by the adapter's current style, the same rule getSectionHolder(Object)
     * uses to look holders up.
     */
    private void saveSectionView(BaseCellBean bean, WidgetViewHolder holder) {
        if (mSectionAdapter.getListStyle() == ListStyle.WATERFALL) {
            mWfSectionArray.put(bean, holder);
        } else {
            mListSectionArray.put(bean, holder);
        }
    }

    private void scrapSectionHolder(BaseCellBean bean, WidgetViewHolder holder) {
        int sectionItemType;
        if (mSectionAdapter.getListStyle() == ListStyle.WATERFALL) {
            mWfSectionArray.remove(bean);
        } else {
            mListSectionArray.remove(bean);
        }

        // The type tag is set when getSectionHolder creates or reuses the holder, so every holder
        // cached there has it.
        sectionItemType = (Integer) holder.itemView.getTag(SECTION_ITEM_TYPE_KEY);

        List<WidgetViewHolder> scrapArray = mSectionScrapArray.get(sectionItemType);
        if (scrapArray == null) {
            scrapArray = new LinkedList<>();
            mSectionScrapArray.put(sectionItemType, scrapArray);
        }
        // A full pool destroys the holder; otherwise its bound data is cleared and it is pooled
        // for getSectionHolder to reuse.
        if (scrapArray.size() == MAX_SCRAP_SIZE) {
            holder.onCtxDestroy();
            holder.destroyAndRemoveFromParent();
        } else {
            holder.clearHolderInfo();
            scrapArray.add(holder);
        }
    }

    /**
     * Scraps every header view in SectionLayout whose section bean was not drawn in the last pass.
     */
    private void scrapUnusedSection() {
        //将不再需要的Section回收掉提升性能
        List<View> unusedViews = new ArrayList<>(0);
        for (int i = 0; i < mSectionLayout.getChildCount(); i++) {
            View child = mSectionLayout.getChildAt(i);
            BaseCellBean bean = (BaseCellBean) child.getTag(SECTION_POSITION_KEY);
            if (!mDrawnSections.contains(bean)) {
                scrapSectionHolder(bean, (WidgetViewHolder) child.getTag(SECTION_HOLDER_KEY));
                unusedViews.add(child);
            }
        }
        // Views are removed after the scan so that removing does not shift the indexes the loop is
        // reading.
        for (View view : unusedViews) {
            mSectionLayout.removeView(view);
        }
    }

    /**
     * Only MuiseHolderContainer views support clipping; other views are left unchanged.
     */
    private void setClipHeight(View view, int height) {
        if (view instanceof MuiseHolderContainer) {
            ((MuiseHolderContainer) view).setClipHeight(height);
        }
    }

    /**
     * Destroys every pooled holder of every view type and empties the pool; cached holders in use
     * are not touched.
     */
    public void clearScrappedSection() {
        for (int i = 0, size = mSectionScrapArray.size(); i < size; i++) {
            List<WidgetViewHolder> sectionViewHolders = mSectionScrapArray.valueAt(i);
            if (sectionViewHolders != null && !sectionViewHolders.isEmpty()) {
                for (WidgetViewHolder viewHolder : sectionViewHolders) {
                    viewHolder.onCtxDestroy();
                    viewHolder.destroyAndRemoveFromParent();
                }
            }
        }
        mSectionScrapArray.clear();
    }

    /**
     * Destroys the cached holders of the last seen style and all pooled holders, then empties
     * SectionLayout; exceptions are ignored.
     */
    public void destroy() {
        try {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;

            Map<BaseCellBean, WidgetViewHolder> sectionMap = mLastStyle == ListStyle.WATERFALL ? mWfSectionArray : mListSectionArray;
            for (Map.Entry<BaseCellBean, WidgetViewHolder> entry : sectionMap.entrySet()) {
                WidgetViewHolder holder = entry.getValue();
                holder.onCtxDestroy();
                holder.destroyAndRemoveFromParent();
            }

            for (int i = 0, size = mSectionScrapArray.size(); i < size; i++) {
                List<WidgetViewHolder> sectionViewHolders = mSectionScrapArray.valueAt(i);
                if (sectionViewHolders != null && !sectionViewHolders.isEmpty()) {
                    for (WidgetViewHolder viewHolder : sectionViewHolders) {
                        viewHolder.onCtxDestroy();
                        viewHolder.destroyAndRemoveFromParent();
                    }
                }
            }
            mSectionScrapArray.clear();
            if (mSectionLayout != null) {
                mSectionLayout.removeAllViews();
            }
        } catch (Exception e){
        }
    }

    /**
     * Reserves space above each section cell equal to its header's measured height and records
     * that height in the view's tag; it also applies list top padding and clip offsets.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        try {
            outRect.set(0, 0, 0, 0);
            // The height tag is cleared first so that only section cells keep one.
            view.setTag(SECTION_HEIGHT_KEY, null);
            if (parent.getAdapter() == null || mSectionAdapter == null) {
                return;
            }

            if (mLastStyle != null && mLastStyle != mSectionAdapter.getListStyle()) {
                clearAllSection();
            }
            mLastStyle = mSectionAdapter.getListStyle();

            // Adapter positions count the header views of a PartnerRecyclerView; they are
            // subtracted so positions index the section adapter's data.
            int headerCount = parent instanceof PartnerRecyclerView ? ((PartnerRecyclerView) parent).getHeaderViewsCount() : 0;
            int footerCount = parent instanceof PartnerRecyclerView ? ((PartnerRecyclerView) parent).getFooterViewsCount() : 0;
            int position = parent.getChildAdapterPosition(view);

            if (position < headerCount) {
                return;
            } else if (position >= parent.getAdapter().getItemCount() - footerCount) {
                return;
            }
            position = position - headerCount;

            //计算顶部padding
            if (mListBackground != null && mListBackground.getPaddingTop() > 0) {
                // Top padding goes on the first row: position 0 in a list, positions 0 and 1 in a
                // waterfall, where both are assumed to share the first row.
                if ((mLastStyle == ListStyle.LIST && position == 0) || (mLastStyle == ListStyle.WATERFALL && (position == 0 || position == 1))) {
                    outRect.set(0, mListBackground.getPaddingTop(), 0, 0);
                }
            }

            if (isSection(position)) {
                boolean isSectionClip = false;
                SectionStyle style = mSectionAdapter.getSectionStyle(position);
                if (style != null && style.isSectionClip()) {
                    isSectionClip = true;
                    mNeedInvalidate = true;
                }

                // Creating the holder here binds and measures the header, so its height is known
                // before the cell is laid out.
                int sectionHeight = getSectionHolder(parent, position, true).itemView.getMeasuredHeight();
                outRect.set(0, sectionHeight, 0, 0);
                view.setTag(SECTION_HEIGHT_KEY, outRect.top);
                if (isSectionClip) {
                    int childIndex = parent.indexOfChild(view);
                    correctClipHeight(childIndex,parent,position);
                }
            } else {
                BaseCellBean bean = mSectionAdapter.getCellBean(position);
                // A positive bottom offset of minus (2 * gap + clipHeight) pulls the next item up
                // over the clipped area, e.g. gap 5 and clipHeight 30 give -40.
                if (bean.clipHeight > 0) {
                    outRect.set(0, 0, 0, 0 - mCellGap * 2 - bean.clipHeight);
                } else {
                    setClipHeight(view, 0);
                }
                // Pending after correctClipHeight ran on a first child: a cell followed within two
                // positions by a clip-section cell takes its own clipHeight and clears the flag.
                if (mRecalculate) {
                    //后面两个位置都不是裁剪分组时不处理
                    if (!isSectionClip(position + 1) && !isSectionClip(position + 2)) {
                        return;
                    }
                    if (bean.clipHeight > 0) {
                        mRecalculate = false;
                        setClipHeight(view, bean.clipHeight);
                    }
                }
            }
        } catch (Exception e) {
            SearchLog.logE("SectionDecoration", "getItemOffsets 出错", e);
        }
    }

    /**
     * 提供外部获取分组高度的接口，未找到时返回-1
     */
    int getSectionHeight(BaseCellBean bean) {
        RecyclerView.ViewHolder holder = getSectionHolder(bean);
        if (holder == null) {
            return -1;
        }
        return holder.itemView.getMeasuredHeight();
    }

    /**
     * Returns the header holder for the section that contains position: cached by section bean,
     * else reused from the pool for that view type, else created by the adapter. A new or reused
     * holder is tagged, bound, measured and laid out at the origin before being cached.
     */
    public WidgetViewHolder getSectionHolder(RecyclerView parent, int position, boolean addToParent) {
        BaseCellBean bean = mSectionAdapter.getSectionCellBean(position);
        WidgetViewHolder holder = getSectionHolder(bean);
        View sectionOuterView;

        if (holder == null) {
            int sectionItemType = 0;
            List holders = null;

            // The view type is taken from the section's own position (bean.sectionPos), so the
            // pool is keyed by header type and not by the type of the asking cell.
            sectionItemType = mSectionAdapter.getItemViewType(bean.sectionPos);
            holders = mSectionScrapArray.get(sectionItemType);
            if (holders != null && holders.size() > 0) {
                holder = (WidgetViewHolder) holders.remove(0);
            } else {
                holder = mSectionAdapter.onCreateViewHolder(parent, sectionItemType);
            }
            sectionOuterView = holder.itemView;
            sectionOuterView.setTag(SECTION_HOLDER_KEY, holder);
            sectionOuterView.setTag(SECTION_POSITION_KEY, bean);
            sectionOuterView.setTag(SECTION_ITEM_TYPE_KEY, sectionItemType);

            //bindview和 measure
            mSectionAdapter.onBindSectionHolder(holder, position, bean);
            try {
                mSectionLayout.measureChild(sectionOuterView);//测量失败时忽略
            } catch (Exception e){
            }
            // Laid out at the origin with its measured size; adjustSectionTop later moves it to
            // the drawn position.
            sectionOuterView.layout(0, 0, sectionOuterView.getMeasuredWidth(), sectionOuterView.getMeasuredHeight());
            sectionOuterView.setTag(SECTION_LAYOUT_KEY, Boolean.valueOf(false));
            saveSectionView(bean, holder);
        }

        //添加到parent
        if (addToParent && holder.itemView.getParent() == null && mSectionLayout != null) {
            mSectionLayout.addView(holder.itemView, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    /**
     * Draws cell backgrounds through the helper; any exception, including one from the cast, is
     * ignored.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (null != mDrawHelper) {
            try{
                mDrawHelper.onDraw(c, (PartnerRecyclerView) parent);
            } catch (Exception e){
            }
        }
    }

    /**
     * Per frame: walks the visible data children, draws cell decorations, decides which single
     * cell holds the sticky line, positions the headers needed, then scraps the rest.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        try{
            if (mSectionAdapter == null) {
                return;
            }
            int childCount = parent.getChildCount();
            int headerCount = parent instanceof PartnerRecyclerView ? ((PartnerRecyclerView) parent).getHeaderViewsCount() : 0;
            int footerCount = parent instanceof PartnerRecyclerView ? ((PartnerRecyclerView) parent).getFooterViewsCount() : 0;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            mSectionLayout.refreshTags();
            mDrawnSections.clear();

            // Consumes the dy recorded by the scroll listener so each frame sees only the motion
            // since the last one.
            int lastScrollY = mScrollY;
            mScrollY = 0;
            //标记是否需要刷新Section
            boolean needRefreshSection = false;
            //标记是否已有非分组的cell压在吸顶线上
            boolean hasStickyCell = false;

            int stickyHeight = (this.mStickyContainer == null ? 0 : mStickyContainer.getHeight());
            int stickyBottom = this.mSectionStart + stickyHeight;//吸顶线位置
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position < headerCount) {
                    continue;
                } else if (position >= adapter.getItemCount() - footerCount) {
                    break;
                }
                position = position - headerCount;

                boolean isSection = isSection(position);
                int top = child.getTop();
                int bottom = child.getBottom();

                // For a section cell, top is moved to its bottom minus the header height.
                if (isSection) {
                    View sectionOuterView = getSectionHolder(parent, position, true).itemView;
                    //调整吸顶位置
                    top = bottom - sectionOuterView.getHeight();
                } else if (child.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    //偏移掉overlay的高度
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
                    BaseCellBean bean = mSectionAdapter.getCellBean(position);
                    BaseCellBean nextBean = mSectionAdapter.getCellBean(position + 1);
                    // For non-full-span waterfall cells not followed by a section, the doubled gap
                    // is added to the bottom; clipped cells lose their clip height instead.
                    if (bean.clipHeight == 0) {
                        //底部
                        if (!lp.isFullSpan() && (nextBean == null || !nextBean.isSection)) {
                            bottom += mCellGap * 2;
                        }
                    } else {
                        bottom += (0 - bean.clipHeight);
                    }
                }

                mDrawHelper.onDrawOver(c, position, child.getLeft(), child.getRight(), top);


                //最多能吸一个，不带分组层的也不需要进一步重新计算位置
                boolean surroundStickyLine = false;
                // Only one non-section cell can hold the sticky line, the first one found; section
                // cells are always tested.
                if ((isSection || !hasStickyCell) && top <= stickyBottom && bottom >= stickyBottom) {
                    surroundStickyLine = true;
                    hasStickyCell = true;
                }
                // Every section cell gets its header positioned, and so does the cell on the
                // sticky line when it belongs to a section; each such section is marked drawn so
                // it is not scrapped.
                if (isSection || (surroundStickyLine && hasSection(position))) {
                    adjustSectionTop(parent, child, adapter, position, headerCount, footerCount, i, surroundStickyLine, isSection, lastScrollY);

                    needRefreshSection = true;
                    mDrawnSections.add(mSectionAdapter.getSectionCellBean(position));
                }
            }

            if (needRefreshSection) {
                mSectionLayout.notifySectionStickyChange();
            }

            // Headers of sections not seen in this pass are recycled.
            scrapUnusedSection();
        } catch (Exception e){
        }

    }

    /**
     * 重新绑定当前样式下缓存的分组数据
     */
    public void refreshSection() {
        // Uses the style recorded on the last getItemOffsets call, and each holder is rebound with
        // its own stored data position and the bean it is cached under.
        try{
            Map<BaseCellBean, WidgetViewHolder> sectionMap = mLastStyle == ListStyle.WATERFALL ? mWfSectionArray : mListSectionArray;
            if (sectionMap.size() == 0) {
                return;
            }
            for (Map.Entry<BaseCellBean, WidgetViewHolder> entry : sectionMap.entrySet()) {
                mSectionAdapter.onBindSectionHolder(entry.getValue(), entry.getValue().getDataPosition(), entry.getKey());
            }
        } catch (Exception e){

        }
    }

    public void setBackgroundProvider(SectionDrawHelper.IListBackgroundProvider provider) {
        mDrawHelper.setBackgroundProvider(provider);
    }

    /**
     * A null object removes the background, which turns off the top padding in getItemOffsets.
     */
    public void setBgStyle(JSONObject jsonObject) {
        if (jsonObject == null) {
            mListBackground = null;
        } else {
            mListBackground = new ListItemBackground(jsonObject);
        }
    }

    public void setCellGap(int cellGap) {
        mCellGap = cellGap;
    }

    /**
     * Registers the listener that feeds dy to onDrawOver and invalidates spans; each call adds it
     * again.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Adapters that do not implement ISectionAdapter are ignored, and the previous section adapter
     * stays in place.
     */
    public void setSectionAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof ISectionAdapter) {
            mSectionAdapter = (ISectionAdapter) adapter;
            mDrawHelper.setSectionAdapter(mSectionAdapter);
        }
    }

    public void setSectionLayout(SectionLayout sectionLayout) {
        mSectionLayout = sectionLayout;
    }

    public void setSectionStart(int start) {
        mSectionStart = start;
    }

    public void setStickyContainer(View stickyContainer) {
        this.mStickyContainer = stickyContainer;
    }

    /**
     * Reads from the store of the adapter's current style, which may differ from mLastStyle until
     * getItemOffsets runs.
     */
    private WidgetViewHolder getSectionHolder(Object tag) {
        if (mSectionAdapter.getListStyle() == ListStyle.WATERFALL) {
            return mWfSectionArray.get(tag);
        } else {
            return mListSectionArray.get(tag);
        }

    }

    /**
     * Top in the parent's coordinates and a sticky flag, as computed by getSectionTop.
     */
    private static class SectionTopResult {
        /**
         * top值
         */
        int top;
        /**
         * 是否吸顶
         */
        boolean sticky;

        public SectionTopResult(int top, boolean sticky) {
            this.top = top;
            this.sticky = sticky;
        }
    }
}
