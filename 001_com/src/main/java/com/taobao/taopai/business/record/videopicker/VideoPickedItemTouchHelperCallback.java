/*
 * Drives long-press drag reordering of the picked-video strip. ItemTouchHelper asks this callback
 * for movement flags and forwards each move to the adapter with both adapter positions. It also
 * reports selection changes: the dragged item is enlarged to 110% while the drag lasts and set
 * back to normal size once the gesture goes idle. Swiping by touch is switched off, and onSwiped
 * does nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoPickedItemTouchHelperCallback extends ItemTouchHelper.Callback {


    /**
     * Keeps the dragged holder, because the idle notification arrives with a null holder, so the
     * scale reset can only reach the item through this reference.
     */
    RecyclerView.ViewHolder lastDragViewHolder;

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    private VideoPickeredAdapter mAdapter;

    public VideoPickedItemTouchHelperCallback(VideoPickeredAdapter adapter){
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //左右方向的拖拽，向左滑动
         return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        //修改adapter数据
        mAdapter.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());

        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the target position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // A drag start scales the item up; the reference is kept for the idle branch below.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            lastDragViewHolder = viewHolder;
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
        }
        // Checked after the drag branch, so a drag start with the idle state never reaches here;
        // the reference is cleared so that a later idle event does nothing.
        if (lastDragViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE){
            lastDragViewHolder.itemView.setScaleX(1.0f);
            lastDragViewHolder.itemView.setScaleY(1.0f);
            lastDragViewHolder = null;
        }
    }
}
