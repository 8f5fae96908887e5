/*
 * Drives an auto-scrolling banner ViewPager of ad images, each opening its own URL when tapped.
 * With the one-argument constructor, a background thread polls ArActivityManager once a second
 * until ads exist and hands them to a main-thread Handler, which calls init; the two-argument
 * constructor calls init directly. init attaches the adapter and starts a second thread that asks
 * the Handler every two seconds to move to the next page. destroy clears both loop flags, so each
 * thread stops after its current sleep.
 */
package com.taobao.quatavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.RealHuoYanActivity;
import com.taobao.quatavio.model.ArActivityManager;
import com.taobao.quatavio.model.ArActivityManager.AdsData;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.photo.PhotoView;
import com.taobao.quatavio.photo.PhotoViewAttacher;
import com.taobao.quatavio.ui.view.MutleTouchViewPager;
import com.taobao.quatavio.utils.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScanAdsview  implements Runnable {
    private Activity activity;

    /**
     * Message codes; the handler treats any code other than SET_ADS_SCROLL as new ad data.
     */
    private final int SET_ADS_SCROLL = 0;
    private final int SET_ADS_DATA = 1;

    private List<AdsData>photoUrlList;
    private MutleTouchViewPager adsViewpager;
    /**
     * Written by the scroll thread, read when init sets the starting page and when a tap logs the
     * page.
     */
    private int    currentIndex;

    private volatile boolean isRun = true;
    private volatile boolean isFindData = true;

    public ScanAdsview(Activity context) {
        activity = context;
        new Thread(new InitAdsDataTask()).start();
    }

    public ScanAdsview(Activity context,List<AdsData>adsDatas) {
        activity = context;
        init(adsDatas);
    }


    private AdsPagerAdapter adsViewAdapter = new AdsPagerAdapter();
    /**
     * Bound to the main looper so pager changes requested from the background threads run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == SET_ADS_SCROLL) {
                int index = msg.arg1;
                adsViewpager.setCurrentItem(index);
            } else {
                List<AdsData> datas = (List<AdsData>) msg.obj;
                init(datas);
            }
        }
    };

    /**
     * Must run on the main thread because it touches views, and the activity layout must contain
     * adsViewpager; each call starts one more scroll thread.
     */
    public void init(List<AdsData>adsDatas) {
        photoUrlList = adsDatas;
        adsViewpager = (MutleTouchViewPager) activity. findViewById(R.id.adsViewpager);
        adsViewpager.setAdapter(adsViewAdapter);
        // currentIndex is 0 on first use, so the pager starts on the first ad.
        adsViewpager.setCurrentItem(currentIndex);
        new Thread(this).start();
    }
    @Override
    public void run() {
        // Advance the banner every two seconds, wrapping to the first page
        while(isRun) {
            Message message = Message.obtain();

            // The next index follows the pager's current item, so a page the user swiped to
            // counts; with 3 ads, item 2 gives 3, which wraps to 0, and with no ads the index
            // stays 0.
            currentIndex = adsViewpager.getCurrentItem()+1;
            if(currentIndex >= photoUrlList.size()) {
                currentIndex = 0;
            }
            message.what = SET_ADS_SCROLL;
            message.arg1 = currentIndex;
            handler.sendMessage(message);
            try {
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void destroy() {
        isRun = false;
        isFindData = false;
    }

    class InitAdsDataTask implements Runnable {

        @Override
        public void run() {
            // Poll once a second until the ad data is available
            while(isFindData) {

                List<AdsData> adsDataList = ArActivityManager.getAdsDataList();
                // getAdsDataList must return a non-null list; while it is empty the loop keeps
                // polling.
                if(adsDataList.size() >0 ) {
                    // Clearing the flag ends the loop after this sleep, so the data is sent to the
                    // handler once.
                    isFindData = false;
                    Message msg = Message.obtain();
                    msg.what = SET_ADS_DATA;
                    msg.obj  = adsDataList;
                    handler.sendMessage(msg);
                }
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    class AdsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports no pages until data has arrived through init.
            return photoUrlList == null ? 0 : photoUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Inflates one page per ad, loads its bannerPic into a zoomable PhotoView and binds a tap
         * to its bannerUrl; the returned view is also the key isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            AdsData adsData = photoUrlList.get(position);
            View view = activity.getLayoutInflater().inflate(R.layout.scan_ads_item_view, null);


            String imageUrl = adsData.bannerPic;
            String bannerUrl = adsData.bannerUrl;

            PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_photo);
            imageView.succListener(new PhenixLIstener(imageView));
            imageView.needHolder();
            imageView.setZoomable(true);
            imageView.setImageUrl(imageUrl);

            imageView.setOnViewTapListener(new TapClickListener(bannerUrl));
            container.addView(view);
            return view;
        }



        class TapClickListener implements PhotoViewAttacher.OnViewTapListener {
            private String bannerUrl;

             TapClickListener(String bannerUrl) {
                this.bannerUrl = bannerUrl ;
            }

            @Override
            public void onViewTap(View view, float x, float y) {
                LogUtil.logI("page index", "current page index: "+currentIndex);
                    // Once the AR model has loaded, a tap opens RealHuoYanActivity with the
                    // incoming extras, navigates to the banner URL and finishes this activity;
                    // otherwise it only navigates and this screen stays open.
                    if(NormalArRender.isIsLoadAndy()) {
                        Intent intent = new Intent(activity, RealHuoYanActivity.class);
                        Intent fromIntent = activity.getIntent();

                        if(fromIntent.getExtras() != null ) {
                            intent.putExtras(fromIntent.getExtras());
                        }
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                        NavUtil.startWithUrl(activity, bannerUrl);
                        activity.finish();


                    } else {
                        NavUtil.startWithUrl(activity, bannerUrl);
                    }
            }


        }


        class PhenixLIstener implements IPhenixListener {
            private PhotoView imageView;

            private PhenixLIstener(PhotoView imageView) {
                this.imageView = imageView;
            }

            /**
             * On each image event it sets a long-click listener that returns false, so long
             * presses are not consumed by the image.
             */
            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        return false;
                    }
                });
                return false;
            }
        }
    }
}
