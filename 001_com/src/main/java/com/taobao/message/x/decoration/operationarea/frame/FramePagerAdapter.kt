/*
 * Builds one ViewPager page per ContainerVO, each a FrameLayout holding a summary row tagged
 * "shrink" and a resource row tagged "expand", whose cells are CellComponents assembled into the
 * parent component group. setData must run before the pager asks for a count, because the list is
 * lateinit. switchFrame records the expanded state and toggles the two rows of the current page.
 * setPrimaryItem looks the rows up again by tag on each newly primary page and reapplies that
 * state. The first miniBar met on any built resource is kept in miniBarVO.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.operationarea.cell.CellComponent
import com.taobao.message.x.decoration.operationarea.cell.CellContract
import com.taobao.message.x.decoration.operationarea.model.ContainerVO
import com.taobao.message.x.decoration.operationarea.model.MiniBarVO
import com.taobao.message.x.decoration.operationarea.model.ResourceVO

class FramePagerAdapter(val parent: AbsComponentGroup<*>): PagerAdapter() {

    /**
     * Each addCells call with a non-empty list overwrites these; once the pager reports its
     * primary page, they hold that page's views.
     */
    var expandView: View? = null
    var shrinkView: View? = null
    /**
     * Reading this before setData, as getCount does, throws UninitializedPropertyAccessException.
     */
    lateinit var list: List<ContainerVO>
    /**
     * Set only while still null, so it keeps the first non-null miniBar of any cell built on any
     * page.
     */
    var miniBarVO: MiniBarVO? = null
    /**
     * Null until switchFrame runs; while it is null, setPrimaryItem leaves the rows as they were
     * built.
     */
    private var expanded: Boolean? = null

    override fun getCount(): Int {
        return list.size
    }

    /**
     * The page object returned by instantiateItem is the FrameLayout itself, so equality is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // Either lookup yields null when that page had no rows for its list, and switchFrame then
        // skips that row.
        shrinkView = (obj as View).findViewWithTag("shrink")
        expandView = obj.findViewWithTag("expand")
        expanded?.let { switchFrame(it) }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val containerVO = list[position]

        val frameLayout = FrameLayout(container.context)

        // A missing layout type falls back to vertical stacking.
        val layoutType = if (TextUtils.isEmpty(containerVO.layoutType)){
            "vertical"
        } else {
            containerVO.layoutType
        }
        // The summary row is added first, so the expand row sits over it in the FrameLayout when
        // both are visible.
        addCells(containerVO.summaryList,frameLayout,layoutType,"shrink")

        addCells(containerVO.resourceList, frameLayout, layoutType, "expand")

        container.addView(frameLayout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))

        return frameLayout
    }

    /**
     * An empty list adds nothing and leaves shrinkView and expandView as they were.
     */
    private fun addCells(datas: List<ResourceVO>,root: FrameLayout,layoutType: String, tag: String) {
        if (!CollectionUtil.isEmpty(datas)) {
            val vLayout = LinearLayout(root.context)
            var hScroll: HorizontalScrollView? = null
            val width: Int
            // Any value other than "vertical" gives a horizontal LinearLayout inside a
            // HorizontalScrollView, with wrap-content cells.
            if (layoutType == "vertical") {
                vLayout.orientation = LinearLayout.VERTICAL
                width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                hScroll = HorizontalScrollView(root.context)
                vLayout.orientation = LinearLayout.HORIZONTAL
            }
            datas.forEachIndexed { index, it ->
                if (it.miniBar != null && miniBarVO == null) {
                    miniBarVO = it.miniBar
                }
                val cell = CellComponent()
                val props = CellContract.Props().apply {
                    vo = it
                    vo?.tag = tag
                    // Non-zero only for "horizontal"; other non-vertical types scroll horizontally
                    // but pass 0.
                    this.width = calWidth(datas.size, layoutType)
                    ext["resIndex"] = index
                    ext["resCount"] = datas.size
                    // The shrink row reports itself as "summary"; the expand row keeps its own
                    // tag.
                    ext["resPosition"] = if (tag == "shrink") "summary" else tag
                }
                parent.assembleComponent(cell, props)
                vLayout.addView(cell.uiView, ViewGroup.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            if (hScroll == null) {
                root.addView(vLayout, ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            } else {
                hScroll.addView(vLayout,
                    ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
                root.addView(hScroll, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            (hScroll ?: vLayout).tag = tag
            if (tag == "shrink") {
                shrinkView = hScroll ?: vLayout
            } else {
                expandView = hScroll ?: vLayout
            }
        }
    }

    /**
     * Suppose screen_width is 1080 and dip2px gives 36 for 12dp and 54 for 18dp. One cell then
     * gets 1080 - 72 = 1008, two cells get (1080 - 108) / 2 = 486 each, and three or more get 486
     * - 36 = 450 each.
     */
    private fun calWidth(size: Int,layoutType: String): Int {
        return if (layoutType == "horizontal" && size > 0) {
            when {
                size == 1 -> {
                    (DisplayUtil.screen_width - DisplayUtil.dip2px(12f) * 2)
                }
                size == 2 -> {
                    (DisplayUtil.screen_width - DisplayUtil.dip2px(18f) * 2) / 2
                }
                size > 2 -> {
                    (DisplayUtil.screen_width - DisplayUtil.dip2px(18f) * 2) / 2 - DisplayUtil.dip2px(12f)
                }
                else -> 0
            }
        } else 0
    }

    fun setData(list: List<ContainerVO>) {
        // Only replaces the list; nothing here notifies the pager.
        this.list = list
    }

    /**
     * Toggles the primary page's rows; a page that becomes primary later gets the same state.
     * Until this is called, both rows are visible.
     */
    fun switchFrame(isExpand: Boolean) {
        expanded = isExpand
        if (isExpand) {
            expandView?.visibility = View.VISIBLE
            shrinkView?.visibility = View.GONE
        } else {
            expandView?.visibility = View.GONE
            shrinkView?.visibility = View.VISIBLE
        }
    }
}
