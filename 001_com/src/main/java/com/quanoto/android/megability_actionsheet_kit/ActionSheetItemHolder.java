/*
 * RecyclerView holder that keeps a typed reference to its ActionSheetItemView.
 */
package com.quanoto.android.megability_actionsheet_kit;

import androidx.recyclerview.widget.RecyclerView;

public class ActionSheetItemHolder extends RecyclerView.ViewHolder {
    /**
     * Hides the inherited itemView field with the same view, typed so that binding can call
     * notifyChangeData without a cast.
     */
    public ActionSheetItemView itemView;

    public ActionSheetItemHolder(ActionSheetItemView itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
