/*
 * Shows a swipeable set of photos, taken either from a passed ImageItem list or from a media-store
 * cursor for one bucket, and lets the user pick one of nine filter buttons and toggle each photo's
 * selection, up to 9. Filter output is written as JPEG files under the app's pictures directory in
 * /streets and cached per item in maps keyed by filter index. Each ImageItem's lastFilterIndex
 * links the filter step (handleFilter) to the page display (setView), which recreates pages on
 * every notifyDataSetChanged. A background ZoomThread downsizes photos that onPageSelect queues in
 * needZoomList, and it runs while isVisible is true. selectMap and imageSortId are always changed
 * together and are returned to the caller when Next is tapped.
 */
package com.taobao.quatavio.photo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.choosepic.AlbumHelper;
import com.taobao.quatavio.choosepic.BitmapResize;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.photo.utils.RoatePictureUtil;
import com.taobao.quatavio.ui.view.ImageTopbar;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class PhotoFilterActivity extends BaseActivity {

    /**
     * Intent extra keys. A list of items to show, a bucket id whose photos are read from the media
     * store, the starting page, a checkable flag and an ordered id set are read in handleIntent.
     */
    public static final String KEY_IMAGE_LIST_TO_FILTER = "image_list_to_filter_key";
    public static final String KEY_IMAGE_DIR_TO_FILTER = "image_dir_to_filter_key";
    public static final String KEY_IMAGE_LIST_DEFAULT_INDEX = "image_list_default_index_key";
    public static final String KEY_FILTERED_IMAGE_LIST = "filtered_image_list_key";
    public static final String KEY_IMAGE_IS_CHECKABLE = "image_is_single_key";
    public static final String KEY_IMAGE_SORT_ID="KEY_IMAGE_SORT_ID";

    private static String TAG = "PhotoFilterActivity";

    /**
     * Photo source used only when mCursor is null.
     */
    private ArrayList<ImageItem> mShowedImageItemList;
    /**
     * ImageItems built from cursor rows, keyed by the hash of the file path. Repeat lookups of a
     * row therefore return the same object, which keeps its filter state and zoom path.
     */
    private HashMap<Long, ImageItem> mShowedImageItem = new HashMap<>();
    /**
     * Selected items keyed by image id. Both selection paths cap the count at 9, and the map goes
     * back to the caller as MEDIA_RESULT_LIST.
     */
    private HashMap<Long, ImageItem> selectMap = new HashMap<>();
    /**
     * Insertion-ordered ids of the selection. Each add to or remove from selectMap is mirrored
     * here, so the order in which photos were picked survives.
     */
    private LinkedHashSet<Long> imageSortId;
    private ViewPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private ImageTopbar mTopBar;
    private TextView mTvCancel;
    private TextView mTvNext;
    /**
     * Page shown by reset. It starts from the intent and is overwritten in onStop, so resuming
     * returns to the last page viewed.
     */
    private int defaultIndex = 0;
    private boolean isCheckedAble = true;
    private HorizontalScrollView mHorzScrollview;
    private ArrayList<LinearLayout> mLayoutList;
    /**
     * Volatile because ZoomThread reads it on its own thread. Setting it false ends that loop
     * after the current decode or one-second sleep.
     */
    private volatile boolean isVisible;
    /**
     * Work queue shared between the UI thread and ZoomThread. Every access synchronizes on the
     * list itself.
     */
    private LinkedList<ImageItem> needZoomList = new LinkedList<>();
    /**
     * When non-null, this cursor takes priority over mShowedImageItemList in getCount and
     * getImageItem.
     */
    private Cursor mCursor;
    /**
     * -1 means no bucket was given, so no cursor is queried.
     */
    private long bucketKey = -1;

    /**
     * Called once from onCreate. The /streets directory it prepares is also where
     * createFilterPicture and decodeBitmap write their files.
     */
    private void checkNoMediaFile() {
        // A .nomedia file keeps the media scanner from indexing this directory. The directory is
        // created first if it does not exist; other failures of createNewFile are only logged.
        File noMedia = new File(CommonApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/streets/.nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.getParentFile().mkdirs();
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static and synchronous, so it blocks the calling thread. Any Throwable, including an
     * OutOfMemoryError during decoding, is caught and turned into false, and callers then show a
     * failure toast. filterIndex appears only in the log line. The written file comes from
     * RoatePictureUtil.roatePicture(path), compressed as JPEG with 500 * 1024 passed as the size
     * argument.
     */
    public static boolean createFilterPicture(int filterIndex, String path, String newPicPath) {
        try {
            Bitmap verticalFlipBitmap = RoatePictureUtil.roatePicture(path);

            ImageUtils.compressBitmapToFile(verticalFlipBitmap, Bitmap.CompressFormat.JPEG, 500 * 1024, newPicPath);

            // Frees the bitmap's pixel memory once the file is written. The bitmap is not used
            // after this.
            verticalFlipBitmap.recycle();
            Log.d(TAG, "滤镜处理结束" + filterIndex + " " + path);
            return true;
        } catch (Throwable e) {
            MJLogUtil.logD("添加滤镜失败" + path);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * handleIntent must run before initViews, because initViews ends in updateTopBar, which calls
     * getImageItem and needs mCursor or the list already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_filter);
        handleIntent();
        initViews();
        // Keeps one page on each side alive. Each page inflates a view and loads an image, so a
        // larger limit costs more memory.
        mViewPager.setOffscreenPageLimit(1);
        checkNoMediaFile();
        // Must be true before the thread starts, or its while loop would exit at once.
        isVisible = true;
        new ZoomThread().start();
    }

    @Override
    protected void onDestroy() {
        // Stops ZoomThread and closes the bucket cursor. ZoomThread may still be decoding one
        // photo when this returns.
        super.onDestroy();
        isVisible = false;
        dismissProgressDialog();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }

    @Override
    protected void onResume() {
        // reset re-queries the cursor and jumps to defaultIndex on every resume, including the
        // first one after onCreate.
        super.onResume();
        if (mTopBar != null) {
            mTopBar.dismissStatusBar();
        }
        reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved here so that the next onResume, through reset, returns to the same page.
        defaultIndex = mViewPager.getCurrentItem();
    }

    /**
     * Two modes. With a list, every passed item starts out selected and its id is appended to
     * imageSortId after any ids from a passed sort set. Without a list, the SELECTED_IMAGE map
     * seeds the selection and the bucket cursor supplies the pages. For example, a list of 3 items
     * gives selectMap 3 entries and adds their ids to imageSortId in list order.
     */
    private void handleIntent() {
        mShowedImageItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(KEY_IMAGE_LIST_TO_FILTER);
        imageSortId=(LinkedHashSet<Long>)getIntent().getSerializableExtra(KEY_IMAGE_SORT_ID);
        if (mShowedImageItemList != null) {
            for (int i = 0; i < mShowedImageItemList.size(); i++) {
                ImageItem imageItem = mShowedImageItemList.get(i);
                selectMap.put(imageItem.getImageId(), imageItem);
                if(null==imageSortId)
                    imageSortId=new LinkedHashSet<>();
                imageSortId.add(imageItem.getImageId());
            }

        } else {
            //说明是从文件夹中点进来的
            if(null==imageSortId)
                imageSortId=new LinkedHashSet<>();
            // Ids already in imageSortId stay in place, since a LinkedHashSet keeps first
            // insertion order when a duplicate is added.
            HashMap<Long,ImageItem> temp= (HashMap<Long,ImageItem>) getIntent().getSerializableExtra("SELECTED_IMAGE");
            if(temp!=null){
                selectMap.putAll(temp);
                imageSortId.addAll(temp.keySet());
            }
            // If the key is absent, bucketKey stays -1 and mCursor stays null. With no list
            // either, getCount then returns 0.
            bucketKey = getIntent().getLongExtra(KEY_IMAGE_DIR_TO_FILTER, -1);
            if (bucketKey != -1) {
                mCursor = AlbumHelper.getHelper().getImage(this, bucketKey);
            }
        }
        isCheckedAble = getIntent().getBooleanExtra(KEY_IMAGE_IS_CHECKABLE, true);
        // Falls back to page 0.
        defaultIndex = getIntent().getIntExtra(KEY_IMAGE_LIST_DEFAULT_INDEX, 0);
    }

    /**
     * Wires the top-bar checkbox, Cancel and Next, the nine filter buttons, and the pager. Next
     * returns selectMap and imageSortId as the activity result, while Cancel finishes without
     * setting one.
     */
    private void initViews() {
        mTopBar = (ImageTopbar) findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(false, false, false, false, true);
        mTopBar.getIvRight().setImageResource(R.drawable.compose_guide_check_box_default);
        mTopBar.getIvRight().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTopBar.getIvRight().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTopBar.getTvTitle().setTextColor(0xFF888888);
        mTopBar.setBackgroundColor(0xff000000);
        mTvCancel = (TextView) findViewById(R.id.activity_photo_filter_cancel);
        mTvNext = (TextView) findViewById(R.id.activity_photo_filter_next);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putSerializable("MEDIA_RESULT_LIST", selectMap);
                bd.putSerializable("IMG_SELECTED_SORT",imageSortId);
                intent.putExtras(bd);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Toggles the current photo. Under the cap it is added, and the checkbox plays a scale-up
        // from 0 to 1.3 around its centre over 400 ms. At 9 a toast is shown and nothing changes.
        // An already selected photo is removed from both collections.
        View.OnClickListener selectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageItem imageItem = getImageItem(mViewPager.getCurrentItem());
                if (imageItem == null) {
                    return;
                }
                if (!selectMap.containsKey(imageItem.getImageId())) {
                    if (selectMap.size() < 9) {
                        selectMap.put(imageItem.getImageId(), imageItem);
                        imageSortId.add(imageItem.getImageId());
                        updateTopBar();

                        Animation action = new ScaleAnimation(0, 1.3f, 0, 1.3f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        action.setDuration(400);
                        mTopBar.getIvRight().startAnimation(action);
                    } else {
                        ViewUtil.showToast("最多可选9张");
                    }
                } else {
                    selectMap.remove(imageItem.getImageId());
                    imageSortId.remove(imageItem.getImageId());
                    updateTopBar();
                }
            }
        };
        mTopBar.getIvRight().setOnClickListener(selectClickListener);


        mHorzScrollview = (HorizontalScrollView) findViewById(R.id.filter_scrollView);
        mLayoutList = new ArrayList<LinearLayout>();

        // Buttons are added to mLayoutList in filter-index order 0 to 8. handleActiveState(i)
        // reads mLayoutList.get(i), so the add order must match the index each listener passes.
        // Each click filters the current photo, selects it if room remains, and highlights the
        // button.
        View view = findViewById(R.id.activity_photo_filter_0);
        mLayoutList.add((LinearLayout) view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handleFilter(0);
                selctImage();
                handleActiveState(0);
            }
        });

        View view1 = findViewById(R.id.activity_photo_filter_1);
        mLayoutList.add((LinearLayout) view1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(1);
                selctImage();
                handleActiveState(1);
            }
        });

        View view2 = findViewById(R.id.activity_photo_filter_2);
        mLayoutList.add((LinearLayout) view2);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(2);
                selctImage();
                handleActiveState(2);
            }
        });

        View view3 = findViewById(R.id.activity_photo_filter_3);
        mLayoutList.add((LinearLayout) view3);
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(3);
                selctImage();
                handleActiveState(3);
            }
        });

        View view4 = findViewById(R.id.activity_photo_filter_4);
        mLayoutList.add((LinearLayout) view4);
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(4);
                selctImage();
                handleActiveState(4);
            }
        });

        View view5 = findViewById(R.id.activity_photo_filter_5);
        mLayoutList.add((LinearLayout) view5);
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(5);
                selctImage();
                handleActiveState(5);
            }
        });

        View view6 = findViewById(R.id.activity_photo_filter_6);
        mLayoutList.add((LinearLayout) view6);
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctImage();
                handleFilter(6);
                handleActiveState(6);
            }
        });

        View view7 = findViewById(R.id.activity_photo_filter_7);
        mLayoutList.add((LinearLayout) view7);
        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(7);
                selctImage();
                handleActiveState(7);
            }
        });

        View view8 = findViewById(R.id.activity_photo_filter_8);
        mLayoutList.add((LinearLayout) view8);
        view8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFilter(8);
                selctImage();
                handleActiveState(8);
            }
        });


        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPagerAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // A page change updates the title and filter buttons through onPageSelect, then the
        // checkbox through updateTopBar.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageSelect(position);
                updateTopBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the checkbox and title for page 0. reset in onResume then moves to defaultIndex.
        updateTopBar();
    }


    /**
     * The loop assumes exactly nine layouts. Each has the icon as child 0 and the title as child
     * 1, and only the chosen pair is marked activated. The strip then scrolls when the button's
     * left edge lies more than a screen width past the scroll position, or left of it. Example:
     * screen 1080, button width 200, left 1500, scrollX 0. Since 1500 > 1080, it scrolls to 1500 -
     * (1080 - 200) / 2 = 1060, centring the button.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleActiveState(int filterIndex) {

        View lastSelect;

        View onFilter = mLayoutList.get(filterIndex).getChildAt(0);
        // An already active button returns here, so no scrolling happens either.
        if (onFilter.isActivated()) {
            return;
        }

        View filterTitle;
        LinearLayout layout;
        LinearLayout parent = null;
        for (int i = 0; i < 9; i++) {
            layout = mLayoutList.get(i);
            lastSelect = layout.getChildAt(0);
            filterTitle = layout.getChildAt(1);
            if (i == filterIndex) {
                lastSelect.setActivated(true);
                filterTitle.setActivated(true);
                parent = layout;
            } else {
                lastSelect.setActivated(false);
                filterTitle.setActivated(false);
            }
        }

        int defaultX = parent.getLeft();
        int scrollX = mHorzScrollview.getScrollX();
        MJLogUtil.logD("defaultX " + defaultX + " scrollX " + scrollX);
        if (defaultX - scrollX > UIUtils.getScreenWidth(this) || scrollX - defaultX > 0) {
            mHorzScrollview.smoothScrollTo(defaultX - (int) (UIUtils.getScreenWidth(this) - parent.getWidth()) / 2, 0);
        }
    }

    /**
     * Runs on the UI thread and writes the file before returning, with a progress dialog around
     * the work. Filter 0 creates no file. Recording lastFilterIndex = 0 makes setView fall back to
     * the unfiltered path. Otherwise the source is the zoom path, then the thumbnail, then the
     * original. Each source has its own map and name suffix, z, t or i, so outputs from different
     * sources never share a file. Example name: md5(imagePath) + "_3z.jpg".
     */
    private void handleFilter(final int filterIndex) {
        int pos = mViewPager.getCurrentItem();
        Context context = CommonApplication.application;
        // Guards an empty pager, where the count is 0 and the current item is still 0.
        if (pos > mPagerAdapter.getCount() - 1) {
            return;
        }
        ImageItem imageItem = getImageItem(pos);

        if (imageItem == null) {
            return;
        }
        // Re-selecting the current filter does nothing, so repeat clicks do not rewrite files.
        if (filterIndex == imageItem.lastFilterIndex) {
            return;
        }
        if (filterIndex == 0) {
            showProgressDialog("正在初始化...");
        } else {
            showProgressDialog("正在处理...");

            // A zoom path exists only after ZoomThread has downsized the photo. Filtering it is
            // preferred over the thumbnail or full original.
            if (imageItem.getZoomPath() != null) {
                if (imageItem.filteredBitmapsPath.get(filterIndex) == null) {
                    String fileName = IOUtil.getMd5(imageItem.getImagePath()) + "_" + filterIndex + "z" + ".jpg";
                    String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/streets/" + fileName;
                    // An existing file from an earlier run is reused as is. The name depends only
                    // on the image path, filter index and source letter.
                    if (new File(path).exists()) {
                        imageItem.filteredBitmapsPath.put(filterIndex, path);
                    } else {
                        boolean result = createFilterPicture(filterIndex, imageItem.getZoomPath(), path);
                        if (result) {
                            imageItem.filteredBitmapsPath.put(filterIndex, path);
                        } else {
                            toast("添加滤镜失败");
                        }
                    }
                }
            } else {
                if (imageItem.getThumbnailPath() != null) {
                    if (imageItem.filteredBitmapsPathThumbnail.get(filterIndex) == null) {
                        String fileName = IOUtil.getMd5(imageItem.getImagePath()) + "_" + filterIndex + "t" + ".jpg";
                        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/streets/" + fileName;
                        if (new File(path).exists()) {
                            imageItem.filteredBitmapsPathThumbnail.put(filterIndex, path);
                        } else {
                            boolean result = createFilterPicture(filterIndex, imageItem.getThumbnailPath(), path);
                            if (result) {
                                imageItem.filteredBitmapsPathThumbnail.put(filterIndex, path);
                            } else {
                                toast("添加滤镜失败");
                            }
                        }
                    }
                } else {
                    if (imageItem.filteredBitmapsPathImage.get(filterIndex) == null) {
                        String fileName = IOUtil.getMd5(imageItem.getImagePath()) + "_" + filterIndex + "i" + ".jpg";
                        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/streets/" + fileName;
                        if (new File(path).exists()) {
                            imageItem.filteredBitmapsPathImage.put(filterIndex, path);
                        } else {
                            boolean result = createFilterPicture(filterIndex, imageItem.getImagePath(), path);
                            if (result) {
                                imageItem.filteredBitmapsPathImage.put(filterIndex, path);
                            } else {
                                toast("添加滤镜失败");
                            }
                        }
                    }
                }
            }
        }
        // Recorded even when file creation failed. setView then finds no map entry and shows the
        // unfiltered image.
        imageItem.lastFilterIndex = filterIndex;
        dismissProgressDialog();
        // Because getItemPosition returns POSITION_NONE, this rebuilds the live pages so the new
        // file is displayed.
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Also queues the photo for downsizing if it has no zoom path yet. The same item may be queued
     * more than once, because decodeBitmap returns early once a zoom path is set.
     */
    private void onPageSelect(int position) {
        setTitle((position + 1) + "/" + mPagerAdapter.getCount());
        ImageItem imageItem = getImageItem(position);
        if (imageItem == null) {
            imageItem = getImageItem(position);
        }
        if (imageItem == null) {
            return;
        }
        if (imageItem.getZoomPath() == null) {
            synchronized (needZoomList) {
                needZoomList.add(imageItem);
            }
        }
        // Moves the button highlight to the filter this photo last used, so each page shows its
        // own filter state.
        handleActiveState(imageItem.lastFilterIndex);
        handleFilter(imageItem.lastFilterIndex);
    }

    /**
     * In bucket mode a fresh cursor replaces the old one, picking up media-store changes made
     * while the activity was away. onPageSelect is called directly because ViewPager fires
     * onPageSelected only when the current item actually changes.
     */
    private void reset() {

        if (bucketKey != -1) {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mCursor = AlbumHelper.getHelper().getImage(this, bucketKey);
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(defaultIndex);
        onPageSelect(defaultIndex);
    }

    /**
     * Picking a filter also selects the photo. At the 9-photo cap it silently does nothing, unlike
     * the checkbox, which shows a toast. For a photo already selected, the stored value is
     * replaced with the current object, which carries the filter paths.
     */
    private void selctImage() {
        ImageItem imageItem = getImageItem(mViewPager.getCurrentItem());
        if (imageItem == null) {
            return;
        }
        if (!selectMap.containsKey(imageItem.getImageId())) {
            if (selectMap.size() < 9) {
                selectMap.put(imageItem.getImageId(), imageItem);
                imageSortId.add(imageItem.getImageId());
                updateTopBar();

                Animation action = new ScaleAnimation(0, 1.3f, 0, 1.3f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                action.setDuration(400);
                mTopBar.getIvRight().startAnimation(action);
            }
        } else {
            selectMap.put(imageItem.getImageId(), imageItem);
        }
    }

    /**
     * List mode indexes the list directly. Cursor mode moves to the row, reads the file path, and
     * uses path.hashCode() widened to long as the image id. A new ImageItem, with its thumbnail
     * looked up by the row's _ID, is built only on the first visit. Two rows with the same path
     * map to the same item. A closed cursor yields null.
     */
    public ImageItem getImageItem(int index) {
        if (mCursor == null) {
            if (mShowedImageItemList != null) {
                return mShowedImageItemList.get(index);
            }
            return null;
        }
        if (!mCursor.isClosed()) {
            mCursor.moveToPosition(index);
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long id = path.hashCode();
            if (mShowedImageItem.containsKey(id)) {
                return mShowedImageItem.get(id);
            } else {
                long mediaId = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                String thumbnail = AlbumHelper.getHelper().getThumbnailPath(this,
                        mediaId);
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(id);
                imageItem.setImagePath(path);
                imageItem.setThumbnailPath(thumbnail);
                mShowedImageItem.put(id, imageItem);
                return imageItem;
            }
        }
        return null;
    }

    /**
     * The checkbox icon reflects whether the current photo is in selectMap. The title reads
     * position + 1 over the count, e.g. "2/5".
     */
    public void updateTopBar() {
        ImageItem imageItem = getImageItem(mViewPager.getCurrentItem());
        if (imageItem == null) {
            return;
        }
        if (selectMap.containsKey(imageItem.getImageId())) {
            mTopBar.getIvRight().setImageResource(R.drawable.pictures_selected);
        } else {
            mTopBar.getIvRight().setImageResource(R.drawable.compose_guide_check_box_default);
        }
        mTopBar.getTvTitle().setText((mViewPager.getCurrentItem() + 1) + "/" + mPagerAdapter.getCount());
    }

    /**
     * Builds one fresh view per page from the current ImageItem. There is no view recycling.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A closed cursor is replaced through reset before counting. Because reset opens a new
            // cursor, the nested getCount calls it triggers do not call reset again.
            if (mCursor != null && mCursor.isClosed()) {
                reset();
            }
            if (mCursor != null) {
                return mCursor.getCount();
            } else if (mShowedImageItemList != null) {
                return mShowedImageItemList.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // updateTopBar runs for every instantiated page, including the offscreen neighbours.
            View v = getLayoutInflater().inflate(R.layout.photo_filter_viewpager_item, null);
            ImageItem imageItem = getImageItem(position);
            setView(v, imageItem, position);
            updateTopBar();
            container.addView(v);
            return v;
        }

        /**
         * The path is chosen in this order: a filtered file for lastFilterIndex (zoom-based, then
         * thumbnail-based, then original-based), then the zoom file, the thumbnail and the
         * original. For example, lastFilterIndex 3 with only a thumbnail-based output shows
         * filteredBitmapsPathThumbnail.get(3). Filter 0 skips the first step.
         */
        public void setView(View v, final ImageItem item, int position) {

            final ImageView imageView = (ImageView) v.findViewById(R.id.activity_photo_filter_image);
            String showPath = null;

            int lastFilterIndex = item.lastFilterIndex;
            if (lastFilterIndex != 0) {
                showPath = item.filteredBitmapsPath.get(lastFilterIndex);
                if (showPath == null) {
                    showPath = item.filteredBitmapsPathThumbnail.get(item.lastFilterIndex);
                }
                if (showPath == null) {
                    showPath = item.filteredBitmapsPathImage.get(item.lastFilterIndex);
                }
            }

            if (showPath == null && item.getZoomPath() != null) {
                showPath = item.getZoomPath();
            }

            if (showPath == null) {
                showPath = item.getThumbnailPath();
            }

            if (showPath == null) {
                showPath = item.getImagePath();
            }

            // The picture's recorded rotation in degrees is applied to the view rather than to the
            // pixels.
            int rotation = ImageUtils.readPictureDegree(showPath);
            imageView.setRotation(rotation);
            Log.d(TAG, "显示" + showPath);
            MJLogUtil.logD("path=" + showPath + "  如果有图片但是显示不出来就表示出现了OOM，一旦出现了OOm，图片会一直加载不出来" + item.getZoomPath() + " " + item.getImagePath());
            final String ePath = showPath;

            // Loading waits for the first layout so the ImageView has its size. The listener
            // removes itself at once, so the image loads only once per page view.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    PhenixUtils.showImageWithoutDecide(ePath, imageView, new PhenixUtils.FinishLoadListener() {
                        @Override
                        public void onFinish() {

                        }
                    });
                }
            });

            imageView.invalidate();
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every notifyDataSetChanged to destroy and recreate all live pages, which is
            // how a new filter or a refreshed cursor reaches the screen.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Runs on ZoomThread. It samples the original within 1080 x 1920 bounds, writes it to /streets
     * as md5(imagePath).jpg through BitmapResize.compressImage, and stores the returned path as
     * the zoom path. If sampling returns null, no zoom path is set, and the item can be queued
     * again on its next page select.
     */
    public static void decodeBitmap(ImageItem imageItem) {

        if (imageItem.getImagePath() == null) {
            return;
        }
        if (imageItem.getZoomPath() != null) {
            return;
        }

        String name = IOUtil.getMd5(imageItem.getImagePath()) + ".jpg";
        String path = CommonApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/streets/" + name;
        Log.d(TAG, "开始压缩" + imageItem.getImagePath());
        Bitmap tempBitmap = ImageUtils.sampleFileToBitmap(imageItem.getImagePath(), 1080, 1920);
        if (tempBitmap != null) {
            // Compares the last three characters case-insensitively. "a.JPG" gives true, while
            // "a.jpeg" gives "peg" and false.
            boolean isJpg = imageItem.getImagePath().substring(imageItem.getImagePath().length() - 3).toLowerCase().equals("jpg");
            path = BitmapResize.compressImage(tempBitmap, new File(path), isJpg);
            imageItem.setZoomPath(path);
            tempBitmap.recycle();
            Log.d(TAG, "压缩结束" + imageItem.getZoomPath());
        }
    }

    /**
     * Takes the most recently queued item first, so the page just viewed is downsized before older
     * ones. With an empty queue it sleeps for one second. isVisible is checked only between items.
     */
    class ZoomThread extends Thread {
        @Override
        public void run() {
            while (isVisible) {
                ImageItem imageItem;
                synchronized (needZoomList) {
                    imageItem = needZoomList.isEmpty() ? null : needZoomList.removeLast();
                }
                if (imageItem != null) {
                    decodeBitmap(imageItem);
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
