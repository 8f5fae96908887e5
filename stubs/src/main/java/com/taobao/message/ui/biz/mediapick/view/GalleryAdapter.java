/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of a bucket as a grid of check boxes named by file; checking adds to the picked list
 * (up to the maximum, and within the size limits) and tells the listener.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final int maxCount;
    private final long maxVideoSize;
    private final long maxImageSize;
    private final boolean enableOriginal;
    private final int defaultImageResId;
    private final String maxToast;
    private final ArrayList<ImageItem> selectedList;
    private final List<ImageItem> items = new ArrayList<>();
    private OnCheckChangedListener listener;

    public GalleryAdapter(Context context, int maxCount, long maxVideoSize, long maxImageSize, boolean enableOriginal,
                          int defaultImageResId, String maxToast, ArrayList<ImageItem> selectedList) {
        this.context = context;
        this.maxCount = maxCount;
        this.maxVideoSize = maxVideoSize;
        this.maxImageSize = maxImageSize;
        this.enableOriginal = enableOriginal;
        this.defaultImageResId = defaultImageResId;
        this.maxToast = maxToast;
        this.selectedList = selectedList == null ? new ArrayList<ImageItem>() : selectedList;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    public void updateDataAndNotify(List<ImageItem> list) {
        List<ImageItem> copy = list == null ? new ArrayList<ImageItem>() : new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final ImageItem item = items.get(position);
        String path = item.getImagePath();
        box.setOnClickListener(null);
        box.setText(path == null ? "" : new File(path).getName());
        box.setChecked(selectedList.contains(item));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item, box);
            }
        });
        return box;
    }

    private void toggle(ImageItem item, CheckBox box) {
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            long limit = item.getType() == 1 ? maxVideoSize : maxImageSize;
            if (selectedList.size() >= maxCount || (limit > 0 && item.getSize() > limit)) {
                box.setChecked(false);
                if (maxToast != null && maxToast.length() > 0) {
                    Toast.makeText(context, maxToast, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            selectedList.add(item);
        }
        box.setChecked(selectedList.contains(item));
        if (listener != null) {
            listener.OnCheckChanged();
        }
    }
}
