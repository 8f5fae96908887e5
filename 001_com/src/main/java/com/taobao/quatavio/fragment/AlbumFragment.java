/*
 * Shows the local photo and video albums as ViewPager pages under a two-title tab strip, and
 * builds those pages only once storage read and write permissions are granted. The host activity's
 * media type string decides which pages exist, with photo first and then video. Picked photos are
 * kept in selectedImages, keyed by grid position, and pushed to the host's bottom sheet after
 * every change. A video click opens the host's video editor only when no photo is picked. The host
 * must be a ContentCreationMainActivity, because it is cast to that type in several places.
 */
package com.taobao.quatavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.MediaPickClient;
import com.taobao.android.mediapick.datasource.AllMediaDataSource;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.quatavio.ContentCreationMainActivity;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.AlbumViewPagerAdapter;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.view.MJImageCellView;
import com.taobao.quatavio.view.MJVideoCellView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 相册
 */
public class AlbumFragment extends Fragment implements ViewPager.OnPageChangeListener{
    private View rootView;
    /**
     * Read from the host in onCreateView and matched by substring, so "video|photo" yields both
     * pages and "photo" alone yields only the image page.
     */
    private String currentMediaType;
    private Activity activity;
    private IMediaPickClient imageMediaPickClient;
    private IMediaPickClient videoMediaPickClient;
    /**
     * Set on the first real build so that repeated initPagerView calls, such as after a later
     * permission grant, do nothing.
     */
    private boolean hasInit;
    private MagicIndicator magicIndicator;
    /**
     * Picked photos keyed by their grid position, kept in pick order; a non-empty map blocks video
     * clicks and triggers the mixed-selection toast.
     */
    private final LinkedHashMap<Integer, Media> selectedImages = new LinkedHashMap<>();

    private void initView() {
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null){
                    activity.finish();
                }
            }
        });
        // Tab titles are photo and video, in the same order as the pages added in initPagerView.
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        final String[] titles = {"照片", "视频"};
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float dimension = context.getResources().getDimension(R.dimen.album_fragment_navigator_height);
                indicator.setLineHeight(dimension);
                // Mode 0 with a line height equal to the navigator height and a radius of half
                // that height draws a pill filling the whole tab height, in white at alpha 178 of
                // 255.
                indicator.setMode(0);
                indicator.setRoundRadius(dimension / 2);
                indicator.setColors(Color.argb(178, 255, 255, 255));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setPadding(UIUtils.dip2px(activity,20),0,UIUtils.dip2px(activity,20),0);
                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setTextColor(Color.WHITE);
                clipPagerTitleView.setClipColor(Color.parseColor("#666666"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // Tapping a title scrolls the pager to that index, and
                            // ViewPagerHelper.bind below keeps the strip in step when the user
                            // swipes instead.
                            viewPager.setCurrentItem(index,true);
                        }
                    }
                });
                return clipPagerTitleView;
            }
        });
        // Marks the second title (video) as selected, matching initPagerView, which opens on the
        // video page when both pages exist.
        magicIndicator.onPageSelected(1);
        magicIndicator.setNavigator(commonNavigator);
        // Unless both types are offered (compared case-insensitively), the strip is hidden but
        // still takes up its layout space, because INVISIBLE is used rather than GONE.
        if (!"video|photo".equalsIgnoreCase(currentMediaType)) {
            magicIndicator.setVisibility(View.INVISIBLE);
        }
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 设置相册 列数 样式等参数
     */
    private void setMediaPickClientMode(IMediaPickClient mediaPickClient, int dataSourceType) {
        IMediaPickClient.UISytle uiStyle = new IMediaPickClient.UISytle();
        uiStyle.columnCount = 3;
        uiStyle.gapWidth = 4;
        uiStyle.gapColor = Color.BLACK;
        // Type 2 is the video source and allows one pick. Every other type allows multiple picks
        // capped by the host's maximum image count, which requires the host to be a
        // ContentCreationMainActivity. Both cell views are registered whatever the type.
        if (dataSourceType == 2) {
            mediaPickClient.setPickMode(IMediaPickClient.PickMode.SINGLE);
        } else {
            mediaPickClient.setPickMode(IMediaPickClient.PickMode.MUTIP);
            mediaPickClient.setMaxPickCount(((ContentCreationMainActivity) activity).getSupportSelectMaxImageCount());
        }
        mediaPickClient.setUIStyle(uiStyle);
        mediaPickClient.setDataSource(new AllMediaDataSource(dataSourceType));
        mediaPickClient.registerCell(MJImageCellView.class);
        mediaPickClient.registerCell(MJVideoCellView.class);
    }

    private void updateAlbumSelectResultBottomSheet() {
        // A null activity passes the cast and is skipped below; a host of another type would throw
        // here.
        ContentCreationMainActivity contentCreationMainActivity = (ContentCreationMainActivity) activity;
        if (contentCreationMainActivity != null) {
            contentCreationMainActivity.updateAlbumSelectResultBottomSheet(selectedImages);
        }
    }

    /**
     * 延迟初始化相册渲染
     */
    public void initPagerView() {
        // Returns early until onCreateView has inflated the root view; hasInit is set before any
        // page is built, so the method runs at most once per fragment instance.
        if (hasInit || rootView == null) {
            return;
        }
        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.viewpager);
        hasInit = true;
        ArrayList<View> views = new ArrayList<>();
        //图片
        if (currentMediaType.contains("photo")) {
            imageMediaPickClient = MediaPickClient.create(activity);
            View view = imageMediaPickClient.getView();
            setMediaPickClientMode(imageMediaPickClient, 1);
            imageMediaPickClient.setListener(new IMediaPickClient.EventListener() {
                @Override
                public void onMediaClicked(Media media, int position) {
                    // A photo click only shows a toast with the media id; picking is reported
                    // separately through onMediaPicked.
                    Toast.makeText(activity, String.format("媒体%d点击!", media.id), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onMediaPicked(Media media, int position) {
                    // Keys are grid positions, so picking the same position again replaces its
                    // entry; the bottom sheet is refreshed with the whole map after each change.
                    selectedImages.put(position, media);
                    updateAlbumSelectResultBottomSheet();
                }

                @Override
                public void onMediaUnPicked(Media media, int position) {
                    selectedImages.remove(position);
                    updateAlbumSelectResultBottomSheet();
                }
            });
            views.add(view);
        }
        //视频
        if (currentMediaType.contains("video")) {
            videoMediaPickClient = MediaPickClient.create(activity);
            View view = videoMediaPickClient.getView();
            setMediaPickClientMode(videoMediaPickClient, 2);
            videoMediaPickClient.setListener(new IMediaPickClient.EventListener() {
                @Override
                public void onMediaClicked(Media media, int position) {
                    ContentCreationMainActivity contentCreationMainActivity = (ContentCreationMainActivity) activity;
                    // Videos can't be opened while any photo is picked.
                    if (selectedImages.size() > 0) {
                        return;
                    }
                    if (contentCreationMainActivity != null) {
                        // The minimum defaults to 5 seconds and is replaced by the host's
                        // minDuration only when that value is positive. Duration is compared in
                        // milliseconds, so with 5 seconds a video must be longer than 5000 ms; one
                        // of exactly 5000 ms is rejected.
                        int videoMinDuration = 5;
                        if (contentCreationMainActivity.getCurParams() != null &&
                                contentCreationMainActivity.getCurParams().minDuration > 0) {
                            videoMinDuration = contentCreationMainActivity.getCurParams().minDuration;
                        }
                        if (((VideoMedia) media).duration <= (videoMinDuration * 1000L)) {
                            ViewUtil.showToast("视频时长不能少于" + videoMinDuration + "秒");
                            return;
                        }
                        String path = ((LocalMedia) media).path;
                        // The file may have been removed since the album was indexed, so it is
                        // checked before the editor is opened with its path and its id as text.
                        if (!new File(path).exists()) {
                            ViewUtil.showToast("视频已不存在");
                            return;
                        }
                        contentCreationMainActivity.enterVideoEditor(path, "" + media.id);
                    }
                }

                // Pick callbacks are left empty because video uses single-pick mode and acts on
                // click instead.
                @Override
                public void onMediaPicked(Media media, int position) {

                }

                @Override
                public void onMediaUnPicked(Media media, int position) {

                }
            });
            views.add(view);
        }

        pager.setAdapter(new AlbumViewPagerAdapter(views));
        // Position 0 is selected first; only when both pages exist does the pager move to 1, the
        // video page. With a single page it stays at 0.
        pager.setCurrentItem(0);
        //初始打开时显示视频
        if (views.size() > 1) {
            pager.setCurrentItem(1);
        }
        // A limit of 2 keeps both album pages in memory, so switching tabs does not rebuild a
        // grid.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // A local variable of the host type shadows the field, which keeps the plain Activity
        // reference.
        ContentCreationMainActivity activity = (ContentCreationMainActivity) this.activity;
        if (activity != null) {
            currentMediaType = activity.getCurrentMediaType();
        }
        rootView = inflater.inflate(R.layout.fragment_content_creation_album, container, false);
        initView();
        //存储读写权限都已授予时才初始化相册
        if (ContextCompat.checkSelfPermission(activity,
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){
            if (ContextCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){
                initPagerView();
           }
        }
        return rootView;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the video page when both pages exist; the toast warns that photos and
        // videos can't be picked together.
        if (position == 1&&selectedImages.size()>0) {
            ViewUtil.showToast("单次不可同时选择图片和视频哦");
        }
    }

    /**
     * Reloads a client's source only when it exists and currently holds no items, reusing the same
     * type codes as setMediaPickClientMode: 1 for images and 2 for video.
     */
    public void updateDataSource() {
        if (imageMediaPickClient != null && imageMediaPickClient.getDataSource() != null
                && imageMediaPickClient.getDataSource().getData().size() == 0) {
            imageMediaPickClient.setDataSource(new AllMediaDataSource(1));
        }
        if (videoMediaPickClient != null && videoMediaPickClient.getDataSource() != null
                && videoMediaPickClient.getDataSource().getData().size() == 0) {
            videoMediaPickClient.setDataSource(new AllMediaDataSource(2));
        }
    }

    public void updateImagePickStateChange(String[] newIds) {
        // Wraps the ids in underscores so each id is matched whole: for ids {"3","17"} the string
        // is "_3_17_", and "_1_" is not found in it. An empty array gives "__", so every picked
        // photo is unpicked.
        String newIdsStr = "_" + TextUtils.join("_", newIds) + "_";
        LinkedHashMap<Integer, Media> removeMap = new LinkedHashMap<Integer, Media>();
        // Entries to drop are gathered before any unPickMedia call, so selectedImages is not
        // walked while pictures are being unpicked.
        Iterator<Map.Entry<Integer, Media>> iterator = selectedImages.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Media> entry = iterator.next();
            Media media = entry.getValue();
            if (!newIdsStr.contains("_" + media.id + "_")) {
                removeMap.put(entry.getKey(), media);
            }
        }
        for (Map.Entry<Integer, Media> entry : removeMap.entrySet()) {
            Media media = entry.getValue();
            if (!newIdsStr.contains("_" + media.id + "_")) {
                // selectedImages is only filled by the image client's listener, so the image
                // client exists whenever an entry reaches this point.
                imageMediaPickClient.unPickMedia(media, entry.getKey());
            }
        }
    }

}
