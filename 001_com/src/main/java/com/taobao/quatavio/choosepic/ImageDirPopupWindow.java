/*
 * Shows a popup list of image buckets in the picker; each row has the bucket's first image as its
 * icon, the bucket's name, and a mark on the chosen bucket. mDatas, held by the base class, gives
 * the ordered bucket keys, datas maps each key to its display name, and mCurrentChosenBucketKey
 * tracks the choice; this class assigns the last two only in beforeInitWeNeedSomeParams. initViews
 * builds the adapter and sizes the list, initEvents reports row clicks to OnImageDirSelected and
 * moves the mark, and a click on the parent view dismisses the popup.
 */
package com.taobao.quatavio.choosepic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageDirPopupWindow extends BaseImageDirPopupWindow<Long> {

    /**
     * Compared with each row's key to place the check mark, and updated when a row is clicked.
     */
    private long mCurrentChosenBucketKey;
    private OnImageDirSelected mImageDirSelected;

    private ListViewAdapter<String> adapter;

    private ListView mListDir;

    private HashMap<Long, String> datas;

    /**
     * Caches each row's icon ImageItem by list position, so the media-store lookups run once per
     * row; an entry is stored only when an original path was found.
     */
    private HashMap<Integer, ImageItem> icons = new HashMap<Integer, ImageItem>();

    public interface OnImageDirSelected {
        void selected(long imageBucketKey, int position);
    }

    /**
     * datas and currentChosenBucketKey are passed to the base constructor; this class's own fields
     * get them only through beforeInitWeNeedSomeParams.
     */
    public ImageDirPopupWindow(int width, int height, View parent, ArrayList<Long> mDatas, HashMap<Long, String> datas, long currentChosenBucketKey) {

        super(parent, width, height, true, mDatas, datas, currentChosenBucketKey);

        // Tapping the parent view closes the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.id_list_dir);

        adapter = new ListViewAdapter<String>() {
            @Override
            public View initListCell(int position, View convertView, ViewGroup parent) {
                Holder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ImageDirPopupWindow.this.context).inflate(R.layout.choose_pic_popup_list_dir_item, parent, false);
                    holder = new Holder();
                    holder.iv = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                    holder.title = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                    holder.selectIv = (ImageView) convertView.findViewById(R.id.id_dir_selected);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                ImageItem imageItem = icons.get(position);
                if (null == imageItem) {
                    // On a cache miss, looks up the bucket's first image ID and from it the
                    // thumbnail and original paths. If no original path comes back, an empty item
                    // is used for this draw and nothing is cached, so the lookup runs again the
                    // next time the row binds.
                    long first = AlbumHelper.getHelper().getFirstImageId(ImageDirPopupWindow.this.context, ImageDirPopupWindow.this.mDatas.get(position));
                    String thumPath = AlbumHelper.getHelper().getThumbnailPath(ImageDirPopupWindow.this.context, first);
                    String originPath = AlbumHelper.getHelper().getImagePath(ImageDirPopupWindow.this.context, first);
                    imageItem = new ImageItem();
                    if (null != originPath) {
                        imageItem.setImagePath(originPath);
                        imageItem.setThumbnailPath(thumPath);
                        icons.put(position, imageItem);
                    }
                }
                String url;
                // Icon sources are tried in order: thumbnail, then zoom path, then original; an
                // empty result shows the default feed icon.
                if (null == imageItem.getThumbnailPath()) {
                    if (null == imageItem.getZoomPath()) {
                        url = imageItem.getImagePath();
                    } else {
                        url = imageItem.getZoomPath();
                    }
                } else {
                    url = imageItem.getThumbnailPath();
                }

                if (TextUtils.isEmpty(url)) {
                    holder.iv.setImageResource(R.drawable.ic_feeds_default);
                } else {

                    PhenixUtils.showImage(url, holder.iv);
                }

                // The row title is the name that datas holds for the bucket key at this position.
                holder.title.setText(ImageDirPopupWindow.this.datas.get(ImageDirPopupWindow.this.mDatas.get(position)));

                if (mCurrentChosenBucketKey == ImageDirPopupWindow.this.mDatas.get(position)) {
                    holder.selectIv.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIv.setVisibility(View.GONE);
                }

                return convertView;
            }

            class Holder {
                ImageView iv;
                TextView title;
                ImageView selectIv;
            }
        };

        mListDir.setAdapter(adapter);
        // Rows are added in mDatas order, and the list is scrolled to the row of the chosen
        // bucket.
        if (mDatas != null) {
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                long name = mDatas.get(i);
                if (name == mCurrentChosenBucketKey) {
                    mListDir.setSelection(i);
                }
                adapter.add(datas.get(name));
            }

            // 设置listView的高
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListDir.getLayoutParams();
            // The height fits at most five rows of 73 dp plus 12 dp: 3 buckets give 3 * 73 + 12 =
            // 231 dp, and 8 buckets are capped at 5 * 73 + 12 = 377 dp.
            int maxCount = 5;
            layoutParams.height = UIUtils.dip2px(context, ((size > maxCount ? maxCount : size) * 73) + 12);

        } else {
            // With no bucket list the height is fixed at 304 dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListDir.getLayoutParams();
            layoutParams.height = UIUtils.dip2px(context, 304);
        }

    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // The listener gets the clicked bucket key and its position before the mark
                    // moves; then the chosen key is updated and the list redrawn, so only that row
                    // shows the mark.
                    mImageDirSelected.selected(mDatas.get(position), position);
                }
                mCurrentChosenBucketKey = mDatas.get(position);
                ((BaseAdapter) mListDir.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void init() {
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {
        // params[0] must be the key-to-name map and params[1] a Long holding the chosen bucket
        // key; other types fail these casts with ClassCastException.
        datas = (HashMap<Long, String>) params[0];
        mCurrentChosenBucketKey = (Long) params[1];
    }
}
