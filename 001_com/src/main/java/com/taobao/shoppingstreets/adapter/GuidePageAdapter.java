/*
 * Provides the pages of a recycled view pager, one page for each image resource id. Only the last
 * page shows the start button, which runs the listener given to the constructor.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.viewpager.RecyclingPagerAdapter;
import com.taobao.quatavio.utils.ImageUtils;

public class GuidePageAdapter extends RecyclingPagerAdapter {

    private int[] imgResources;
    private Context context;
    private View.OnClickListener listener;

    public GuidePageAdapter(Context context, int[] imgResources, View.OnClickListener listener) {
        this.context = context;
        this.imgResources = imgResources;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.guide_view01, null);
            holder.imageView = (ImageView) view.findViewById(R.id.guide_background);
            holder.textView = (TextView) view.findViewById(R.id.startBtn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.imageView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(context, imgResources[position]));
        // Visibility is set on every page because pages are recycled; a view that showed the
        // button on the last page must hide it when it is reused for an earlier page.
        if (position == imgResources.length - 1) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setOnClickListener(this.listener);
        } else {
            holder.textView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getCount() {
        return imgResources == null ? 0 : imgResources.length;
    }

    class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        private ViewHolder() {
        }
    }
}
