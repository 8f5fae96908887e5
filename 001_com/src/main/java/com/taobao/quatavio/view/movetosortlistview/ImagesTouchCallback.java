/*
 * Configures ItemTouchHelper drag and swipe behaviour for the image grid and forwards each gesture
 * to an OnItemTouchListener, which is the adapter in this package. getMovementFlags decides per
 * holder what may move. The add-button type cannot move at all, grid layouts may be dragged in
 * four directions, and other layouts may be dragged vertically and swiped right. onMove, onSwiped
 * and clearView turn ItemTouchHelper callbacks into adapter-position calls, and each one does
 * nothing when no listener has been set.
 */
package com.taobao.quatavio.view.movetosortlistview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ImagesTouchCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "drag";

    private ImagesTouchCallback.OnItemTouchListener onItemTouchListener;

    public void setOnItemTouchListener(ImagesTouchCallback.OnItemTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    public interface OnItemTouchListener {
        void onMove(int fromPosition, int toPosition);
        void onSwiped(int position);
        void onClearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }


    /**
     * 设置滑动方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        //添加图片按钮不可以移动
        if(viewHolder.getItemViewType() == ImageObject.AddImageBtn){
            // Zero drag and swipe flags make the add-button cell fixed, so it can never be picked
            // up.
            return makeMovementFlags( 0,0 );
        }

        // StaggeredGridLayoutManager is not a GridLayoutManager subclass, so both types are
        // checked to give grids four-way dragging.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager
                || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // 当是grid时，同时处理left,up,right,down的拖动效果
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;

            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // 当是listView时，只处理up,down的拖动效果
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // Only list layouts allow a right swipe, which is reported through onSwiped.
            final int swipeFlags = ItemTouchHelper.RIGHT;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * 拖动过程中会连续的调用这个方法，拖动到新位置后不再调用
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Adapter positions are read on each call because earlier move steps in the same drag have
        // already changed them.
        final int fromPosition = viewHolder.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();

        //通知adapter 交换条目
        if (null != onItemTouchListener) {
            onItemTouchListener.onMove(fromPosition, toPosition);
        }

        // True is returned whether or not a listener exists, so ItemTouchHelper treats every step
        // as completed.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        final int position = viewHolder.getAdapterPosition();
        if (null != onItemTouchListener) {
            onItemTouchListener.onSwiped(position);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // This runs once the drag or swipe interaction ends, and lets the adapter refresh
        // position-dependent views.
        super.clearView(recyclerView, viewHolder);
        if (null != onItemTouchListener) {
            onItemTouchListener.onClearView(recyclerView, viewHolder);
        }
    }
}
