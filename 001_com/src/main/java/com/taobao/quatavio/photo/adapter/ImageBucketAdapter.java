/*
 * Binds a list of image buckets to list rows, showing each bucket's name, image count and a
 * thumbnail of its first image. getView reuses row views through a Holder kept in the row's tag,
 * tags the thumbnail ImageView with the first image's path and asks the one BitmapCache shared by
 * all rows to display it. The callback sets the bitmap only when the ImageView's tag still equals
 * the path handed back as the first extra parameter, so a load that finishes late cannot overwrite
 * a recycled row now showing another bucket.
 */
package com.taobao.quatavio.photo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.photo.utils.BitmapCache;
import com.taobao.quatavio.photo.utils.ImageBucket;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
    Activity activity;
    final String TAG = getClass().getSimpleName();

    /**
     * 图像缓存
     */
    BitmapCache cache;
    /**
     * 图像加载回调
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String path = (String) params[0];
                // A mismatch means the row was reused for another bucket, or cleared, after the
                // load began, so the bitmap is dropped.
                if (path != null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };
    /**
     * 图像桶数据
     */
    List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity activity, List<ImageBucket> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        cache = new BitmapCache();
    }

    public int getCount() {
        // A null list gives zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    public Object getItem(int position) {
        // Returns null for every position, so buckets cannot be read back through getItem.
        return null;
    }

    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Child views are looked up only when a row is first inflated; recycled rows take them
        // from the Holder stored in the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(activity, R.layout.l_item_image_bucket, null);
            holder.photyTypeThumbnail = (ImageView) convertView.findViewById(R.id.i_photo_image);
            holder.selected = (ImageView) convertView.findViewById(R.id.b_select_photo);
            holder.name = (TextView) convertView.findViewById(R.id.t_photy_type_name);
            holder.count = (TextView) convertView.findViewById(R.id.t_photo_type_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ImageBucket item = dataList.get(position);
        // Appending an empty string turns the count into text for setText.
        holder.count.setText(item.count + "");
        holder.name.setText(item.bucketName);
        // The selection marker is hidden on every bucket row.
        holder.selected.setVisibility(View.GONE);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumbnailPath = item.imageList.get(0).getThumbnailPath();
            String imagePath = item.imageList.get(0).getImagePath();
            // The tag must be set before displayBmp so the callback can compare against it.
            holder.photyTypeThumbnail.setTag(imagePath);
            cache.displayBmp(holder.photyTypeThumbnail, thumbnailPath, imagePath, callback);
        } else {
            // A null tag makes the callback's equals check fail, so a recycled row neither keeps
            // nor later receives the previous bucket's thumbnail.
            holder.photyTypeThumbnail.setTag(null);
            holder.photyTypeThumbnail.setImageBitmap(null);
            Log.e(TAG, "no images in bucket " + item.bucketName);
        }

        return convertView;
    }

    /**
     * 普通Adapter优化
     *
     */
    class Holder {
        // 图像相册图
        private ImageView photyTypeThumbnail;
        // 已选中的照片
        private ImageView selected;
        // 图像相册名称
        private TextView name;
        // 图像相册的数量
        private TextView count;
    }
}
