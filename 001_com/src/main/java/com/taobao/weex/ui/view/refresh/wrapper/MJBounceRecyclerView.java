/*
 * Builds a WXRecyclerView as the inner view of the bounce wrapper and keeps the list adapter, so
 * finished refreshes and loads can redraw the data. Sticky headers are delegated to a
 * StickyHeaderHelper and touches to an optional gesture listener. When the owning component is a
 * WXMJListComponent with a fixed height, measuring forces that height onto the view.
 */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.ListComponentView;
import com.taobao.weex.ui.component.list.StickyHeaderHelper;
import com.taobao.weex.ui.component.list.WXCell;
import com.taobao.weex.ui.component.list.WXMJListComponent;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;
import com.taobao.weex.utils.WXViewUtils;

public class MJBounceRecyclerView extends MJBaseBounceView<WXRecyclerView> implements ListComponentView, WXGestureObservable {

  /**
   * Defaults used by the shorter constructors.
   */
  public static final int DEFAULT_COLUMN_GAP = 1;
  public static final int DEFAULT_COLUMN_COUNT = 1;
  private static final String TAG = "MJBounceRecyclerView";
  private RecyclerViewBaseAdapter adapter = null;

  /**
   * setInnerView reads these three fields during init, so the constructor assigns them before
   * calling init.
   */
  private int mLayoutType = 1;
  private int mColumnCount = DEFAULT_COLUMN_COUNT;
  private float mColumnGap = DEFAULT_COLUMN_GAP;
  private StickyHeaderHelper mStickyHeaderHelper;
  private WXComponent component;
  private WXGesture mGesture;

  @Override
  public WXRecyclerView setInnerView(Context context) {
    WXRecyclerView view = new WXRecyclerView(context);
    // Layout type, column settings and orientation reach the list only here, when it is created.
    view.initView(context, mLayoutType, mColumnCount, mColumnGap, getOrientation());
    view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    return view;
  }

  /**
   * The adapter is kept even when there is no inner view, so the completion callbacks below can
   * still notify it.
   */
  @Override public void setRecyclerViewBaseAdapter(RecyclerViewBaseAdapter adapter) {
    this.adapter = adapter;
    if (getInnerView() != null) {
      getInnerView().setAdapter(adapter);
    }
  }

  @Override public RecyclerViewBaseAdapter getRecyclerViewBaseAdapter() {
    return adapter;
  }


  /**
   * Both completion callbacks redraw the whole list rather than a range; without an adapter they
   * do nothing.
   */
  @Override
  public void onRefreshingComplete() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onLoadmoreComplete() {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public MJBounceRecyclerView(Context context, int layoutType, int orientation) {
    this(context, layoutType, DEFAULT_COLUMN_COUNT, DEFAULT_COLUMN_GAP, orientation);
  }

  public MJBounceRecyclerView(Context context, int layoutType, int columnCount, float columnGap, int orientation) {
    this(context, layoutType, columnCount, columnGap, orientation, null);
  }

  public MJBounceRecyclerView(Context context, int layoutType, int columnCount, float columnGap, int orientation, WXComponent component) {
    super(context, orientation);
    mLayoutType = layoutType;
    mColumnCount = columnCount;
    mColumnGap = columnGap;
    this.component = component;
    init(context, component);
    // Created after init, once the swipe layout and inner view exist.
    mStickyHeaderHelper = new StickyHeaderHelper(this);
  }

  /**
   * An exact height is forced only when the component reports a fixed height with a real value. A
   * height of -1 or NaN keeps the parent's spec. The specified height is converted to pixels
   * against the instance's viewport width.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if(component instanceof WXMJListComponent){
      boolean isFixHeight = ((WXMJListComponent) component).isFixedHeight();
      float height = ((WXMJListComponent) component).getSpecifiedHeight();
      if(isFixHeight && height != -1 && !Float.isNaN(height) ){
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) WXViewUtils.getRealPxByWidth(height
                , component.getInstance().getInstanceViewPortWidth()), MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override public void updateStickyView(int firstVisibleItemPos) {
    mStickyHeaderHelper.updateStickyView(firstVisibleItemPos);
  }

  @Override public void notifyStickyShow(WXCell cell) {
    mStickyHeaderHelper.notifyStickyShow(cell);
  }

  @Override public void notifyStickyRemove(WXCell cell) {
    mStickyHeaderHelper.notifyStickyRemove(cell);
  }


  /**
   * Stores the listener for touches on this wrapper and also hands it to the inner list.
   */
  @Override
  public void registerGestureListener(@Nullable WXGesture wxGesture) {
    mGesture = wxGesture;
    getInnerView().registerGestureListener(wxGesture);
  }

  @Override
  public WXGesture getGestureListener() {
    return mGesture;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    boolean result = super.onTouchEvent(e);
    if (mGesture != null) {
      result |= mGesture.onTouch(this, e);
    }
    return result;
  }

}
