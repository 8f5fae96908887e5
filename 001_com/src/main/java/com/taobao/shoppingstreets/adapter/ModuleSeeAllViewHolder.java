/*
 * Holds a RecyclerView item's content container and right-side spacer view, found once by id from
 * the inflated layout so binding code can reach them directly.
 */
package com.taobao.shoppingstreets.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;

public class ModuleSeeAllViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout content;
    public View rightBlank;

    public ModuleSeeAllViewHolder(View v){
        super(v);
        content = (LinearLayout) v.findViewById(R.id.lt_content);
        rightBlank = v.findViewById(R.id.view_right);
    }
}
