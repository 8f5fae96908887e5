/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.category.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import java.util.ArrayList;
import java.util.List;

/** The rows of the conversation category list: each item's "title" (or name) as text. */
public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OpenContext openContext;
    private final BaseComponentGroup componentGroup;
    private List<Object> data = new ArrayList<>();

    public CategoryListAdapter(OpenContext openContext, BaseComponentGroup componentGroup) {
        this.openContext = openContext;
        this.componentGroup = componentGroup;
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> list) {
        this.data = list == null ? new ArrayList<Object>() : (List<Object>) list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position);
        String text = "";
        if (item instanceof CategoryModel && ((CategoryModel) item).viewMap != null) {
            Object t = ((CategoryModel) item).viewMap.get("title");
            if (t == null) {
                t = ((CategoryModel) item).viewMap.get("name");
            }
            text = t == null ? "" : String.valueOf(t);
        }
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
