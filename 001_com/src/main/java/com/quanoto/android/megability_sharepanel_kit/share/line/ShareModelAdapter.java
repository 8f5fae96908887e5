/*
 * Turns the list of ShareModel channels into panel cells, each showing a local icon and a title
 * resource. Inflated views are reused through a ViewHolder kept in the view tag.
 */
package com.quanoto.android.megability_sharepanel_kit.share.line;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.megability_sharepanel_kit.ListViewAdapter;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.model.ShareModel;

public class ShareModelAdapter extends ListViewAdapter<ShareModel> {

    @Override
    protected View initListCell(int position, View convertView, ViewGroup parent) {

        // Unlike ShareIMAdapter there is no extra row, so each position maps directly to a list
        // item.
        ShareModel item = getItem(position);
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_share_model_item, parent, false);
            holder = new ViewHolder();
            holder.leftView = convertView.findViewById(R.id.view_left_blank);
            holder.icon = convertView.findViewById(R.id.iv_image);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.action = convertView.findViewById(R.id.lt_action);
            holder.tip = convertView.findViewById(R.id.tv_tip);

            convertView.setTag(holder);
        }

        // Only the first cell shows the left blank view.
        if (position == 0) {
            holder.leftView.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setVisibility(View.GONE);
        }

        // localImageId and titleId are resource ids, so the icon and title come from local
        // resources. The tip is always hidden.
        holder.icon.setImageResource(item.localImageId);
        holder.title.setText(item.titleId);
        holder.tip.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder {
        View leftView;
        ImageView icon;
        TextView title;
        ViewGroup action;
        TextView tip;
    }


}
