/*
 * Shows a grid of images handed over by the launching screen and returns the one the user taps.
 * onCreate reads a serialized ImageItem list from the intent, then initView binds it to a GridView
 * through the inner adapter. The adapter reuses cell views through a Holder and asks a BitmapCache
 * to load each thumbnail. Each ImageView is tagged with its full image path so the load callback
 * can reject bitmaps meant for a cell that has since been reused. A tap puts the chosen path in
 * the result intent under IMAGE_PATH and finishes; the back control finishes without setting a
 * result.
 */
package com.taobao.shoppingstreets.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.photo.utils.AlbumHelper;
import com.taobao.quatavio.photo.utils.BitmapCache;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ImageGridActivity extends ScrollActivity {

    /**
     * Same key string that PhotoTypeActivity uses when it puts an album's image list on the intent
     * that starts this screen.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    AlbumHelper albumHelper;
    List<ImageItem> dataList;
    ImageGridAdapter allPhotoAdapter;
    GridView showAllPhotoGridView;
    Button saveBtn;
    TopBar topBar;
    /**
     * Key for the selected image path in the result intent; PhotoTypeActivity passes this intent
     * on unchanged to its own caller.
     */
    public static final String IMAGE_PATH = "SELECTED_IMAGE_PATH_TO_BE_CROPPING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        // Unchecked cast of the serialized extra; if the extra is absent, dataList is null and
        // getCount reports zero cells.
        dataList = (List<ImageItem>) getIntent().getSerializableExtra(
                EXTRA_IMAGE_LIST);
        getIntent().getExtras();
        initView();
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.t_select_photo_topbar);
        topBar.setTitle(getString(R.string.statement_photo_text));
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(ImageGridActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        showAllPhotoGridView = (GridView) findViewById(R.id.l_all_photo_gridview);
        // A transparent selector removes the grid's default press highlight.
        showAllPhotoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        allPhotoAdapter = new ImageGridAdapter(this, dataList);
        showAllPhotoGridView.setAdapter(allPhotoAdapter);
    }

    public class ImageGridAdapter extends BaseAdapter {

        final String TAG = getClass().getSimpleName();


        Activity act;
        List<ImageItem> dataList;
        BitmapCache cache;

        public ImageGridAdapter(Activity act, List<ImageItem> list) {
            this.act = act;
            dataList = list;
            cache = new BitmapCache();
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder {
            private ImageView iv;
        }

        /**
         * One callback is shared by every cell, so the tag check below is the only thing that ties
         * a finished load to the cell that still wants it.
         */
        BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap,
                                    Object... params) {
                if (imageView != null && bitmap != null) {
                    // Only apply the bitmap if the view still shows the same image path
                    String url = (String) params[0];
                    if (url != null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Log.e(TAG, "callback, bmp not match");
                    }
                } else {
                    Log.e(TAG, "callback, bmp null");
                }
            }
        };


        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(act, R.layout.l_item_image_grid,
                        null);
                holder.iv = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ImageItem item = dataList.get(position);
            // The tag must be set before displayBmp so the callback compares against the current
            // path. For example, a cell recycled from path A to path B that later receives A's
            // bitmap sees tag B, logs a mismatch and keeps B's image.
            holder.iv.setTag(item.getImagePath());
            cache.displayBmp(holder.iv, item.getThumbnailPath(),
                    item.getImagePath(), callback);
            // A new listener is attached on every bind so a recycled view reports the position it
            // now shows, not the one it was created for.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sourcePath = dataList.get(position).getImagePath();
                    Intent intent = new Intent();
                    intent.putExtra(IMAGE_PATH, sourcePath);
                    Log.d("ImageGrid",sourcePath+"");
                    // The result must be set before finish for the caller's onActivityResult to
                    // receive RESULT_OK and the path.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
        public Map<String,String> map = new HashMap<>();
    }
}
