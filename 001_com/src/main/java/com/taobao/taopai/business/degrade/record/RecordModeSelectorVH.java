package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one record mode's label in the mode selector.
 */
public class RecordModeSelectorVH extends RecyclerView.ViewHolder {

    public RecordModeSelectorVH(@NonNull View itemView) {
        super(itemView);
    }
}
