/*
 * Keeps direct references to a goods row's container, image, title, current and old price, sold
 * count and out-of-stock marker, looked up once in the constructor. It extends
 * RecyclerView.ViewHolder, yet ItemModuleAdapter uses it only as a plain tag object on recycled
 * list rows.
 */
package com.taobao.quatavio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout content;
    public MJUrlImageView image;
    public TextView itemName;
    public TextView nowPrice;
    public TextView oldPrice;
    public TextView buyCount;
    public ImageView ivNoStock;

    public ItemViewHolder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.lt_content);
        image = itemView.findViewById(R.id.iv_image);
        itemName = itemView.findViewById(R.id.tv_title);
        nowPrice = itemView.findViewById(R.id.t_immediate_price);
        oldPrice = itemView.findViewById(R.id.t_immediate_old_price);
        buyCount = itemView.findViewById(R.id.t_immediate_number_txt);
        ivNoStock = (ImageView) UIUtils.getView(itemView, R.id.no_stock);
    }
}
