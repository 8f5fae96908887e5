/*
 * Shows a full-screen, swipeable gallery of image URLs taken from the launching Intent, opening at
 * a given index. onCreate reads the list and start index, then builds a ViewPager. Its adapter
 * inflates one zoomable PhotoView per page and tags it by position, so the page-change listener
 * can find the page just left and reset its zoom. currentIndex is shared state: the listener
 * updates it, the page counter shows it, the save menu saves the URL at it, and finishSelf returns
 * it as the "index" result. A single tap or the back key finishes with that result, while the
 * "more" label or a long press on a loaded image opens a save menu gated by storage permission.
 */
package com.taobao.quatavio.photo.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.ImageTool;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.eventbus.PicSelectEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.photo.PhotoView;
import com.taobao.quatavio.photo.PhotoViewAttacher;
import com.taobao.quatavio.ui.view.ImageSaveView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 图片查看页面
 */
public class PhotoBrowserActivity extends BaseActivity {
    /**
     * Intent extra keys; within this class only this key and PHOTO_DEFAULT_INDEX are read.
     */
    public static final String PHOTO_URL_LIST = "photo_url_list";
    public static final String PHOTO_DEFAULT_INDEX = "photo_default_index";

    public static final String PHOTO_FEED_ID = "photo_feed_id";
    public static final String PHOTO_MALL_ID = "photo_mall_id";

    public static final String PHOTO_TOPIC_ID   = "photo_topic_id";
    public static final String PHOTO_TOPIC_NAME = "photo_topic_name";
    public static final String PHOTO_DAOS = "photo_daos";

    /**
     * Message codes handled in handleMessage; SAVE_FAILED is also sent directly when storage
     * permission is denied.
     */
    public static final int SAVE_SUCCESS = 404;
    public static final int SAVE_FAILED  = 405;

    private ViewPager viewPager;
    private ImageAdapter adapter;

    /**
     * Zero-based index of the shown page; it drives the counter text, the image that gets saved
     * and the "index" result extra.
     */
    private int currentIndex = 0;
    private ArrayList<String> photoUrlList;
    boolean bRelease = false;
    private TextView moreView;

    private TextView pageView;
    private ImageSaveView imageSaveView;

    /**
     * Set to the live instance at the end of onCreate and cleared in onDestroy and finishSelf, so
     * it is null whenever no browser is open.
     */
    public static PhotoBrowserActivity photoBrowserActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);

        // Called before handleIntent, which reads the URL list and start index from the same
        // Intent.
        NavUrls.handlePhotoBrowserIntent(getIntent());

        // handleIntent must run before initViews, because the adapter count and setCurrentItem
        // depend on photoUrlList and currentIndex.
        handleIntent();
        initViews();
        photoBrowserActivity = this;
    }

    /**
     * Page whose PhotoView gets its zoom reset on the next page change; handleIntent sets it to
     * the start index.
     */
    private int beforeIndex = -1;

    @Override
    protected void onDestroy() {
        bRelease = true;
        photoBrowserActivity = null;
        super.onDestroy();
    }

    /**
     * Hands the last viewed index back to the caller as the "index" extra with RESULT_OK, and
     * clears the static reference before finishing.
     */
    private void finishSelf(){
        Intent data = new Intent();
        data.putExtra("index",currentIndex);
        setResult(RESULT_OK, data);
        photoBrowserActivity = null;
        finish();
    }
    /**
     * 处理Intent
     */
    private void handleIntent() {
        // A missing list leaves photoUrlList null, so getCount returns 0 and setPageText writes
        // nothing; a missing index defaults to 0, and a list of 3 with index 2 opens on the third
        // page.
        photoUrlList = getIntent().getStringArrayListExtra(PHOTO_URL_LIST);
        currentIndex = getIntent().getIntExtra(PHOTO_DEFAULT_INDEX, 0);
        beforeIndex = currentIndex;
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new ImageAdapter();

        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager opens on the requested page.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection logs the position and total, resets the zoom of the page left
                // behind, then updates the index and counter and posts a PicSelectEvent.
                Properties properties = new Properties();
                properties.put("pos", position + "");
                properties.put("total", photoUrlList.size() + "");
                TBSUtil.ctrlClicked(PhotoBrowserActivity.this, "FreshNewsPicSlide", properties);
                if ( beforeIndex>=0 ){
                    // The page left behind is found through the tag set in instantiateItem; the
                    // adapter may already have destroyed it, which is why null is checked.
                    PhotoView photoView = (PhotoView) viewPager.findViewWithTag("PhotoView"+beforeIndex);
                    if ( photoView!=null ){
                        photoView.setScale(1f);
                    }
                }
                // beforeIndex takes the newly selected page so the next change resets it; e.g.
                // moving from page 1 to 2 leaves beforeIndex 2 and currentIndex 2.
                beforeIndex = position;
                currentIndex = position;
                setPageText();
                EventBus.getDefault().post(new PicSelectEvent(currentIndex));
            }
        });

        imageSaveView = new ImageSaveView(this);
        moreView = (TextView) findViewById(R.id.tv_more);
        pageView = (TextView) findViewById(R.id.tv_page);

        // Both labels sit below the status bar: the top margin is the bar height plus 13dp in
        // pixels, e.g. a 50px bar plus 26px from dip2px gives 76.
        int top = StatusBarUtils.getStatusBarHeight(thisActivity) + UIUtils.dip2px(thisActivity, 13);

        RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) moreView.getLayoutParams();
        l1.setMargins(l1.leftMargin, top, l1.rightMargin, l1.bottomMargin);
        moreView.setLayoutParams(l1);

        RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) pageView.getLayoutParams();
        l2.setMargins(l2.leftMargin, top, l2.rightMargin, l2.bottomMargin);
        pageView.setLayoutParams(l2);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveMenu();
            }
        });

        // The page listener is attached only after setCurrentItem, so the counter for the starting
        // page is set here.
        setPageText();

    }

    private void setPageText() {
        if (photoUrlList != null && photoUrlList.size() > 0) {
            // Shows a 1-based position: the int addition runs before the string concatenation, so
            // index 0 of 5 reads "1/5".
            pageView.setText(currentIndex + 1 + "/" + photoUrlList.size());
        }
    }

    private void showSaveMenu() {
        // The listener is replaced each time the menu opens; doSave saves the URL at currentIndex
        // when permission is granted.
        imageSaveView.setListener(new ImageSaveView.SaveImageListener() {
            @Override
            public void doSave() {
                try {
                    // Requesting WRITE_EXTERNAL_STORAGE: a grant saves through ImageTool with the
                    // handler for result messages, and a denial sends SAVE_FAILED. The menu is
                    // dismissed once the request is launched, not when the save ends.
                    PermissionProposer.buildPermissionTask(thisActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            ImageTool.saveImageToDCIM(thisActivity, photoUrlList.get(currentIndex),
                                handler);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(SAVE_FAILED);
                        }
                    }).execute();
                } catch (Exception e) {
                }
                imageSaveView.dismiss();
            }
        });
        imageSaveView.showBottomMenu();
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than the two save results are ignored.
        switch (msg.what) {
            case SAVE_SUCCESS:
                ViewUtil.showToast("图片保存到相册成功");
                break;

            case SAVE_FAILED:
                ViewUtil.showToast("图片保存到相册失败");
                break;
        }
    }

    /*
     * Adapter
     */
    final class ImageAdapter extends PagerAdapter {

        /**
         * One listener is shared by every page, so a single tap on any image closes the browser.
         */
        private PhotoViewAttacher.OnViewTapListener onClickListener = new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finishSelf();
            }
        };

        @Override
        public int getCount() {
            return photoUrlList == null ? 0 : photoUrlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent; the view is added to the container by hand below.
            View view = getLayoutInflater().inflate(R.layout.item_photo_browser, null);
            final PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_photo);

            String url = photoUrlList.get(position);

            // Long press stays off until the image loads; the success callback turns it on, so
            // only a loaded image opens the save menu.
            imageView.setOnLongClickListener(null);
            imageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showSaveMenu();
                            return true;
                        }
                    });
                    return false;
                }
            });
            imageView.needHolder();
            imageView.setImageUrl(url);
            imageView.setOnViewTapListener(onClickListener);
            // The position tag, e.g. "PhotoView3", is how onPageSelected finds this page later.
            imageView.setTag("PhotoView"+position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated view.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the index result before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
        }
        return super.onKeyDown(keyCode, event);
    }
}
