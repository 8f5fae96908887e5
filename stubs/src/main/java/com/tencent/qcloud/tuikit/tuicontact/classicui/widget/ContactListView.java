/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

/** A list of contacts or groups, with a tip when it is empty. */
public class ContactListView extends LinearLayout {
    /** Told when a row is tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean bean);
    }

    private final TextView notFoundTip;
    private final RecyclerView list;
    private final List<ContactItemBean> rows = new ArrayList<>();
    private ContactPresenter presenter;
    private OnItemClickListener onItemClickListener;
    private boolean groupList;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        notFoundTip = new TextView(context);
        notFoundTip.setVisibility(GONE);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ContactItemBean bean = rows.get(position);
                // Each row here is a bare text view showing the remark, else the nickname, else
                // the id; TUIKit's contact list rows also show an avatar, and its list has an
                // alphabetical index bar.
                String name = bean.getRemark() != null ? bean.getRemark() : bean.getNickName() != null ? bean.getNickName() : bean.getId();
                ((TextView) holder.itemView).setText(name);
                holder.itemView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), bean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        addView(notFoundTip);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsGroupList(boolean groupList) {
        // The flag is stored but read nowhere in this stub, so a group list is drawn exactly like
        // a contact list.
        this.groupList = groupList;
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    public void setNotFoundTip(String tip) {
        notFoundTip.setText(tip);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Loads a list from the presenter; the tip shows when it is empty. */
    public void loadDataSource(int dataSource) {
        rows.clear();
        if (presenter != null) {
            rows.addAll(presenter.loadDataSource(dataSource));
        }
        list.getAdapter().notifyDataSetChanged();
        notFoundTip.setVisibility(rows.isEmpty() ? VISIBLE : GONE);
    }
}
