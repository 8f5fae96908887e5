/*
 * Turns the IM conversation list into panel cells and adds one synthetic trailing cell labelled 更多
 * whenever there is more than one conversation. Cells reuse inflated views through a ViewHolder
 * stored in the view tag.
 */
package com.quanoto.android.megability_sharepanel_kit.share.line;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.abilityidl.ability.IMConversationItem;
import com.quanoto.android.megability_sharepanel_kit.ListViewAdapter;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.utils.ImageUtils;

public class ShareIMAdapter extends ListViewAdapter<IMConversationItem> {

    @Override
    protected View initListCell(int position, View convertView, ViewGroup parent) {
        // Position 0 always shows a real conversation, so a single conversation gets no more cell.
        // Otherwise the last index gets an empty IMConversationItem as a placeholder.
        boolean isEnd = false;
        IMConversationItem item;
        if (position == 0) {
            item = getItem(position);
        } else if (position == getCount() - 1) {
            isEnd = true;
            item = new IMConversationItem();
        } else {
            item = getItem(position);
        }

        ViewHolder holder;

        // A recycled view already carries the holder set in its tag when it was first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_share_im_item, parent, false);
            holder = new ViewHolder();
            holder.leftView = convertView.findViewById(R.id.view_left_blank);
            holder.icon = convertView.findViewById(R.id.iv_image);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.action = convertView.findViewById(R.id.lt_action);
            holder.moreView = convertView.findViewById(R.id.iv_more);
            holder.tip = convertView.findViewById(R.id.tv_tip);
            convertView.setTag(holder);
        }

        // Only the first cell shows the left blank view.
        if (position == 0) {
            holder.leftView.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setVisibility(View.GONE);
        }

        // The more cell shows the more view and a fixed label and loads no icon. The others load
        // iconPath and their title.
        if (isEnd) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.title.setText("更多");
        } else {
            holder.moreView.setVisibility(View.GONE);
            ImageUtils.loadImage(parent.getContext(), holder.icon, item.iconPath);
            holder.title.setText(item.title);
        }
        holder.tip.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Adds one row for the more cell only when more than one item exists. 3 items give 4 rows,
        // while 1 or 0 items give 1 or 0 rows.
        return count > 1 ? count + 1 : count;
    }

    static class ViewHolder {
        View leftView;
        ImageView icon;
        TextView title;
        ViewGroup action;
        View moreView;
        TextView tip;
    }


}
