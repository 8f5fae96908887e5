/*
 * Lists local videos in a three-column grid and lets the user pick from it, keeping the picked
 * videos in a second, reorderable strip. The flow starts in init, which builds the views and ends
 * in localScanner. The video scan runs on an AsyncTask, after the import permissions are granted
 * either at once or in onRequestPermissionsResult, and it fills the grid when it finishes.
 * Selections arrive through checked, itemclicked, delete and moved, which keep the picked list,
 * the grid's checked flags, the total-duration label and the empty tip in step. With single-pick
 * mode on, picking one video opens the clip page with it right away.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.FileManagerView;
import com.taobao.taopai.business.ut.VideoImportPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.thread.UIPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPickerActivity extends BaseActivity implements VideoPickeredInterface, VideoPickerInterface {

    private static final String TAG = "VideoPickeredActivity";
    private ImageView imgCamera;
    private ImageView imgBack;
    private RelativeLayout mChooseLayout;
    private RecyclerView mGvLocalVideo;
    private RecyclerView mPickedRecycleView;
    private TextView tvTopBar;
    private TextView mPickedTotalTimeTextView;
    private Button mPickedNextStepButton;
    private TextView mPickedEmptyTipTextView;
    private TextView mtvPickerTip;
    private VideoPickeredAdapter mVideoPickeredAdapter;
    private VideoPickerAdapterV2 mAdapter;

    /**
     * The ordered list of picked videos, shared with the strip adapter, so every change here must
     * be followed by the matching notify call.
     */
    private List<VideoInfo> mPickedVideoInfos = new ArrayList<>();
    /**
     * Every scanned video shown in the grid; a picked item's defaultindex is its index in this
     * list.
     */
    private List<VideoInfo> mVideoInfoses;
    private LocalVideoScanner mVideoScanner;
    private int mTotalVideoCount;
    /**
     * Starts at 5, but init lowers it to 1 when single-pick mode is on.
     */
    private int maxPickedVideo = 5;

    private FileManagerView llFileManager;

    public interface OnPermissionResultListener {
        void onPermissionGrant();
        void onPermissionDenied();
    }
    /**
     * Held only between a permission request made by checkSelfPermission and the matching result
     * callback.
     */
    private OnPermissionResultListener mOnPermissionResultListener;

    @Override
    protected void onPause() {
        super.onPause();
        VideoImportPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // Accepts any intent, so the activity never rejects its launch parameters.
        return true;
    }

    @Override
    public void checked(int position, boolean selected) {
        // 如果checkClipSingle为TRUE,直接进入裁剪页
        if (checkClipSingle()) {
            // Single-pick branch: the selected flag is ignored, the list is rebuilt with just this
            // video, and the clip page opens at once.
            mPickedVideoInfos.clear();
            mPickedVideoInfos.add(mVideoInfoses.get(position));
            if (mPickedVideoInfos.size() > 0) {
                TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                openClipLocalActivity(mPickedVideoInfos.get(0));
            }
        } else {
            if (selected) {
                // Rejections return before any state changes, so the grid, the strip and the
                // picked list stay untouched.
                int canCheck = caluteCanCheck(mVideoInfoses.get(position));
                if (canCheck == -2) {
                    Toast toast = Toast.makeText(this, "总时长不能超过180秒", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                //最多可以选择几个
                if (canCheck == -1) {
                    Toast toast = Toast.makeText(this, "最多可选" + maxPickedVideo + "个视频文件", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // defaultindex records the grid position; getPosition and delete later use it to
                // link a picked item back to its grid entry.
                mVideoInfoses.get(position).checked = selected;
                mVideoInfoses.get(position).defaultindex = position;
                mPickedVideoInfos.add(mVideoInfoses.get(position));
                mVideoPickeredAdapter.notifyItemInserted(mPickedVideoInfos.size() - 1);
            } else {
                mVideoInfoses.get(position).checked = selected;
                // The picked item is found by defaultindex rather than by identity, so the strip
                // position can be notified after removal.
                int pickedPosition = getPosition(mVideoInfoses.get(position));
                if (pickedPosition != -1) {
                    mPickedVideoInfos.remove(mVideoInfoses.get(position));
                    notifyItemRemoved(pickedPosition);
                }
            }
            // The grid adapter gets the first picked video's ratio type, or -1 when nothing is
            // picked, and the whole grid is redrawn.
            if (mPickedVideoInfos.size() >= 1) {
                mAdapter.setRatioType(mPickedVideoInfos.get(0).getRatioType());
            } else {
                mAdapter.setRatioType(-1);
            }
            mAdapter.notifyDataSetChanged();
            caluteDration();
            caluteEmptyTipShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoImportPageTracker.TRACKER.onActivityResume(this,this.mTaopaiParams);
    }

    @Override
    public void itemclicked(int position) {
        // Toggles the clicked item: a checked item becomes unchecked and the other way round.
        checked(position, !mAdapter.getVideoInfoByPosition(position).checked);
    }

    //单选模式，选中后直接进入裁剪页
    private boolean checkClipSingle(){
        // Always returns true, so checked takes the single-pick branch, and init hides the choose
        // layout and sets the limit to 1.
        return true;
    }

    //计算视频是否可以添加
    private int caluteCanCheck(VideoInfo videoInfo){
        //计算选择的时间和结束的时间
        long duration = 0L;
        if (mPickedVideoInfos.size() >= maxPickedVideo){
            return -1;
        }

        for (VideoInfo info : mPickedVideoInfos){
            duration += info.getDuration();
        }
        duration = duration + videoInfo.getDuration();
        if (duration >= 180 * 1000){
            return -2;
        }
        return 0;
    }

    /**
     * Returns true only when every permission is granted; the loop stops at the first denied one.
     * Otherwise it stores the listener and returns false. On Android M or later with a target SDK
     * of M or higher, it requests the permissions with request code 0, and the answer arrives in
     * onRequestPermissionsResult. On older setups it calls onPermissionDenied straight away.
     */
    public boolean checkSelfPermission(String[] permissions, OnPermissionResultListener l) {
        // Falls back to 21 when the package lookup fails, which sends the check down the
        // PermissionChecker path.
        int targetSdkVersion = 21;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
        }

        boolean ret = true;

        for (String perm : permissions) {
            boolean result = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && targetSdkVersion >= Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(this, perm) == android.content.pm.PackageManager.PERMISSION_GRANTED;
            } else {
                // PermissionChecker.checkSelfPermission(Context,
                // String)的返回值保持与Context.checkPermission(String, int, int)一致，即
                // PERMISSION_GRANTED和PERMISSION_DENIED
                result = PermissionChecker.checkSelfPermission(this, perm) == PermissionChecker.PERMISSION_GRANTED;
            }
            if (!result) {
                ret = false;
                break;
            }
        }
        if (!ret) {
            mOnPermissionResultListener = l;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && targetSdkVersion >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                // 如果在Android M以下且6.0+定义，则直接触发授权失败的回调（便于在上层统一处理）
                mOnPermissionResultListener.onPermissionDenied();
            }
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the shared permission helper reports success, the scan is started on the main
        // thread. A call from another thread is posted back to the UI thread.
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            if(!isMainThread()){
                UIPoster.post(() -> {
                    scanVideos();
                });
            } else {
                scanVideos();
            }
        }
        if (requestCode == 0 && mOnPermissionResultListener != null) {
            // The field is cleared before the listener runs, so a listener that starts a new
            // request can store a fresh one.
            OnPermissionResultListener listener = mOnPermissionResultListener;
            mOnPermissionResultListener = null;
            // An empty results array counts as a denial.
            if (grantResults.length > 0 && PermissionUtil.verify(grantResults)) {
                listener.onPermissionGrant();
            } else {
                listener.onPermissionDenied();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    public int getLayoutId() {
        // Onion-type launches use their own layout; init also applies a light theme and a toolbar
        // for them.
        if (mTaopaiParams.isOnionBizType()) {
            return R.layout.taopai_activity_onion_video_picker;
        } else {
            return R.layout.taopai_activity_video_picker;
        }
    }

    @Override
    protected void init() {
        boolean fromRecordPage = getIntent().getBooleanExtra("from_record_page", false);
        if (mTaopaiParams.isOnionBizType()) {
            // Set before setContentView, because a theme only affects views inflated after it is
            // applied.
            setTheme(R.style.Theme_AppBase_Light);
        }

        setContentView(getLayoutId());

        imgCamera = (ImageView) findViewById(R.id.img_picker_camera);
        // When opened from the record page, the camera shortcut is hidden.
        if (fromRecordPage) {
            imgCamera.setVisibility(View.GONE);
        }
        imgCamera.setOnClickListener(new CameraClickImpl());
        imgBack = (ImageView) findViewById(R.id.img_picker_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGvLocalVideo = (RecyclerView) findViewById(R.id.gv_taopai_video_picker_videos);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        mGvLocalVideo.setLayoutManager(layoutManager);
        mGvLocalVideo.addItemDecoration(new VideoPickerItemDecoration(this));
        mtvPickerTip = (TextView) findViewById(R.id.tv_taopai_video_picker_video_tip);

        tvTopBar = (TextView) findViewById(R.id.tv_topbar_text);
        tvTopBar.setText(mTaopaiParams.getPickerTopbarTips());

        mPickedRecycleView = (RecyclerView)findViewById(R.id.gv_taopai_picked_video_recycleview);
        mPickedTotalTimeTextView = (TextView)findViewById(R.id.gv_taopai_video_total_time_textview);
        mPickedNextStepButton = (Button)findViewById(R.id.gv_taopai_video_nextstep_textview);
        mPickedEmptyTipTextView = (TextView)findViewById(R.id.gv_taopai_picked_empty_textview);
        mVideoPickeredAdapter = new VideoPickeredAdapter(this,mPickedVideoInfos);
        mPickedRecycleView.addItemDecoration(new VideoPickedItemDeraction(this));
        mPickedRecycleView.setAdapter(mVideoPickeredAdapter);

        // Attaches drag reordering to the picked strip; the callback reports moves to the strip
        // adapter.
        VideoPickedItemTouchHelperCallback itemTouchHelperCallback = new VideoPickedItemTouchHelperCallback(mVideoPickeredAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(mPickedRecycleView);

        mPickedNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while nothing is picked; otherwise it opens the clip page with the
                // whole picked list.
                if (mPickedVideoInfos.size() > 0) {
                    //埋点
                    TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                    openClipLocalActivity(mPickedVideoInfos.get(0));
                }
            }
        });

        mChooseLayout = (RelativeLayout) findViewById(R.id.gv_taopai_video_choose_layout);
        if (checkClipSingle()) {
            mChooseLayout.setVisibility(View.GONE);
            maxPickedVideo = 1;

        }

        if (mTaopaiParams.isOnionBizType()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ViewCompat.setElevation(toolbar, 2);
            ab.setDisplayShowTitleEnabled(false);
            ab.setTitle(getString(R.string.taopai_pissarro_uploade_video));
        }

        customFunction();
    }

    /**
     * Subclasses can override this to replace the default local scan.
     */
    protected void customFunction(){
        localScanner();
    }

    //本地视频扫描
    protected void localScanner(){
        // The scan may start before the list and adapter below exist. That works only because its
        // result is delivered on the main thread after init has returned.
        if (PermissionUtil.checkTaoPaiImportPermissions(this)) {
            scanVideos();
        }

        mVideoInfoses = new ArrayList<>();
        // The grid adapter gets 0 for onion-type launches and 6 otherwise.
        mAdapter = new VideoPickerAdapterV2(this, mVideoInfoses
                ,mTaopaiParams.isOnionBizType() ? 0 : 6);
        mGvLocalVideo.setAdapter(mAdapter);
    }

    private int getPosition(VideoInfo videoInfo){
        long p = videoInfo.defaultindex;
        for (int i = 0;i < mPickedVideoInfos.size();i ++) {
            if (mPickedVideoInfos.get(i).defaultindex == p) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds the items that follow the removed one, because their positions have shifted. When
     * the last item was removed, the position equals the new size and the range update is skipped.
     * For example, removing index 1 of 3 leaves a size of 2 and rebinds one item from index 1.
     */
    private void notifyItemRemoved(int position) {
        mVideoPickeredAdapter.notifyItemRemoved(position);
        // 刷新被移除位置之后的条目
        if (position != mPickedVideoInfos.size()) {
            mVideoPickeredAdapter.notifyItemRangeChanged(position, mPickedVideoInfos.size() - position);
        }
    }

    /**
     * Nothing is scanned when OrangeUtil.isInImportBlackList() returns true, and no progress
     * indicator is shown in that case.
     */
    private void scanVideos() {
        //过滤低端黑名单
        if (OrangeUtil.isInImportBlackList()) {
            return;
        }
        showProgress();
        mVideoScanner = new LocalVideoScanner(VideoPickerActivity.this) {
            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }

            @Override
            protected void onPostExecute(List<VideoInfo> videoInfoses) {
                super.onPostExecute(videoInfoses);
                onVideoScannerFinish(videoInfoses, getTotalVideoCount());
            }
        };
        int videoByteDuration;
        // From the template record page, the params' maximum duration is used as the minimum
        // length; otherwise the import minimum is used. Both values are in seconds and are
        // converted to milliseconds.
        if (getIntent().getBooleanExtra("from_qn_templete_record_page", false)) {
            videoByteDuration = mTaopaiParams.getMaxDurationS();
        }else{
            videoByteDuration = mTaopaiParams.getVideoImportMinDurationS();
        }
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(videoByteDuration));
        // Degrade mode also caps the maximum length, and the tip below uses the degrade pattern,
        // which shows both bounds.
        if (mTaopaiParams.isDegradeTaopai) {
            mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(mTaopaiParams.getMaxDurationS()));
        }
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        String tip = !mTaopaiParams.isDegradeTaopai ? getString(R.string.taopai_video_picker_filter_pattern, videoByteDuration) :
                getString(R.string.taopai_video_picker_filter_pattern_degrade, videoByteDuration,
                        mTaopaiParams.getMaxDurationS());
        mtvPickerTip.setText(tip);
    }

    private void onVideoScannerFinish(List<VideoInfo> videoInfoses, int totalVideoCount) {
        mTotalVideoCount = totalVideoCount;
        // A null or empty result keeps the grid list unchanged and shows the fallback tip in place
        // of the filter hint.
        if (videoInfoses == null || videoInfoses.isEmpty()) {
            // 设置缺省时候的tip
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        } else {
            mVideoInfoses.addAll(videoInfoses);
        }
        mAdapter.notifyDataSetChanged();
        dismissProgress();
        TPUTUtil.VideoSelect.onVideoScannerFinish(this, mTotalVideoCount, mVideoInfoses);
    }

    private void openClipLocalActivity(VideoInfo localVideoInfo) {
        // Everything picked is passed on in the bundle, not just the given item. The list can go
        // in as Serializable because it is an ArrayList.
        LocalVideoScanner.getVideoInfoExtend(localVideoInfo);
        mTaopaiParams.srcScene = "localVideo";
        Bundle _localVideoBundle = new Bundle();
        _localVideoBundle.putSerializable("taopai_clip_local_video_info", (Serializable) mPickedVideoInfos);
        _localVideoBundle.putSerializable("taopai_enter_param", mTaopaiParams);
        _localVideoBundle.putBoolean("from_qn_templete_record_page"
                ,getIntent().getBooleanExtra("from_qn_templete_record_page", false));
        String jumpUrl = PageUrlConstants.VIDEO_CLIP_PAGE_URL;
        // Degrade mode opens the degrade edit page for result code 110; otherwise the flow
        // controller moves on to the clip page.
        if(mTaopaiParams.isDegradeTaopai){
            jumpUrl = PageUrlConstants.DEGRADE_VIDEO_EDIT_URL;
            NavSupport.navigation(this)
                    .forResult(110)
                    .putExtra(_localVideoBundle)
                    .start(jumpUrl);
        }else{
            TPControllerInstance.getInstance(this).nextTo(jumpUrl, _localVideoBundle, "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoScanner != null) {
            // Cancelling an AsyncTask makes it skip onPostExecute, so no grid update reaches a
            // destroyed activity.
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    @Override
    public void delete(int pos) {
        TPUTUtil.VideoImport.onImportDelete(mTaopaiParams);
        // The grid item is found through the picked item's defaultindex before that item is
        // removed from the picked list.
        mVideoInfoses.get(mPickedVideoInfos.get(pos).defaultindex).checked = false;
        mAdapter.notifyDataSetChanged();
        mPickedVideoInfos.remove(pos);
        notifyItemRemoved(pos);
        caluteDration();
        caluteEmptyTipShow();
    }

    @Override
    public void moved(int startPos, int endPos) {
        // Swaps the two entries, then tells the strip adapter the item moved between these
        // positions.
        Collections.swap(mPickedVideoInfos,startPos,endPos);
        mVideoPickeredAdapter.notifyItemMoved(startPos,endPos);
    }

    private void caluteEmptyTipShow(){
        if (mPickedVideoInfos.size() > 0){
            mPickedEmptyTipTextView.setVisibility(View.GONE);
        } else {
            mPickedEmptyTipTextView.setVisibility(View.VISIBLE);
            // With nothing picked, the grid's ratio type is reset to -1, just as checked does.
            mAdapter.setRatioType(-1);

        }
    }

    /**
     * Sums the picked durations in milliseconds and shows them as minutes:seconds. The minutes are
     * padded to width 2 and the seconds are zero-padded. For example, 125000 ms gives minute 2 and
     * second 5, shown as " 2:05".
     */
    private void caluteDration(){
        long duration = 0L;
        for (VideoInfo info : mPickedVideoInfos){
            duration += info.getDuration();
        }
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);	//得到多少分钟
        long second = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minute);//得到多少秒
        mPickedTotalTimeTextView.setText("总时长 "+String.format("%2d",minute)+":"+(second < 10 ? ("0" + second) : second));
    }

    /**
     * Opens the record page for result code 110, passing the launch params and a flag that marks
     * this page as the source.
     */
    private class CameraClickImpl implements View.OnClickListener {

        CameraClickImpl() {

        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            bundle.putBoolean("from_pick_page", true);
            NavSupport.navigation(VideoPickerActivity.this)
                    .forResult(110)
                    .putExtra(bundle)
                    .start(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL);
            TPUTUtil.VideoSelect.onNavToRecord();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Checks for null because finish can run before or without launch params. Onion-type
        // launches close with a fade-in and slide-out-bottom transition.
        if(mTaopaiParams != null && mTaopaiParams.isOnionBizType()){
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
        }

    }

    private boolean isMainThread(){
        // The current thread is the main thread exactly when its looper is the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
