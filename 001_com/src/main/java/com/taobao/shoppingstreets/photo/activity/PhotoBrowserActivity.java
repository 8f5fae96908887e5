/*
 * Full-screen swipeable viewer for a list of image URLs passed in the intent, with a dot
 * indicator, tap-to-close and long-press saving. onCreate passes the intent to NavUrls, then
 * handleIntent copies the URL list, start index and ids into fields, and initViews builds the
 * pager. The order matters because the adapter, setCurrentItem and the analytics listener all read
 * those fields. Each page is a PhotoView that gets a long-press save menu only after its image
 * loads successfully. The denied-permission path posts SAVE_FAILED to the activity's handler,
 * which is also given to ImageTool.saveImageToDCIM, and handleMessage turns the two codes into
 * toasts.
 */
package com.taobao.shoppingstreets.photo.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.ImageTool;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.photo.PhotoView;
import com.taobao.quatavio.photo.PhotoViewAttacher;
import com.taobao.quatavio.ui.view.ImageSaveView;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class PhotoBrowserActivity extends BaseActivity {
    public final static String PHOTO_URL_LIST = "photo_url_list";
    public final static String PHOTO_DEFAULT_INDEX = "photo_default_index";
    public final static String PHOTO_MALL_ID = "photo_mall_id";
    public final static String PHOTO_FEED_ID = "photo_feed_id";
    public final static String PHOTO_TOPIC_ID = "photo_topic_id";
    public final static String PHOTO_TOPIC_NAME = "photo_topic_name";
    public final static String PHOTO_DAOS = "photo_daos";
    /**
     * Message codes matched in handleMessage; the denied-permission task sends SAVE_FAILED.
     */
    public static final int SAVE_SUCCESS = 404;
    public static final int SAVE_FAILED = 405;
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private ArrayList<String> photoUrlList;
    private ImageSaveView imageSaveView;
    /**
     * Start page, default 0, applied once in initViews after the adapter is set.
     */
    private int currentIndex;
    /**
     * These ids default to 0 when absent and are used only as analytics properties on page
     * selection.
     */
    private long mallId;
    private long feedId;
    private int topicId;
    private String topicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        // NavUrls receives the same Intent object that handleIntent reads next.
        NavUrls.handlePhotoBrowserIntent(getIntent());
        handleIntent();
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

        // The adapter must be set before the indicator binds and before setCurrentItem; ViewPager
        // clamps an out-of-range start index to the available pages.
        viewPager.setAdapter(new ImageAdapter());
        circlePageIndicator.setViewPager(viewPager);

        viewPager.setCurrentItem(currentIndex);
        // Pager events are forwarded by hand to the indicator so its dots follow swipes; the null
        // checks guard each forward.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (circlePageIndicator != null) {
                    circlePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (circlePageIndicator != null) {
                    circlePageIndicator.onPageSelected(position);
                }
                Properties properties=new Properties();
                properties.put("pos",""+position);
                // The values are all turned into strings; if no topic name was passed, topicName
                // is null and the property becomes the text "null".
                properties.put("total",""+photoUrlList.size());
                properties.put("feedId",""+feedId);
                properties.put("mallId",""+mallId);
                properties.put("topicId",""+topicId);
                properties.put("topicName",""+topicName);
                TBSUtil.ctrlClicked(PhotoBrowserActivity.this,"FreshNewsPicSlide",properties);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (circlePageIndicator != null) {
                    circlePageIndicator.onPageScrollStateChanged(state);
                }
            }
        });
        imageSaveView = new ImageSaveView(this);

    }

    private void handleIntent() {
        photoUrlList = getIntent().getStringArrayListExtra(PHOTO_URL_LIST);
        currentIndex = getIntent().getIntExtra(PHOTO_DEFAULT_INDEX, 0);
        mallId=getIntent().getLongExtra(PHOTO_MALL_ID, 0);
        feedId=getIntent().getLongExtra(PHOTO_FEED_ID, 0);
        topicId = getIntent().getIntExtra(PHOTO_TOPIC_ID, 0);
        topicName = getIntent().getStringExtra(PHOTO_TOPIC_NAME);
    }

    final class ImageAdapter extends PagerAdapter {
        /**
         * One tap listener is shared by all pages; tapping anywhere on a photo closes the viewer.
         */
        private PhotoViewAttacher.OnViewTapListener onClickListener = new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                PhotoBrowserActivity.this.finish();
            }
        };


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned from instantiateItem is the page view itself, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoUrlList == null ? 0 : photoUrlList.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without a parent; it is attached to the pager's container further down and
            // also used as the page key.
            View imageLayout = getLayoutInflater().inflate(R.layout.item_photo_browser, null);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.iv_photo);
            final String imageUrl = photoUrlList.get(position);
            imageView.setOnLongClickListener(null);
            // Long-press saving is enabled only once the image has loaded
            imageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The save listener is replaced on each long press so the menu saves
                            // the URL of the page that was pressed.
                            imageSaveView.setListener(new ImageSaveView.SaveImageListener() {

                                @Override
                                public void doSave() {
                                    try {
                                        // Asks for storage write permission first; when granted,
                                        // the image at imageUrl is saved to the gallery with the
                                        // handler for reporting, and when denied, SAVE_FAILED is
                                        // posted so the user still sees a toast.
                                        PermissionProposer.buildPermissionTask(container.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).setTaskOnPermissionGranted(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageTool.saveImageToDCIM(container.getContext(), imageUrl, handler);
                                            }
                                        }).setTaskOnPermissionDenied(new Runnable() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(SAVE_FAILED);
                                            }
                                        }).execute();
                                    } catch (Exception e) {

                                    }

                                    // The menu is dismissed right after the permission task is
                                    // started, whether or not the permission has been decided yet.
                                    imageSaveView.dismiss();
                                }
                            });
                            imageSaveView.showBottomMenu();
                            // Returning true consumes the long press so it is not also handled as
                            // a click.
                            return true;
                        }
                    });
                    return false;
                }
            });
            imageView.needHolder();
            imageView.setImageUrl(imageUrl);
            imageView.setOnViewTapListener(onClickListener);
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the inflated layout that was added to the
            // container.
            return view.equals(object);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than the two save results are ignored.
        switch (msg.what) {
            case SAVE_SUCCESS:
                ViewUtil.showToast("图片保存到相册成功");
                break;
            case SAVE_FAILED:
                ViewUtil.showToast("图片保存到相册失败");
                break;
        }
    }

    boolean bRelease = false;

    @Override
    protected void onDestroy() {
        bRelease = true;
        super.onDestroy();
    }
}
