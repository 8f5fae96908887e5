/*
 * Looks up and exposes the views of one coupon row, so that adapters can bind coupon data without
 * calling findViewById again.
 */
package com.taobao.quatavio.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJUrlImageView;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    public LinearLayout content;
    public MJUrlImageView image;
    public TextView quanName;
    public TextView title;
    public TextView nowPrice;
    public TextView oldPrice;
    public TextView buyCount;

    public CouponViewHolder(View view){
        super(view);
        this.rootView = view;
        // The holder stores itself as the root view's tag, so code that holds only the view can
        // read it back with getTag.
        if(this.rootView != null){
            this.rootView.setTag(this);
        }

        // Each field is null if the inflated layout lacks the matching id.
        this.content = (LinearLayout) view.findViewById(R.id.lt_content);
        this.image = (MJUrlImageView) view.findViewById(R.id.iv_image);
        this.quanName =(TextView) view.findViewById(R.id.tv_quan_name);
        this.title = (TextView)view.findViewById(R.id.tv_title);
        this.nowPrice = (TextView) view.findViewById(R.id.t_immediate_price);
        this.oldPrice = (TextView) view.findViewById(R.id.t_immediate_old_price);
        this.buyCount = (TextView) view.findViewById(R.id.t_immediate_number_txt);

    }

    /**
     * Returns the same view that was passed to the constructor.
     */
    public View getRootView() {
        return this.rootView;
    }
}
