/*
 * Lets the user choose a cover image for the session's video and returns its path to the caller as
 * the "coverPath" result extra. onCreate opens a session and may rebuild its project from the
 * "elements" JSON. prepareCoverImage then fills a strip of thumbnails sampled evenly across the
 * video. The user either taps a frame, which records mSelectTimeMs, or picks a local image through
 * the image selector. On confirm, the code renders that frame at full project width, saves a
 * picked image or its crop, and every path ends in onSaveCoverFinish. In the iHome scene, a
 * VideoView preview replays from the chosen time through mHandler messages.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.VideoCoversAdapter;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.ut.VideoPosterPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.Track;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements Handler.Callback so that mHandler sends its preview seek-and-play messages to
 * handleMessage here.
 */
public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback  {
    private static final String TAG = "VideoCoverActivity";

    /**
     * Message code for the preview loop; arg1 carries the seek position in milliseconds.
     */
    private static final int MSG_SEEK_AND_PLAY_VIDEO = 1;

    /**
     * Delay in milliseconds before the preview seeks back and replays from the same position.
     */
    private static final int DELAY_TIME = 3000;

    // 宫格  最多20个 最少6个
    public final int MAX_COVER_COUNT = 20;

    /**
     * Together with MAX_COVER_COUNT, getCoverCount clamps the number of thumbnails to between 6
     * and 20.
     */
    public final int MIN_COVER_COUNT = 6;

    /**
     * Loader handed to the image selector config; it displays each path through
     * ImageSupport.setImageUrl.
     */
    private static ImageLoader sImageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageSupport.setImageUrl(imageView, path);
        }
    };

    /**
     * Matched in onActivityResult; the selector click handler passes the same value 3 as a
     * literal.
     */
    private static final int ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE = 3;

    private ImageView mImgCurrentCover;

    private ImageView mImgLocalFileCover;

    private View mBtnSelectLocalFileMask;

    private TextView mTvSelectLocalFileCover;

    private RecyclerView mRecyclerViewCovers;

    private TextView mTvScrollToSelectCoverTip;

    /**
     * When visible, this view crops both the rendered video frames and the picked images before
     * they are saved.
     */
    private PissarroCropView mCropView;

    /**
     * Creates the session client and every thumbnailer; the session it creates is closed in
     * onDestroy.
     */
    private SessionBootstrap bootstrap;
    private SessionClient session;

    private VideoCoversAdapter mVideoCoversAdapter;

    /**
     * Time of the tapped thumbnail in milliseconds; it stays -1 until onCoverSelect sets it.
     */
    private long mSelectTimeMs = -1;

    /**
     * Set only on the non-template pick path, for a readable regular file; when it is set,
     * confirming returns this file without cropping.
     */
    private File mLocalCoverFile;

    private LoadingView mLoadingView;

    private TimelineThumbnailer mThumbnailer;

    private VideoView mSelectFrameVideo;
    private Handler mHandler;
    /**
     * Read from the "biz_scene" intent extra and compared with "iHome". This is separate from
     * params.bizScene, which is compared with "template".
     */
    private String mBizScene;
    private TaopaiParams params;
    /**
     * First entry parsed from params.elements; its file URL is the video loaded into the project.
     */
    private Elements element;

    /**
     * A readable file is announced to the media scanner so the system gallery lists it, then
     * returned with RESULT_OK. A null or unreadable file yields RESULT_CANCELED. Both branches
     * finish the activity.
     */
    private void confirmCoverFileAndExit(final File coverFile) {
        if (coverFile != null && coverFile.canRead()) {
            // 通知系统相册刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(coverFile));
            sendBroadcast(intent);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("coverPath", coverFile.getPath());
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    /**
     * Renders one frame at the project's full width instead of the smaller preview size used for
     * the strip, then saves it to the project's cover path.
     */
    private void generateVideoCoverAndExit() {
        final Project project = session.getProject();
        final boolean isIhome = isIhomeScene();
        final File file = ProjectCompat.getVideoCoverPath(this, project, isIhome);
        final TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(session);
        // Start and end are both the selected time with a count of 1, so exactly one frame is
        // produced; for example, 4000 ms becomes 4,000,000 µs.
        thumbnailer.setTimeRange(TimeUnit.MILLISECONDS.toMicros(mSelectTimeMs), TimeUnit.MILLISECONDS.toMicros(mSelectTimeMs), 1);
        thumbnailer.setImageSize(project.getWidth());
        thumbnailer.setOnProgressCallback((junkThumbnailer, offset, generatedBitmap) -> {
            Bitmap bitmapToSave = generatedBitmap;
            if (mCropView.getVisibility() == View.VISIBLE) {
                // Crop the full-size frame with the current crop window, scaled from the preview size
                mCropView.getCropImageView().setImageBitmap(generatedBitmap);
                int imageViewWidth = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
                // Ratio from preview size to full size, which scales the crop window. For example,
                // a 720 px project with a 360 px preview dimension gives a scale of 2.0.
                float scale = project.getWidth() * 1.0f / imageViewWidth;
                bitmapToSave = mCropView.getFixedCroppedBitmap(scale);
            }

            // Both success and failure go through onSaveCoverFinish, so the loading view is always
            // dismissed and the activity always finishes.
            if (BitmapLoadUtils.saveBitmapToFile(bitmapToSave, file, isIhome)) {
                onSaveCoverFinish(file, null);
            } else {
                onSaveCoverFinish(null, new RuntimeException("generate cover fail"));
            }
        });
        thumbnailer.start();
    }

    /**
     * Gives one thumbnail per whole second of video, clamped to the range [6, 20]. For example,
     * 4500 ms gives 4 and returns 6, 12,900 ms returns 12, and 95,000 ms returns 20.
     */
    private int getCoverCount() {
        int durationSec = ProjectCompat.getDurationMillis(session.getProject()) / 1000;
        if (durationSec > MAX_COVER_COUNT) {
            return MAX_COVER_COUNT;
        } else if (durationSec < MIN_COVER_COUNT) {
            return MIN_COVER_COUNT;
        } else {
            return durationSec;
        }
    }

    /**
     * A file picked without cropping is returned as is; otherwise the crop view's current bitmap,
     * filled on the template path, is saved.
     */
    private void handleLocalFileAndExit() {
        TPUTUtil.VideoCover.onConfirmLocalCover();
        if (mLocalCoverFile != null) {
            onSaveCoverFinish(mLocalCoverFile, null);
        } else {
            saveBitmapToFileAndExit();
        }
    }

    /**
     * The constant comes first in the comparison, so a missing "biz_scene" extra (null) simply
     * gives false.
     */
    private boolean isIhomeScene(){
        return "iHome".equals(mBizScene);
    }

    /**
     * Template path only. Decodes just the first path, sized to the crop view's current width and
     * height. On success it shows the image in the local tile and the crop view, resets the crop
     * and marks the tile selected. A null bitmap or an error leaves the tile unselected.
     */
    private void loadSelectImage(List<String> imagePaths) {
        int width = mCropView.getWidth();
        int height = mCropView.getHeight();
        ImageOptions imageOptions = new ImageOptions.Builder().override(width, height).build();
        ImageSupport.getImageBitmap(imagePaths.get(0), imageOptions).subscribe(new SingleObserver<BitmapDrawable>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BitmapDrawable bitmapDrawable) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    mImgLocalFileCover.setImageBitmap(bitmap);
                    mCropView.getCropImageView().setImageBitmap(bitmap);
                    reset();
                    setLoadSuccessState();
                } else {
                    setLoadFailState();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.toastShow(ShareVideoCoverActivity.this, R.string.taopai_share_cover_load_image_fail);
                setLoadFailState();
            }
        });
    }

    /**
     * The tile's selected state is what onConfirmClick reads to choose the save path. Selecting it
     * also clears the grid selection through selectCover(-1); deselecting leaves the grid
     * untouched.
     */
    private void localFileCover2selectStatus(boolean selected) {
        if (selected) {
            mImgLocalFileCover.setSelected(true);
            mBtnSelectLocalFileMask.setSelected(true);
            mTvSelectLocalFileCover.setVisibility(View.GONE);
            if (mVideoCoversAdapter != null)
                mVideoCoversAdapter.selectCover(-1);
        } else {
            mImgLocalFileCover.setSelected(false);
            mBtnSelectLocalFileMask.setSelected(false);
            mTvSelectLocalFileCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading view is created on first use and reused. It stays shown until onSaveCoverFinish
     * dismisses it.
     */
    private void onConfirmClick(View v) {
        TPUTUtil.VideoCover.onConfirmCover(mSelectTimeMs);
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(ShareVideoCoverActivity.this);
        }
        mLoadingView.show();
        if (mImgLocalFileCover.isSelected()) {
            handleLocalFileAndExit();
        } else {
            generateVideoCoverAndExit();
        }
    }

    /**
     * A failure is logged, the loading view is hidden and the activity ends with RESULT_CANCELED.
     */
    private void onSaveCoverFinish(File coverFile, Throwable failure) {
        if (null != mLoadingView) {
            mLoadingView.dismiss();
            mLoadingView.hide();
        }
        // A failure takes precedence: any coverFile passed with it is ignored and the caller gets
        // RESULT_CANCELED.
        if (failure != null) {
            Log.e(TAG, "failed to create video cover", failure);
            confirmCoverFileAndExit(null);
            return;
        }
        confirmCoverFileAndExit(coverFile);
    }

    /**
     * offset indexes the time list built in prepareCoverImage, which lines up with adapter
     * positions. Null bitmaps and out-of-range offsets are dropped, and only the one changed item
     * is redrawn.
     */
    private void onThumbnailerProgress(@NonNull TimelineThumbnailer app, int offset, @Nullable Bitmap bitmap) {
        if (null == bitmap || offset < 0 || offset >= mVideoCoversAdapter.getItemCount()) {
            return;
        }
        mVideoCoversAdapter.setBitmap(offset, bitmap);
        mVideoCoversAdapter.notifyItemChanged(offset);
    }

    /**
     * Samples start at 0 with an even integer interval, so the last sample falls before the end.
     * For example, 10,000 ms gives 10 covers at 0, 1000, … 9000 ms, and 4500 ms gives 6 covers 750
     * ms apart. The first entry is built with true, the others with false.
     */
    private void prepareCoverImage() {
        final int durationMs = ProjectCompat.getDurationMillis(session.getProject());
        final int maxIdx = getCoverCount();
        final int intervalMs = durationMs / maxIdx;
        final List<VideoCoversAdapter.CoverData> covers = new ArrayList<>();
        final long[] timeUsList = new long[maxIdx];
        for (int x = 0; x < maxIdx; x++) {
            long timeMs = intervalMs * x;
            if (x == 0) {
                covers.add(new VideoCoversAdapter.CoverData(timeMs, true));
            } else {
                covers.add(new VideoCoversAdapter.CoverData(timeMs, false));
            }
            timeUsList[x] = TimeUnit.MILLISECONDS.toMicros(timeMs);
        }

        // Each call builds a new thumbnailer and replaces the field; the preview size keeps the
        // strip bitmaps small.
        mThumbnailer = bootstrap.createTimelineThumbnailer(session);
        mThumbnailer.setOnProgressCallback(this::onThumbnailerProgress);
        mThumbnailer.setTimeList(timeUsList);
        // Cover image will be shown via CropImageView, give it a reasonable texture size
        int size = getResources().getDimensionPixelSize(R.dimen.taopai_poster_image_size);
        mThumbnailer.setImageSize(size);

        // onCreate has already created the adapter with a null list, so on that path the new list
        // goes through setCoverDataList.
        if (mVideoCoversAdapter == null) {
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, covers);
        } else {
            mVideoCoversAdapter.setCoverDataList(covers);
        }

        // Generation starts before the selection listener is attached; progress callbacks only
        // fill bitmaps, so the order does not affect them.
        mThumbnailer.start();

        // The iHome scene moves the preview video to the chosen time. Other scenes show the
        // thumbnail and load it into the crop view. The local tile is always deselected so that
        // confirm renders the video frame.
        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap bitmap, long seekTimeMs) {
                mSelectTimeMs = seekTimeMs;
                if(isIhomeScene()){
                    //视频预览
                    Message message = Message.obtain();
                    message.what = MSG_SEEK_AND_PLAY_VIDEO;
                    message.arg1 = (int) mSelectTimeMs;
                    mHandler.sendMessage(message);
               }else{
                    VideoPosterPageTracker.TRACKER.onTimeline(params);
                    mImgCurrentCover.setImageBitmap(bitmap);
                    if (mCropView.getVisibility() == View.VISIBLE) {
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                    }
                }
                localFileCover2selectStatus(false);
            }
        });
        mVideoCoversAdapter.notifyDataSetChanged();
    }

    /**
     * The crop is reset first and the square ratio is applied afterwards, so the 1:1 target holds
     * after every new image when defaultAspectRatio is 2.
     */
    private void reset() {
        mCropView.reset();
        if(params.defaultAspectRatio == 2){
            mCropView.getCropImageView().setTargetAspectRatio(1); //正方形
        }
    }


    /**
     * The cropped bitmap is taken on the UI thread and written on AsyncTask's executor. UIPoster
     * brings the result back so onSaveCoverFinish touches views on the main thread.
     */
    private void saveBitmapToFileAndExit() {
        final Project project = session.getProject();
        final boolean isIhome = isIhomeScene();
        final File file = ProjectCompat.getVideoCoverPath(this, project, isIhome);
        final Bitmap bitmap = mCropView.getCroppedBitmap();
        AsyncTask.execute(() -> {
            if (BitmapLoadUtils.saveBitmapToFile(bitmap, file, isIhome)) {
                UIPoster.post(() -> onSaveCoverFinish(file, null));
            } else {
                UIPoster.post(() -> onSaveCoverFinish(null, new RuntimeException("save bitmap fail")));
            }
        });
    }

    /**
     * Differs from setLoadSuccessState only in leaving the local tile unselected; both switch the
     * label to the re-select text.
     */
    private void setLoadFailState() {
        mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
        localFileCover2selectStatus(false);
    }

    private void setLoadSuccessState() {
        mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
        localFileCover2selectStatus(true);
    }

    /**
     * Pauses the preview, seeks to arg1 ms and plays. Pending messages are removed so that only
     * one replay stays queued. The message is copied because the dispatched one is recycled once
     * this method returns. The copy replays from the same time every 3 s until a new selection
     * replaces it or onDestroy clears the queue.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_SEEK_AND_PLAY_VIDEO:
                if (mSelectFrameVideo != null) {
                    mSelectFrameVideo.pause();
                    mSelectFrameVideo.seekTo(msg.arg1);
                    mSelectFrameVideo.start();
                    mHandler.removeMessages(MSG_SEEK_AND_PLAY_VIDEO);
                    Message delayMsg = Message.obtain(msg);
                    mHandler.sendMessageDelayed(delayMsg, DELAY_TIME);
                }

                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Opens the single-image selector with request code 3. The template scene also calls
     * closeCrop. When the project reports an aspect pair, a crop with that ratio is requested.
     */
    private class SelectLocalFileCoverOnClickImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TPUTUtil.VideoCover.onUploadCover();
            mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
            ImageConfig.Builder builder = new ImageConfig.Builder(sImageLoader);
            if(!TextUtils.isEmpty(params.bizScene) && params.bizScene.equals("template")){
                builder.singleSelect().closeCrop().requestCode(3);
            }else{
                builder.singleSelect()
                        .requestCode(3);
            }
            Pair<Integer, Integer> videoAspect = ProjectCompat.getVideoAspect(session.getProject());
            if (videoAspect != null) {
                builder.crop(videoAspect.first, videoAspect.second, -1, -1);
            }
            ImageSelector.open(ShareVideoCoverActivity.this, builder.build());
        }
    }

    /**
     * Handles only the selector's request, with RESULT_OK and non-null data, reading the
     * "select_result" list. The template scene loads the image into the crop view; other scenes
     * keep the first path as a file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTION_REQUEST_CODE_COVER_SELECT_LOCAL_FILE && resultCode == RESULT_OK && null != data) {
            List<String> images = data.getStringArrayListExtra("select_result");
            if(!TextUtils.isEmpty(params.bizScene) && params.bizScene.equals("template")){
                if(null != images && images.size() > 0 && !TextUtils.isEmpty(images.get(0))){
                    loadSelectImage(images);
                }
            }else{
                File file = new File(images.get(0));
                if (file.isFile() && file.canRead()) {
                    mLocalCoverFile = file;
                    ImageSupport.setImagePath(mImgLocalFileCover, mLocalCoverFile);
                    ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);
                    mTvSelectLocalFileCover.setText(R.string.taopai_share_cover_re_select_video_cover);
                    localFileCover2selectStatus(true);
                }
            }

        }
    }

    /**
     * The session must exist before the elements block edits its project, and before
     * prepareCoverImage reads the project duration.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.bootstrap = Sessions.bootstrap(this, savedInstanceState);
        this.session = bootstrap.createSessionClient();
        this.session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        this.params = TaopaiParams.from(getIntent().getData());
        if(!TextUtils.isEmpty(params.bizScene)){
            if(params.bizScene.equals("template")){
                setContentView(R.layout.taopai_activity_share_video_cover_template);
            }else{
                setContentView(R.layout.taopai_activity_share_video_cover);
            }
        }else{
            setContentView(R.layout.taopai_activity_share_video_cover);
        }


        initToolbar(R.id.toolbar_taopai_share, R.id.toolbar_taopai_share_title);
        mImgCurrentCover = findViewById(R.id.img_taopai_share_current_cover);
        mCropView = findViewById(R.id.img_taopai_share_current_crop_image);
        mCropView.getOverlayView().setFreestyleCropMode(0);
        mCropView.getCropImageView().setImageToWrapCropBounds(true);
        // Returns false, so the crop view still receives every gesture; the listener only records
        // the interaction.
        mCropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoPosterPageTracker.TRACKER.onOperation(params);
                return false;
            }
        });

        // Replaces the project's video tracks with a single track from the first element's URL. It
        // sets the project size and ratio from that video, and the document duration becomes the
        // track's out point.
        if(!TextUtils.isEmpty(params.elements)){
            List<Elements> elements = JSON.parseArray(params.elements, Elements.class);
            element = elements.get(0);
            VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(element.getFileUrl());
            if(videoInfo != null) {
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(project, videoInfo.getRatioType());
                final Track videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0.0f);
                project.getDocument().setDuration(videoTrack.getOutPoint());
                if(params.defaultAspectRatio == 2){
                    mCropView.getCropImageView().setTargetAspectRatio(1); //正方形
                }

            }
        }


        int screenWidth = TPViewUtil.getScreenWidth(this);
        // Makes the current cover a square as wide as the screen, but only when it sits in a
        // LinearLayout.
        if (mImgCurrentCover.getParent() instanceof LinearLayout) {
            mImgCurrentCover.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        }
        mSelectFrameVideo = findViewById(R.id.video_taopai_share_current_select_cover_frame);
        mHandler = new Handler(this);
        // Must be assigned before the isIhomeScene check below.
        mBizScene = getIntent().getStringExtra("biz_scene");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the video preview instead of the still cover and starts the loop; sendEmptyMessage
        // leaves arg1 at 0, so playback starts from the beginning.
        if(isIhomeScene()) {
            mImgCurrentCover.setVisibility(View.GONE);
            mSelectFrameVideo.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MSG_SEEK_AND_PLAY_VIDEO);
        }

        mRecyclerViewCovers = findViewById(R.id.rv_taopai_share_cover_covers);
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Created empty; prepareCoverImage supplies the cover list later.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                TPUTUtil.VideoShare.onChooseCover();
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);
        mImgLocalFileCover = findViewById(R.id.imgbtn_taopai_share_select_local_photo_file);
        findViewById(R.id.fl_taopai_share_select_local_cover_img).setOnClickListener(new SelectLocalFileCoverOnClickImpl());
        mTvSelectLocalFileCover = findViewById(R.id.tv_taopai_share_select_local_photo_file_title);
        mBtnSelectLocalFileMask = findViewById(R.id.fl_taopai_share_select_local_photo_file_mask);
        mTvScrollToSelectCoverTip = findViewById(R.id.tv_taopai_share_scroll_to_select_cover_tip);
        findViewById(R.id.btn_taopai_share_confirm_cover).setOnClickListener(this::onConfirmClick);
        // Runs last because it needs the adapter, the recycler view and the session project that
        // were set up above.
        prepareCoverImage();
    }

    @Override
    protected void onDestroy() {
        // Clears the queued preview replays before the session closes, so handleMessage no longer
        // runs for this activity.
        mHandler.removeCallbacksAndMessages(null);
        session.close();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPosterPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPosterPageTracker.TRACKER.onActivityResume(this, null);
    }
}
