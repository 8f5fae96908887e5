/*
 * Shows the device's videos in a grid grouped by album and uploads the one the user picks: first a
 * frame captured from it as a cover image, then the video itself. init wires the views and intent
 * options, and loadData asks for storage permission before the media model loads albums. The model
 * calls back into onLoadData and onLoadNormalBucketMore, which keep only videos whose duration is
 * inside a configured range. The finish button starts the chain sendBtnClick, fileUpLoadImage,
 * then fileUpLoadVideo, and a successful video upload posts a JSON H5MsgEvent on EventBus and
 * closes the screen. The selection list is shared with the grid adapter, and each change is
 * redrawn through OnCheckChanged.
 */
package com.taobao.quatavio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ali.user.mobile.utils.FileUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SizeFormatUtil;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.ui.biz.mediapick.model.MediaPickModel;
import com.taobao.message.ui.biz.mediapick.view.AlbumAdapter;
import com.taobao.message.ui.biz.mediapick.view.EndLessOnScrollListener;
import com.taobao.message.ui.biz.mediapick.view.GalleryAdapter;
import com.taobao.message.ui.biz.mediapick.view.OnCheckChangedListener;
import com.taobao.message.ui.biz.mediapick.view.YWPopupWindow;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.quanoto.android.runtimepermission.PermissionUtil;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.util.ShareBitmapUtil;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.uikit.extend.component.TBCircularProgress;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 视频上传
 * android.permission.WRITE_EXTERNAL_STORAGE
 */
public class UploadVideoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnCheckChangedListener, IMediaPickModel.OnLoadDataLisenter {
    public static final String TAG = "UploadVideoActivity";


    /**
     * Items of the album currently shown in the grid; onLoadNormalBucketMore replaces the whole
     * list on each load rather than appending.
     */
    private List<ImageItem> mImageItemList = new ArrayList<ImageItem>();
    /**
     * Filtered album list shown in the popup; onLoadData rebuilds it from each model callback.
     */
    private List<ImageBucket> mBucketList = new ArrayList<ImageBucket>();
    /**
     * Selection list passed to GalleryAdapter in initGridGallery; the button and size labels
     * re-read it after each OnCheckChanged callback.
     */
    private ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();
    private ListView albumListView;
    private GridView gridGallery;

    private YWPopupWindow ywPopupWindow;

    private TextView backBtn;
    private TextView finishBtn;
    private TextView editBtn;

    private TextView mPreviewBtn;
    private TextView picDirView;
    private TextView mSelectedCount;
    private TextView mSendOriginal;
    private ImageView mSendOriginalCheck;
    private RelativeLayout mLeftButton;
    private IMediaViewerService mediaViewerService;

    /**
     * Toggled by the bottom-left button through checkAndUpdateSendOrignalState; it only changes
     * the checkbox and text colour drawn by changeSendOrignalState.
     */
    private boolean chooseOriginal = false;
    private boolean enableOriginal = true;
    private boolean enableEditImage = false;
    /**
     * Handed to GalleryAdapter; defaults to 1, and sendBtnClick uploads only the first selected
     * item whatever the count.
     */
    private int mMaxCount = 1;
    /**
     * 104857600 bytes is 100 * 1024 * 1024; parseIntent replaces it from K_MEDIA_MAX_VIDEO_SIZE
     * with the same value as default.
     */
    private long maxVideoSize = 104857600;
    /**
     * 2048 * 1024 = 2,097,152 bytes, the same value as IMAGE_MAX_UPLOADABLE_SIZE that parseIntent
     * uses as its default.
     */
    private long maxImageSize = 2048 * 1024;
    public static final String K_MEDIA_MAX_VIDEO_SIZE = "MEDIA_MAX_VIDEO_SIZE";

    /**
     * 是否支持视频
     */
    private boolean enableVideo = true;

    public static final int IMAGE_MAX_UPLOADABLE_SIZE = 2 * 1024 * 1024;//2MB
    public static final int VIDEO_MAX_UPLOADABLE_SIZE = 25 * 1024 * 1024;//25MB
    private IMediaPickModel mediaPickModel = new MediaPickModel();
    /**
     * Paging listener for the grid; handleDirClick resets it so a newly chosen album starts
     * counting pages again.
     */
    private EndLessOnScrollListener endLessOnScrollListener = new EndLessOnScrollListener() {
        @Override
        public void onLoadMore(int nextPage) {
            // Loads another page of the current album only while the album adapter is missing or
            // has more rows than the chosen index; for example with 3 albums and index 2, 3 > 2 so
            // the page is requested.
            if (null == albumAdapter || albumAdapter.getCount() > currentDirIndex) {
                mediaPickModel.loadMediaMore(currentDirIndex);
            }
        }
    };
    private AlbumAdapter albumAdapter;
    private GalleryAdapter mAdapter;
    private String dataSource;
    private UserTrackProvider userTrackProvider;

    //选中的相册的索引
    private int currentDirIndex;
    private String identity;
    private String mMaxToast;
    private int defaultImageResId;
    private static final int REQUEST_CODE_MEDIA_VIEWER = 17;
    private BaseTopBarBusiness tBarBusiness;
    private String mTitleRightText;
    private TBCircularProgress progress;

    /**
     * 视频处理完成后，场景来源类型
     */
    public static final String K_Extra_BizCode = "K_Extra_BizCode";

    /**
     * Biz type reported by the video upload task; onCreate overrides it from the K_Extra_BizCode
     * extra when that is non-empty.
     */
    private String currentBizCode = Default_VIDEO_UPLOAD_BIZCODE;
    /**
     * Kept so onDestroy can cancel an upload still running when the screen closes.
     */
    private IUploaderTask iVideoUploaderTask;

    private static final String Default_VIDEO_UPLOAD_BIZCODE = "shoppingStreet_mj";
    /**
     * 默认封面名
     */
    private static final String FIRST_IMAGE_FILE_NAME = "FIRST_IMAGE_FILE_NAME";

    /**
     * 0 means the limit has not been read yet; getMaxDuration and getMinDurantion fill these
     * lazily from config and then reuse them.
     */
    private int mMaxDurantion = 0; //最大上传视频长度
    private int mMinDurantion = 0; //最小上传视频长度

    private void allFindViewById() {
        finishBtn = (TextView) findViewById(R.id.finish);
        mPreviewBtn = (TextView) findViewById(R.id.preview);
        picDirView = (TextView) findViewById(R.id.pic_dir);
        mSelectedCount = (TextView) findViewById(R.id.selected_count);
        gridGallery = (GridView) findViewById(R.id.gridGallery);

        mLeftButton = (RelativeLayout) findViewById(R.id.left_button);
        mSendOriginalCheck = (ImageView) findViewById(R.id.send_original_check);
        mSendOriginal = (TextView) findViewById(R.id.send_original);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        backBtn = (TextView) findViewById(R.id.title_back);
        progress = (TBCircularProgress) findViewById(R.id.progress);
        // Sets the label of the progress view found just above; every call in init after this
        // relies on these views being non-null.
        progress.setProgressText("处理中...");
    }


    private void omPreviewBtnClick() {
    }


    private void changeEditBtnStatus() {
        // editBtn shows only when the field flag, the global hack switch and the OS/config check
        // all allow it; parseIntent sets enableEditImage to false, so the hidden branch is taken
        // after it runs.
        if (!enableEditImage || DisableEditImage.hackDisableEditImage || !enableEditImage()) {
            editBtn.setVisibility(View.GONE);
        } else {
            editBtn.setVisibility(View.VISIBLE);
            // Editing needs exactly one selected item with a non-empty image path that is not of
            // type 1; getCurrentTotalPicSize treats type 1 as a VideoItem.
            if (null == selectedList || selectedList.isEmpty() || selectedList.size() > 1 || null
                    == selectedList.get(0) || TextUtils.isEmpty(selectedList.get(0).getImagePath())
                    || selectedList.get(0).getType() == 1) {
                editBtn.setEnabled(false);
                editBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
            } else {
                editBtn.setEnabled(true);
                editBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_edit_text));
            }
        }
    }

    /**
     * Redraws the bottom-left button from selectedList and chooseOriginal; it does nothing when
     * enableOriginal is false, which is the parseIntent default.
     */
    private void changeSendOrignalState() {
        if (enableOriginal) {
            // Recorded on every redraw, including the calls from init and OnCheckChanged, not only
            // on a user tap.
            userTrackProvider.ctrlClick("Photo_OriginalPicture", "");
            if (null == selectedList || selectedList.isEmpty()) {
                mLeftButton.setVisibility(View.GONE);
            } else {
                mLeftButton.setVisibility(View.VISIBLE);
                // Label carries the summed size of the selected files, built by
                // getCurrentTotalPicSize.
                mSendOriginal.setText(getCurrentTotalPicSize());
                if (chooseOriginal) {
                    mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_origin_text));
                    mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
                } else {
                    mSendOriginal.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_white));
                    mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
                }
            }
        }
    }

    private void checkAndUpdateSendOrignalState() {
        // State is flipped first so the redraw shows the new value.
        chooseOriginal = !chooseOriginal;
        changeSendOrignalState();
    }

    private boolean enableEditImage() {

        // On API 28 and above the switch comes from remote config, where any value other than "1"
        // disables editing; older versions always allow it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String config = ConfigManager.getInstance().getConfigurableInfoProvider()
                    .getConfig("mpm_business_switch", "enableImageEdit", "1");
            return "1".equals(config);
        }

        return true;
    }

    /**
     * 截取视频首帧作为封面上传，封面上传成功后再上传视频
     *
     * @param videoPath 本地视频路径
     * @param duration  视频时长
     * @param size      视频大小
     */
    private void fileUpLoadImage(final String videoPath, final int duration, final long size) {
        // Everything after scheduling runs on a pool thread and later on the UI thread, so this
        // catch covers only errors raised while the task is handed over.
        try {
            // The dialog stays up through a successful cover upload; it is closed by the error
            // paths here or by the video upload listener.
            showProgressDialog("正在上传封面");
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // The frame is taken with getFrameAtTime() and no time argument; the retriever
                    // is released straight after, before the null check, so both paths free it.
                    retriever.setDataSource(videoPath);
                    Bitmap frameAtTime = retriever.getFrameAtTime();
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No frame means no cover and no URL for the video message, so the chain stops
                    // here after closing the dialog.
                    if (frameAtTime == null) {
                        UploadVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                        toastInUiThread("封面上传失败");
                        return;
                    }
                    // Frame size is read before saving and travels through to the success message
                    // as the height and width fields.
                    final int height = frameAtTime.getHeight();
                    final int width = frameAtTime.getWidth();

                    String encodeFileName = FIRST_IMAGE_FILE_NAME;
                    // If encoding throws, the unencoded constant is kept as the file name.
                    try {
                        encodeFileName = URLEncoder.encode(FIRST_IMAGE_FILE_NAME, "UTF-8");
                    } catch (Exception e) {
                        MJLogUtil.logE("IMLauncher", e.getMessage());
                    }
                    final String imagePath = ShareBitmapUtil.saveBitmap(thisActivity, frameAtTime,
                            encodeFileName);

                    // The upload task is queued from the UI thread; the saved image path is passed
                    // as the file to send.
                    UploadVideoActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            UploadFileInfo uploadFileInfo = new UploadFileInfo();
                            uploadFileInfo.setUseHttps(true);
                            uploadFileInfo.setFilePath(imagePath);
                            uploadFileInfo.setBizCode("guangjieshenqi");

                            FileUploadMgr.getInstance().addTask(uploadFileInfo, new FileUploadBaseListener() {
                                @Override
                                public void onError(String errType, String errCode, String errMsg) {
                                    dismissProgressDialog();
                                    toastInUiThread("封面上传失败:" + errMsg);
                                    Log.e(TAG,
                                            "封面上传失败,errType:" + errType + "--errCode:" + errCode + "--errMsg:" + errMsg);
                                }

                                @Override
                                public void onError(String errCode, String errMsg) {
                                    dismissProgressDialog();
                                    toastInUiThread("封面上传失败:" + errMsg);
                                    Log.e(TAG, "封面上传失败,--errCode:" + errCode + "--errMsg:" + errMsg);
                                }

                                @Override
                                public void onProgress(int percent) {

                                }

                                @Override
                                public void onFinish(UploadFileInfo uploadFileInfo, String url) {
                                    // Only this onFinish variant, which carries the uploaded URL,
                                    // continues to the video upload with the cover URL.
                                    fileUpLoadVideo(videoPath, url, duration, size, height, width);
                                }

                                // The variant carrying only a file id is handled as a failed cover
                                // upload.
                                @Override
                                public void onFinish(String fileId) {
                                    dismissProgressDialog();
                                    toastInUiThread("封面上传失败:" + fileId);
                                }

                                @Override
                                public void onStart() {

                                }
                            }, false);
                        }
                    });

                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            toastInUiThread(exception.getMessage());
        }
    }

    /**
     * 提示提示
     *
     * @param toast 提示内容
     */
    final void toastInUiThread(final String toast) {
        // Null or empty text is skipped; otherwise the toast is posted to the main thread with the
        // application context, so pool and listener threads can call this.
        if (!TextUtils.isEmpty(toast)) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Env.getApplication(), toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 上传视频
     *
     * @param videoPath 本地视频路径
     * @param imageUrl  封面URL
     * @param duration  视频时长
     * @param size      视频大小
     * @param height    视频封面高
     * @param width     视频封面宽
     */
    final void fileUpLoadVideo(final String videoPath, final String imageUrl, final int duration,
                         final long size, final int height, final int width) {
        try {
            // Any Throwable from getting the manager, building the task or starting it lands in
            // the catch at the end and is shown as a toast.
            IUploaderManager videoUploader = UploaderCreator.a();
            iVideoUploaderTask = new IUploaderTask() {
                @Override
                public String getBizType() {
                    return currentBizCode;
                }

                @Override
                public String getFilePath() {
                    return videoPath;
                }

                @Override
                public String getFileType() {
                    // The file type is the extension cut from the local path by FileUtil.
                    return FileUtil.getExtensionName(videoPath);
                }

                @Override
                public Map<String, String> getMetaInfo() {
                    return new HashMap<>();
                }
            };

            ITaskListener iTaskListener = new ITaskListener() {
                @Override
                public void onCancel(IUploaderTask iUploaderTask) {
                    dismissProgressDialog();
                    toastInUiThread("取消视频上传");
                }

                @Override
                public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
                    dismissProgressDialog();
                    String msg = "上传视频失败";
                    if (null != taskError) {
                        // The error detail appended is the TaskError field c, taken as it is.
                        msg = msg + ":" + taskError.c;
                    }
                    toastInUiThread(msg);
                    Log.e(TAG, msg);
                }

                @Override
                public void onPause(IUploaderTask iUploaderTask) {

                }

                @Override
                public void onProgress(IUploaderTask iUploaderTask, int percent) {
                    TaoLog.e(TAG, "uploadFile onProgress " + String.valueOf(percent));
                }

                @Override
                public void onResume(IUploaderTask iUploaderTask) {

                }

                @Override
                public void onStart(IUploaderTask iUploaderTask) {
                    // The dialog is opened again with video wording once the uploader reports that
                    // the task started.
                    showProgressDialog("正在上传视频");
                    Log.e(TAG, "开始上传视频");
                }

                @Override
                public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
                    dismissProgressDialog();
                    toastInUiThread("上传视频成功");
                    Log.e(TAG, "上传视频成功");
                    String videoFileUrl = iTaskResult.getFileUrl();
                    String bizResult = iTaskResult.getBizResult();

                    // bizResult is parsed as JSON and read as a map for its mediaCloudFileId
                    // entry.
                    Map parse = (Map) JSON.parse(bizResult);
                    String mediaCloudFileId = (String) parse.get("mediaCloudFileId");

                    Map result = iTaskResult.getResult();
                    // The file id comes from the x-arup-file-id entry of the raw result map.
                    String fileId = (String) result.get("x-arup-file-id");
                    TaoLog.e(TAG, "url:" + videoFileUrl + " fileId:" + fileId + " mediaCloudFileId:" + mediaCloudFileId);

                    //{"action":"uploadVideoSuccess","data":{"videoUrl":"videoUrl","imageUrl":"imageUrl","totoalTime":123,"duration":23,"fileId":"fileId","mediaCloudFileId":"cloudId"}}
                    JSONObject msg = new JSONObject();
                    msg.put("action", "uploadVideoSuccess");
                    JSONObject msgData = new JSONObject();
                    msgData.put("videoUrl", videoFileUrl);
                    msgData.put("imageUrl", imageUrl);
                    // totoalTime and duration carry the same whole-second value from sendBtnClick.
                    msgData.put("totoalTime", duration);
                    msgData.put("duration", duration);
                    msgData.put("fileId", fileId);
                    msgData.put("mediaCloudFileId", mediaCloudFileId);
                    msgData.put("fileSize", size);
                    msgData.put("height", height);
                    msgData.put("width", width);
                    msg.put("data", msgData);

                    // The message goes out as a JSON string inside H5MsgEvent, and the screen
                    // closes right after, which ends the flow.
                    EventBus.getDefault().post(new H5MsgEvent(msg.toJSONString()));
                    finish();
                }

                @Override
                public void onWait(IUploaderTask iUploaderTask) {

                }
            };

            // Starts the upload without blocking; results come back through the listener above.
            videoUploader.uploadAsync(iVideoUploaderTask, iTaskListener, null);

        } catch (Throwable throwable) {
            TaoLog.w(TAG, "try aus upload error : " + throwable.getMessage());
            ViewUtil.showToast(throwable.getMessage());
        }

    }

    private void initBackBtn() {
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    private void initEditBtn() {
        editBtn.setOnClickListener(this);
        changeEditBtnStatus();
    }

    private void initFinishBtn() {
        finishBtn.setOnClickListener(this);
        finishBtn.setText(mTitleRightText);
    }

    @SuppressLint("NewApi")
    private void initGridGallery() {
        // The adapter receives the limits read by parseIntent, so this must run after it; the
        // shared selectedList is how picks reach sendBtnClick.
        mAdapter = new GalleryAdapter(getApplicationContext(), mMaxCount,
                maxVideoSize, maxImageSize, enableOriginal, defaultImageResId, mMaxToast,
                selectedList);
        mAdapter.setOnCheckChangedListener(this);
        gridGallery.setFastScrollEnabled(false);
        gridGallery.setFastScrollAlwaysVisible(false);
        gridGallery.setVerticalScrollBarEnabled(false);
        gridGallery.setOnItemClickListener(this);
        gridGallery.setAdapter(mAdapter);
        // Scrolling near the end calls endLessOnScrollListener.onLoadMore, which pages the current
        // album.
        gridGallery.setOnScrollListener(endLessOnScrollListener);
    }

    private void initLeftBottomButton(ArrayList<ImageItem> selectedImages) {
        mLeftButton.setOnClickListener(this);
        changeSendOrignalState();
    }

    private void initPhotoChooseHelper(ArrayList<ImageItem> selectedImages) {
        if (null != selectedImages && selectedImages.size() > 0) {
            // Preselected items are copied into the shared list; with a null or empty argument
            // only the preview button is disabled.
            selectedList.addAll(selectedImages);
            updateSelectedCountView();
        } else {
            mPreviewBtn.setEnabled(false);
        }
    }

    private void initPicDirView() {
        picDirView.setOnClickListener(this);
        // Starts on the all-media bucket label; onLoadNormalBucketMore replaces it with the loaded
        // album's name.
        picDirView.setText(PhotoChooseHelper.ALL_PIC_BUCKET_NAME);
        ywPopupWindow = new YWPopupWindow(this);
        initPopupWindow();
    }

    private void initPopupWindow() {
        // The album list view and its adapter are built once, when the popup is first set up.
        if (ywPopupWindow == null || !ywPopupWindow.isInit()) {
            ywPopupWindow.initView(picDirView, R.layout.alimp_multi_pick_album,
                    R.dimen.aliwx_popup_height, new YWPopupWindow.ViewInit() {
                        @Override
                        @SuppressLint("NewApi")
                        public void initView(View popupView) {
                            albumListView = (ListView) popupView.findViewById(R.id.album_list);
                            albumListView.setFastScrollEnabled(false);
                            albumListView.setFastScrollAlwaysVisible(false);
                            albumListView.setVerticalScrollBarEnabled(false);
                            mBucketList.clear();
                            mBucketList.addAll(mBucketList);
                            albumAdapter = new AlbumAdapter(UploadVideoActivity.this, defaultImageResId,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each album row carries its index as a tag under
                                            // R.id.album_pic; that index becomes currentDirIndex
                                            // before the new album is loaded.
                                            int index = (Integer) v.getTag(R.id.album_pic);
                                            currentDirIndex = index;
                                            albumAdapter.setIndex(currentDirIndex);
                                            handleDirClick();
                                        }
                                    }
                            );
                            albumAdapter.updateDataAndNotify(mBucketList);
                            albumListView.setAdapter(albumAdapter);
                        }
                    });
        }
    }

    private void initPreviewBtn() {
        mPreviewBtn.setOnClickListener(this);
        mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
    }

    private void handleDirClick() {
        // Reset first so paging for the new album starts from its first page.
        endLessOnScrollListener.reset();
        mediaPickModel.loadMediaMore(currentDirIndex);
    }

    private void initSelectedCount() {
        mSelectedCount.setOnClickListener(this);
        mSelectedCount.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    private void onback() {
        // Reports a cancelled result to the caller before closing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private ArrayList<ImageItem> parseIntent() {
        Intent intent = getIntent();
        ArrayList<ImageItem> selectedImages = null;
        if (null != intent) {
            // Every option has a default, so a missing extra never leaves a field unset; a null
            // intent keeps the field initialisers.
            mMaxCount = intent.getIntExtra("MEDIA_MAXCOUNT", 1);
            maxImageSize = intent.getLongExtra("MEDIA_MAX_IMAGE_SIZE",
                    IMAGE_MAX_UPLOADABLE_SIZE);
            defaultImageResId = intent.getIntExtra("MEDIA_DEFAULT_IMAGE_RESID",
                    R.drawable.aliwx_default_image);
            maxVideoSize = intent.getLongExtra(K_MEDIA_MAX_VIDEO_SIZE,
                    104857600L);
            enableEditImage = false;
            enableOriginal = intent.getBooleanExtra("MEDIA_ENABLE_ORIGINAL",
                    false);
            // Empty or missing text falls back to the string resource, and the right-hand title
            // falls back to "上传".
            mMaxToast = TextUtils.isEmpty(intent.getStringExtra("MEDIA_MAX_TOAST"))
                    ? getString(R.string.upload_video_count_limit) : intent.getStringExtra("MEDIA_MAX_TOAST");
            mTitleRightText = TextUtils.isEmpty(intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT"))
                    ? "上传" : intent.getStringExtra("MEDIA_TOP_RIGHT_TEXT");
            identity = intent.getStringExtra("MEDIA_IDENTIFY");
            dataSource = intent.getStringExtra("MEDIA_DATASOURCE");
        }
        // enableVideo is true and never changed here, so the model is always asked to include
        // videos.
        mediaPickModel.setEnableVideo(enableVideo);
        // selectedImages is never assigned above, so the value returned is null.
        return selectedImages;
    }

    private void sendBtnClick() {
        userTrackProvider.ctrlClick("Photo_SendPicture", "");
        // Only the first selected item is uploaded, and it must be a VideoItem; any other item
        // shows an error toast.
        if (selectedList != null && selectedList.size() > 0) {
            ImageItem imageItem = selectedList.get(0);

            if (imageItem instanceof VideoItem) {
                // The item id is looked up in MediaStore to get a readable file path; no row means
                // an error toast and no upload.
                String videoPath = getVideoPath(this, imageItem.getImageId() + "");
                if (TextUtils.isEmpty(videoPath)) {
                    ViewUtil.showToast("资源出错");
                    return;
                }

                VideoItem video = (VideoItem) imageItem;
                // Duration is divided by 1000 with integer division, so 12500 becomes 12; the size
                // is passed as the item reports it.
                fileUpLoadImage(videoPath, video.getDuration() / 1000, video.getSize());
            } else {
                ViewUtil.showToast("资源出错");
            }
        }
    }

    private void showPopupWindow() {
        // The popup is built on demand in case initPicDirView did not finish its setup.
        if (!ywPopupWindow.isInit()) {
            initPopupWindow();
        }
        ywPopupWindow.showPopUpWindow();
    }

    private void updateSelectedCountView() {
        if (null != selectedList) {
            int selectedPictureCount = selectedList.size();
            // With at least one item the count is shown and finish and preview are enabled; with
            // none both are greyed out and disabled.
            if (selectedPictureCount > 0) {
                mSelectedCount.setVisibility(View.VISIBLE);
                mSelectedCount.setText(String.valueOf(selectedPictureCount));
                finishBtn.setText(mTitleRightText);
                finishBtn.setEnabled(true);
                finishBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_send_text));
                mPreviewBtn.setEnabled(true);
                mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_multi_pick_preview_text));
            } else {
                mSelectedCount.setVisibility(View.GONE);
                finishBtn.setEnabled(false);
                finishBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
                mPreviewBtn.setEnabled(false);
                mPreviewBtn.setTextColor(ContextCompat.getColor(this, R.color.aliwx_color_gray_02));
            }
        }
    }


    /**
     * Called by GalleryAdapter after a selection change; it redraws the edit button, the count and
     * the size button from selectedList.
     */
    @Override
    public void OnCheckChanged() {
        changeEditBtnStatus();
        updateSelectedCountView();
        changeSendOrignalState();
    }


    /**
     * 同 getVideoPath
     *
     * @param context
     * @param imageId
     * @return
     */
    public String getThumbnailPath(Context context, String imageId) {
        String path = null;
        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media._ID + " = ?", new String[]{imageId},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int imageIndex = cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA);
                path = cursor.getString(imageIndex);
            }
            cursor.close();
        }

        return path;
    }

    /**
     * Returns the DATA column of the first video row whose _ID equals imageId, or null when the
     * cursor is null or has no row; the cursor is closed in both cases.
     */
    public String getVideoPath(Context context, String imageId) {
        String path = null;
        String[] projection = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media._ID + " = ?", new String[]{imageId},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int imageIndex = cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA);
                path = cursor.getString(imageIndex);
            }
            cursor.close();
        }

        return path;
    }

    /**
     * 过滤
     *
     * @param bucket
     * @return
     */
    private ImageBucket fliterBucket(ImageBucket bucket) {
        // Keeps only VideoItems whose duration lies within the inclusive range; with the defaults
        // 5000 and 60000, durations 4000 and 60001 are dropped while 5000 and 60000 stay, and
        // plain images are always dropped.
        List<ImageItem> fliterImageItems = new ArrayList<>();
        if (bucket != null && bucket.getImageList() != null) {
            for (ImageItem items : bucket.getImageList()) {
                if (items instanceof VideoItem) {
                    VideoItem videoItem = (VideoItem) items;
                    int duration = videoItem.getDuration();
                    if (duration <= getMaxDuration() && duration >= getMinDurantion()) {
                        fliterImageItems.add(items);
                    }
                }
            }
        }

        // The passed bucket is changed in place and also returned, so callers can use either.
        bucket.setImageList(fliterImageItems);
        return bucket;
    }

    /**
     * Filters each bucket in place and returns the same list object.
     */
    private List<ImageBucket> fliterBuckets(List<ImageBucket> buckets) {
        for (ImageBucket bucket : buckets) {
            fliterBucket(bucket);
        }

        return buckets;
    }

    private String getCurrentTotalPicSize() {
        long totalsize = 0L;
        if (null != selectedList) {
            for (ImageItem imageItem : selectedList) {
                // Items without an image path add nothing to the total.
                if (null == imageItem || TextUtils.isEmpty(imageItem.getImagePath())) {
                    continue;
                }
                String path = imageItem.getImagePath();
                // Type 1 items are cast to VideoItem and measured by their video path instead of
                // the image path.
                if (imageItem.getType() == 1) {
                    path = ((VideoItem) imageItem).getVideoPath();
                }
                File file = new File(path);
                // A missing or non-regular file, or a 0-length file, falls back to the size stored
                // on the item; for example files of 1,048,576 and 524,288 bytes give 1,572,864,
                // formatted by SizeFormatUtil.
                if (!file.exists() || !file.isFile()) {
                    totalsize = totalsize + imageItem.getSize();
                    continue;
                }

                if (file.length() == 0) {
                    totalsize = totalsize + imageItem.getSize();
                } else {
                    totalsize = totalsize + file.length();
                }
            }
        }

        // A zero total shows the plain label without the size in brackets.
        if (totalsize > 0) {
            return new StringBuilder(getString(R.string.aliyw_chat_original_image))
                    .append("(").append(getString(R.string.aliwx_together))
                    .append(SizeFormatUtil.bytes2KOrM(totalsize)).append(")").toString();
        } else {
            return getString(R.string.aliyw_chat_original_image);
        }
    }

    private int getMaxDuration() {
        // Cached after the first read; if config yields 0, the value is read again on each call.
        if (mMaxDurantion != 0) {
            return mMaxDurantion;
        }

        // A config value that is not an integer falls back to 60000, the same as the default
        // passed to getConfig.
        try {
            mMaxDurantion = Integer.parseInt(OrangeConfigUtil.getConfig("UPLOAD_VIDEO_MAX_DURATION",
                    String.valueOf(1000 * 60)));
        } catch (Exception e) {
            mMaxDurantion = 1000 * 60;
            e.printStackTrace();
        }

        return mMaxDurantion;
    }


    private int getMinDurantion() {
        if (mMinDurantion != 0) {
            return mMinDurantion;
        }

        // Same lazy read as getMaxDuration, falling back to 5000 when the value does not parse.
        try {
            mMinDurantion = Integer.parseInt(OrangeConfigUtil.getConfig("UPLOAD_VIDEO_MIN_DURATION",
                    String.valueOf(1000 * 5)));
        } catch (Exception e) {
            mMinDurantion = 5000;
            e.printStackTrace();
        }

        return mMinDurantion;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album popup; only a second press leaves the screen.
        if (ywPopupWindow.isShowing() && !isFinishing()) {
            ywPopupWindow.hidePopUpWindow();
        } else {
            onback();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onback();
        } else if (id == R.id.finish) {
            sendBtnClick();
        } else if (id == R.id.preview) {
            omPreviewBtnClick();
        } else if (id == R.id.selected_count) {
        } else if (id == R.id.pic_dir) {
            // The album label toggles the popup open or closed.
            if (ywPopupWindow.isShowing()) {
                ywPopupWindow.hidePopUpWindow();
            } else {
                showPopupWindow();
            }
        } else if (id == R.id.left_button) {
            checkAndUpdateSendOrignalState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);

        // The biz code is read before init so any later upload task reports it.
        String bizCode = getIntent().getStringExtra(K_Extra_BizCode);
        if (!TextUtils.isEmpty(bizCode)) {
            currentBizCode = bizCode;
        }

        // Any exception from init is caught and dropped, so the screen still opens.
        try {
            init();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The media model is released and an upload still in progress is cancelled, so no listener
        // runs for a destroyed screen.
        mediaPickModel.onDestroy();

        try {
            IUploaderManager videoUploader = UploaderCreator.a();
            // iVideoUploaderTask is only set once fileUpLoadVideo runs, so nothing is cancelled
            // before that.
            if (videoUploader != null && iVideoUploaderTask != null) {
                videoUploader.cancelAsync(iVideoUploaderTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadData(List<ImageBucket> buckets) {
        fliterBuckets(buckets);
        mBucketList.clear();
        mBucketList.addAll(buckets);
        albumAdapter.updateDataAndNotify(mBucketList);
        // Requests the first page of bucket 0; the result arrives in onLoadNormalBucketMore.
        mediaPickModel.loadMediaMore(0);
        if (null != albumAdapter) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadNormalBucketMore(ImageBucket bucket) {
        // The loaded bucket is filtered, then replaces the grid contents and the album label, and
        // the popup is closed.
        fliterBucket(bucket);
        mImageItemList.clear();
        mImageItemList.addAll(bucket.getImageList());
        picDirView.setText(bucket.getBucketName());
        ywPopupWindow.hidePopUpWindow();
        mAdapter.updateDataAndNotify(mImageItemList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is hidden on pause as well, so it is not left showing when the screen returns.
        userTrackProvider.leavePage(this);
        ywPopupWindow.hidePopUpWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking uses this fixed page name.
        userTrackProvider.enterPage(this, "MultiPickGalleryActivity");
    }

    /**
     * Order matters: tracking is set before changeSendOrignalState uses it, views before anything
     * touches them, parseIntent before the adapter and finish button read its values, and loadData
     * last so its callbacks find the adapters and popup ready.
     */
    @TargetApi(9)
    private void init() {
        initUserTrackProvider();
        allFindViewById();
        initTopbar();
        ArrayList<ImageItem> selectedImages = parseIntent();
        mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
        initPhotoChooseHelper(selectedImages);
        initGridGallery();
        initSelectedCount();
        initBackBtn();
        initFinishBtn();
        initPreviewBtn();
        initPicDirView();
        initLeftBottomButton(selectedImages);
        initEditBtn();
        updateSelectedCountView();
        loadData();
    }

    private void initTopbar() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar,
                BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);

        // The top bar's left button closes the screen directly, without the RESULT_CANCELED that
        // title_back sets through onback.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tBarBusiness.setTitle("上传视频");
    }

    private void initUserTrackProvider() {
        // When no provider is configured a no-op one is used, so later tracking calls need no null
        // checks.
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (null == userTrackProvider) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String pageName, String ctrlName) {

                }

                @Override
                public void ctrlClick(String pageName, String ctrlName, Map<String, String> props) {

                }
            };
        }
    }

    private void loadData() {
        // The listener is set before any load so the model's callbacks reach this activity.
        mediaPickModel.setOnLoadDataLisenter(this);

        // Albums load only after both storage permissions are granted; a denial logs and shows a
        // toast on the main thread.
        PermissionUtil.buildPermissionTask(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}).setRationalStr("当您选择相册时可能需要系统授权相册使用权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        mediaPickModel.loadBucketMore();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                MessageLog.e("MultiPickGalleryActivity", "loadData is PermissionDenied");
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Env.getApplication(), "相册权限被禁止,请检查应用权限!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute();
    }

}
