/*
 * Builds a tabbed operation area from a list of ContainerVO. A reload rebuilds mRoot with a row of
 * BottomLineText tabs, which is drawn only when there is more than one container, and a
 * GestureFrameLayout that holds a PointsView and a ViewPager fed by FramePagerAdapter. Tab clicks
 * and page swipes both go through switchTab, which keeps the selected tab, the pager page and the
 * EVENT_TAB_CLICK bubble event in step. An update keeps the views and pushes new resData to each
 * child CellComponent, matched by resource id. An empty reload instead asks the first chat
 * component to remove mRoot from its input header.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.annotation.SuppressLint
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.taobao.message.chat.api.component.chat.ChatContract
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.AbsComponentGroup
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.message.x.decoration.operationarea.cell.CellComponent
import com.taobao.message.x.decoration.operationarea.model.ContainerVO
import com.taobao.message.x.decoration.operationarea.model.MiniBarVO
import com.taobao.message.x.decoration.operationarea.model.ResourceVO

@ExportComponent(preload = true, name = FrameComponent.NAME)
class FrameComponent : BaseFrameComponent(), FrameContract.Interface {

  /**
   * Containers from the last reload; index i is both tab position i and pager page i, and
   * switchTab and the gesture listener read it by that index.
   */
  private var mData: List<ContainerVO> = arrayListOf()

  //容器布局
  private var mTabLinearView: LinearLayout? = null

  private var mVP: ViewPager? = null

  private var mGestureFrame: GestureFrameLayout? = null

  //Tab指示View
  private var mPoints: PointsView? = null


  override fun getName(): String {
    return NAME
  }

  /**
   * Linear search over every container's resourceList, skipping null lists; returns the first
   * ResourceVO whose resourceId equals resId, or null if none matches.
   */
  private fun findResourceVO(resId: String, list: List<ContainerVO>): ResourceVO? {
    for (vo in list) {
      val resourceList = vo.resourceList
      resourceList?.let { myArr ->
        for (resourceVO in myArr) {
          if (resourceVO.resourceId == resId) return resourceVO
        }
      }
    }
    return null
  }

  /**
   * 点击切换Tab [position Tab标签角标]
   */
  private fun switchTab(position: Int) {
    // Runs only when a tab row exists, so with a single container page changes select nothing and
    // dispatch no event; position must be a valid index into mData.
    mTabLinearView?.let { layout ->
      //当前选中的Tab View
      val tempClickTab = layout.getChildAt(position)
      val vo = mData[position]
      val childCount = layout.childCount
      //取消所有子Tab选中状态
      for (i in 0 until childCount) {
        val text = layout.getChildAt(i) as? BottomLineText
        text?.unSelect()
      }
      //设置当前Tab选中
      (tempClickTab as? BottomLineText)?.select()
      //切换页面
      mVP?.setCurrentItem(position, true)

      //Tab页面切换事件
      BubbleEvent<Any?>(FrameContract.Event.EVENT_TAB_CLICK).apply {
        // A fresh mutable map is assigned so the cast below succeeds; the event carries the chosen
        // container's containerCode as subContainerId.
        data = mutableMapOf<String, Any?>()
        (data as MutableMap<String, Any?>)["subContainerId"] = vo.containerCode
        dispatch(this)
      }
    }
  }

  //外部获取当前子标签
  fun getSubTitleVO(): MiniBarVO? {
    // Null until a non-empty reload has created mVP and its adapter.
    val adapter = mVP?.adapter as FramePagerAdapter?
    return adapter?.miniBarVO
  }

  //开放给外部调用
  //更新"滑动提示区域"展示状态
  fun showSideTips(subContainerId: String, visible: Boolean, extendStatus: String, extendHeight: Int, showCount: Int, allCount: Int) {
    // Posted to the UI handler, so the view is touched on the main thread whatever thread calls
    // this.
    UIHandler.post {
      mPoints?.let { view ->
        view.visibility = if (visible) {
          // The second count is the number not shown, e.g. showCount 2 and allCount 5 give
          // update(2, 3).
          view.update(showCount, allCount - showCount)
          View.VISIBLE
        } else {
          View.GONE
        }
      }
    }
  }

  /**
   * Only the exact string "expand" passes true; any other status passes false.
   */
  fun updateExpandStatus(status: String) {
    val adapter = mVP?.adapter as FramePagerAdapter?
    adapter?.switchFrame(status == "expand")
  }

  /**
   * @param list 请求回来的数据源
   * @param type reload:通过Frame重新加载Cell，update:局部更新Cell数据（Cell资源ID不变，数据源的key （resourceId）要保持不同 ）
   */
  @SuppressLint("ClickableViewAccessibility")
  override fun updateImpl(list: List<ContainerVO>, type: String) {
    //重新加载
    if (type == MODE_RELOAD) {
      mData = list
      mRoot?.removeAllViews()

      if (!CollectionUtil.isEmpty(mData)) {

        // If the parent is not already wrap_content, both the parent and mRoot are switched to
        // wrap_content so the area sizes to its tabs and pager.
        if (mRoot.parent != null && ((mRoot.parent as View).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {
          (mRoot.parent as View).layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
          mRoot.layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
        }
        // Ends as the index of the last container with focusOn set, or 0 if none is focused; it
        // picks both the selected tab and the first page shown.
        var initIndex = 0
        mVP = ViewPager(runtimeContext.context)
        val mPagerAdapter = FramePagerAdapter(this)
        mPagerAdapter.setData(mData)
        mVP!!.adapter = mPagerAdapter
        mVP!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
          override fun onPageScrollStateChanged(state: Int) {}
          override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
          override fun onPageSelected(position: Int) {
            switchTab(position)
          }
        })
        // Cleared so that a single-container reload keeps no tab row from an earlier reload.
        mTabLinearView = null
        //如果不止一个Tab选项，就把TabBar绘制出来
        if (mData.size > 1) {
          //指示主容器标签
          mTabLinearView = LinearLayout(runtimeContext.context)
          // Runs mData.size times with index going from 0 upward, so tab order matches page order.
          var remaining = mData.size
          var index = 0
          while (true) {
            remaining--
            if (remaining < 0) {
              break
            }
            val vo = mData[index]
            val bottomBarView = BottomLineText(runtimeContext.context, vo.title, -0x10000, -0x1000000)
            if (vo.focusOn) {
              bottomBarView.select()
              initIndex = index
            } else {
              bottomBarView.unSelect()
            }
            // Finds the tapped view's index among the row's children and switches to it; this
            // index equals the container index because tabs are added in mData order.
            bottomBarView.setOnClickListener { v ->
              val childCount = mTabLinearView!!.childCount
              for (i in 0 until childCount) {
                val child = mTabLinearView?.getChildAt(i)
                if (child == v) {
                  switchTab(i)
                }
              }
            }

            mTabLinearView?.addView(bottomBarView)
            val mLayoutParams = bottomBarView.layoutParams
            // addView gives the tab LinearLayout params, so every tab gets weight 1 and an equal
            // share of the row width.
            if (mLayoutParams is LinearLayout.LayoutParams) {
              (bottomBarView.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
              bottomBarView.layoutParams.height = DisplayUtil.dip2px(40.0f)
            }
            index++
          }
          (mTabLinearView?.getChildAt(initIndex) as? BottomLineText)?.select()
        }
        //嵌套Pager的父布局，用于区分上滑下滑手势
        mGestureFrame = GestureFrameLayout(runtimeContext.context)
        // Bubbles EVENT_TAB_CONTAINER_SCROLLED with the direction and the current page's
        // containerCode; if that lookup throws, it is logged and the event still goes out without
        // subContainerId.
        mGestureFrame?.setOnGestureInvokeListener { direction ->
          BubbleEvent<Any?>(FrameContract.Event.EVENT_TAB_CONTAINER_SCROLLED).apply {
            data = mutableMapOf<String, Any?>()
            try {
              (data as MutableMap<String, Any?>)["subContainerId"] = mData[mVP!!.currentItem].containerCode
            } catch (e: Exception) {
              MessageLog.e("AbsComponent", Log.getStackTraceString(e))
            }
            (data as MutableMap<String, Any?>)["direction"] = direction
            dispatch(this)
          }
        }
        //提示小圆点
        mPoints = PointsView(runtimeContext.context)
        val width = DisplayUtil.dip2px(5f)
        // The dots are 5dp wide, sit against the right edge, are centred vertically and have a 2dp
        // right margin and a 15dp top margin.
        val params = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
          gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
          rightMargin = DisplayUtil.dip2px(2f)
          topMargin = DisplayUtil.dip2px(15f)
        }
        mGestureFrame?.addView(mPoints, params)
        mGestureFrame?.addView(mVP, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        //顶部显示Tab标签栏
        mTabLinearView?.let { tabLayout ->
          mRoot.addView(tabLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(40f)))
        }
        mRoot.addView(mGestureFrame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        mVP?.setCurrentItem(initIndex)
      } else {
        // With an empty list, nothing happens unless mRoot is attached to a ViewGroup; otherwise
        // the first IChat component in the parent group removes mRoot from its input header.
        if (mRoot.parent == null || (mRoot.parent !is ViewGroup)) return

        val componentParent = parent
        if (componentParent is AbsComponentGroup<*>) {
          val components = componentParent.getComponentsByClass(ChatContract.IChat::class.java)
          if (!CollectionUtil.isEmpty(components)) {
            val chat = components[0] as IMessageFlowWithInputOpenComponent?
            chat?.removeInputHeader(mRoot, false)
          }
        }
      }
    } else if (type == MODE_UPDATE) {
      // Each CellComponent with a resId takes the resData of the matching ResourceVO in the new
      // list; cells with no match or with null resData keep their current data.
      for (e in mComponents.entries) {
        if (e.value is CellComponent) {
          val component = e.value as CellComponent
          component.props.resId?.let { id -> findResourceVO(id, list) }?.let {
            it.resData?.let { data ->
              component.update(data)
            }
          }
        }
      }
    }
  }

  companion object {

    /**
     * The type values updateImpl compares against; any other type changes nothing.
     */
    const val MODE_RELOAD = "reload"

    const val MODE_UPDATE = "update"

    const val NAME = "component.mpm.topResource"
  }
}
