/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.ArrayList;
import java.util.List;

/** The media buckets as a list of names (with counts); a click carries the bucket index as the view tag. */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final int defaultImageResId;
    private final View.OnClickListener onClickListener;
    private final List<ImageBucket> buckets = new ArrayList<>();
    private int index;

    public AlbumAdapter(Context context, int defaultImageResId, View.OnClickListener onClickListener) {
        this.context = context;
        this.defaultImageResId = defaultImageResId;
        this.onClickListener = onClickListener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void updateDataAndNotify(List<ImageBucket> list) {
        List<ImageBucket> copy = list == null ? new ArrayList<ImageBucket>() : new ArrayList<>(list);
        buckets.clear();
        buckets.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The bucket index is kept as the view's tag and under the app's id "album_pic" when it has one. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ImageBucket b = buckets.get(position);
        tv.setText(b.getBucketName() + " (" + b.getCount() + ")");
        tv.setTag(position);
        int key = context.getResources().getIdentifier("album_pic", "id", context.getPackageName());
        if (key != 0) {
            tv.setTag(key, position);
        }
        tv.setSelected(position == index);
        tv.setOnClickListener(onClickListener);
        return tv;
    }
}
