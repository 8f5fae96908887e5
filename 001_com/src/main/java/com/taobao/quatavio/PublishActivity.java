/*
 * Screen for composing a post of either up to nine images or one video with a cover, plus text and
 * optional linked goods, which then uploads the media and submits the post. Its starting content
 * comes either from a JSON draft in shared preferences or from intent extras. Other screens report
 * back through onActivityResult and an EventBus goods-selection event. Publishing runs in a fixed
 * order: startUploadResource queues each local file in uploadRecourseQueue and uploads it, upload
 * callbacks fill in remote ids and post messages to MyHandler, and checkUploadResourceFinish sends
 * the Mtop publish request once every queued entry has an id. A successful publish clears the
 * draft and closes the screen; leaving with any content offers a bottom sheet to save a draft.
 */
package com.taobao.quatavio;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.utils.FileUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.entity.PreviewImageData;
import com.taobao.quatavio.entity.PublishRequest;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.event.ProducerSelectedItemEvent;
import com.taobao.quatavio.event.PublishSuccess2HomeEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.RoundCornerButton;
import com.taobao.quatavio.view.movetosortlistview.ImageObject;
import com.taobao.quatavio.view.movetosortlistview.ImagesGridAdapter;
import com.taobao.quatavio.view.movetosortlistview.ImagesTouchCallback;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.request.musicreport.MusicReportHelper;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Implements the grid's item-click callback so that taps on image tiles and on the add tile land
 * in onItemClick.
 */
public class PublishActivity extends BaseActivity implements ImagesGridAdapter.OnItemClickListener {

    /**
     * One queued upload, created before its file is sent and completed by the upload success
     * callback, which fills fileUrl and fileId. An empty fileId means the upload has not finished
     * yet. Width and height come from calImage for images and stay 0 for the video entry.
     */
    static class UploadResource {
        public UploadResource() {
        }

        public UploadResource(String mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * publishContent treats only "video" as the video file; every other value, including this
         * default, is handled as an image, which in video mode is the cover.
         */
        public String mediaType = "photo"; // photo video
        public String fileUrl;
        public String fileId;
        public int height;
        public int width;
    }

    static class GoodsInfo {
        public String goodsUrl;
        public String goodsId;
    }

    static class TopicInfo {
        public String topicId;
        public String topicTitle;
        public boolean hasSelect;
    }

    /**
     * Keys of the draft JSON written by saveDraft and read back in onCreate; onCreate also reads
     * media_type and music_info as literal strings.
     */
    public final static String K_DRAFT_JSON_GOODS_ID = "goodsid";
    public final static String K_DRAFT_JSON_IMAGES_PATH = "images_path";
    public final static String K_DRAFT_JSON_VIDEO_PATH = "video_path";
    public final static String K_DRAFT_JSON_VIDEO_DURATION = "video_duration";
    public final static String K_DRAFT_JSON_MUSIC_INFO = "music_info";
    public final static String K_DRAFT_JSON_COVER_IMAGE_PATH = "cover_image_path";
    public final static String K_DRAFT_JSON_CONTENT_PATH = "content";


    private EditText mEtWord;
    private TextView tvGoodsSelectCount;
    private ImageView iv_cover_img;
    /**
     * Holds the task most recently handed to the uploader; each call to fileUpUpload replaces it,
     * and onDestroy cancels the one held.
     */
    private IUploaderTask iVideoUploaderTask;
    private BottomSheetDialog bSheetSaveDraftDialog;
    private ImagesGridAdapter adapter;
    /**
     * Grid contents: real images (dataType 0) in display order, followed by one add tile (dataType
     * 1) whenever there are fewer than nine images. While the tile is present, size minus one is
     * the image count.
     */
    private ArrayList<ImageObject> imageObjects = new ArrayList<>();
    private MusicInfo mMusicInfo;
    private String mMusicInfoJsonStr;
    private String mCoverImagePath;
    private String mVideoPath;
    private int mVideoDuration;
    /**
     * Selected goods ids, set from the draft or from the goods-selection event; null or empty
     * means no goods, which selects contentType 6 on publish.
     */
    private String[] goodsIds;
    private ArrayList<TopicInfo> topicInfoList;

    // 上传资源队列，本地路径->上传资源信息
    private final LinkedHashMap<String, UploadResource> uploadRecourseQueue = new LinkedHashMap<>();
    private String currentMediaType; // 当前资源为图文还是视频 photo video

    /**
     * Message codes posted to mHandler so that upload and publish results are handled on the main
     * thread.
     */
    private final static int PublishSuccessMsg = 3;
    private final static int PublishFailureMsg = 4;
    private final static int UploadSuccessMsg = 1;
    private final static int UploadFailureMsg = 2;

    /**
     * Request codes that onActivityResult switches on.
     */
    public final static int REQUEST_SELECT_COVER_IMAGE = 101;
    public final static int REQUEST_ADD_IMAGE = 102;
    public final static int REQUEST_ADD_VIDEO = 103;
    public final static int REQUEST_CODE_Preview_And_Selected_Img = 104;
    public final static int REQUEST_CODE_Preview_And_Delete_Video = 105;

    public final static String UploadImageBizCode = "guangjieshenqi";
    public final static String UploadVideoBizCode = "mobile_video_direct_operation";

    public final static String Extra_PARAM_READ_DRAFT_KEY = "PARAM_READ_DRAFT_KEY";
    public final static String Extra_ImagePath = "Publish_ImagePath";
    public final static String Extra_VideoPath = "Publish_VideoPath";
    public final static String Extra_Video_Duration = "Publish_Video_Duration";
    public final static String Extra_CoverImage = "Publish_CoverImage";
    public final static String Extra_ADD_ImagePath = "Publish_ADD_ImagePath";
    public final static String Extra_MusicInfo = "Publish_MusicInfo";


    private boolean hasAuthToPublish = false; // 发布授权
    private boolean needAutoSaveDraft = true; // 是否需要保存草稿
    private boolean needUpdateAuthData = false; // 是否需要持久化授权数据，只有勾选了协议才更新持久化数据

    private long startCCTimeStamp = 0; // 开始时间戳，用于埋点统计

    /**
     * Created while the activity is constructed on the main thread, so a default Handler processes
     * its messages on that thread's looper.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_creation_publish);

        TBSUtil.enterPage(this, "Page_Release");


        // A positive start timestamp enables the publish-duration event in publishContent; the
        // default 0 disables it.
        startCCTimeStamp = getIntent().getLongExtra("param_start_timestamp_key", 0);

        DynamicTheme.getInstance().setStatusBarIconDark(this, true);

        // initView must run before the draft or intent content is applied, because that code
        // writes to mEtWord and tvGoodsSelectCount, which initView looks up.
        initView();
        initSaveDraftBottomSheet();

        // The back arrow and the system back key both go through tipSaveDraft.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipSaveDraft();
            }
        });

        // 是否读取草稿箱
        String draftJson = SharePreferenceHelper.getInstance().getPublishDraft();

        // The draft is used only when one exists and the caller asked for it; otherwise the
        // content comes from the intent.
        boolean needReadDraft = getIntent().getBooleanExtra(Extra_PARAM_READ_DRAFT_KEY, false);
        if (!TextUtils.isEmpty(draftJson) && needReadDraft) {
            JSONObject jsonObject = JSON.parseObject(draftJson);
            currentMediaType = jsonObject.getString("media_type");
            // Any media type other than photo, including a missing one, is treated as video.
            if ("photo".equalsIgnoreCase(currentMediaType)) {
                String draftImagesPath = jsonObject.getString(K_DRAFT_JSON_IMAGES_PATH);
                // An empty stored path list yields an empty array, so the grid shows just the add
                // tile.
                initImageMode(TextUtils.isEmpty(draftImagesPath) ? new String[0] : draftImagesPath.split(","));
            } else {
                // music_info holds the Base64 serialized form written by getMusicInfoStr, which
                // calMusicInfo decodes; a missing duration reads as 0.
                initVideoMode(jsonObject.getString(K_DRAFT_JSON_VIDEO_PATH), jsonObject.getString(K_DRAFT_JSON_COVER_IMAGE_PATH),
                        jsonObject.getIntValue(K_DRAFT_JSON_VIDEO_DURATION), calMusicInfo(jsonObject.getString("music_info")));
            }
            mEtWord.setText(jsonObject.getString(K_DRAFT_JSON_CONTENT_PATH));
            if (!TextUtils.isEmpty(jsonObject.getString(K_DRAFT_JSON_GOODS_ID))) {
                // Goods ids are stored comma-joined, so "11,22" becomes two ids and the label
                // shows a count of 2.
                this.goodsIds = jsonObject.getString(K_DRAFT_JSON_GOODS_ID).split(",");
                updateGoodsText();
            }
        } else {
            // Without a draft, media_type comes from the intent. The locals below shadow the
            // fields of the same name, and initVideoMode is what stores them.
            currentMediaType = getIntent().getStringExtra("media_type");
            if ("photo".equalsIgnoreCase(currentMediaType)) {
                String[] imagesPaths = getIntent().getStringArrayExtra(Extra_ImagePath);
                // A missing image array leaves the grid unset; see initImageMode.
                initImageMode(imagesPaths);
            } else {
                String videoPath = getIntent().getStringExtra(Extra_VideoPath);
                String mCoverImagePath = getIntent().getStringExtra(Extra_CoverImage);
                int mVideoDuration = getIntent().getIntExtra(Extra_Video_Duration, 0);
                MusicInfo mMusicInfo = (MusicInfo) getIntent().getSerializableExtra(Extra_MusicInfo);
                initVideoMode(videoPath, mCoverImagePath, mVideoDuration, mMusicInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception thrown while cancelling is caught and printed, so it does not propagate
        // out of onDestroy.
        try {
            IUploaderManager manager = UploaderCreator.a();
            if (manager != null) {
                if (iVideoUploaderTask != null) {
                    manager.cancelAsync(iVideoUploaderTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * By the greenrobot EventBus naming convention, this handler runs on the main thread. It
     * expects JSON with a selectedGoods array, which replaces goodsIds wholesale; empty data is
     * ignored.
     */
    public void onEventMainThread(ProducerSelectedItemEvent event) {
        if (!TextUtils.isEmpty(event.data)) {
            JSONObject jsonObject = JSON.parseObject(event.data);
            this.goodsIds = jsonObject.getJSONArray("selectedGoods").toArray(new String[0]);
            updateGoodsText();
        }
    }

    /**
     * resultCode is not checked, so any returned coverPath replaces the cover. iv_cover_img is
     * assigned only in initVideoMode, so this path relies on video mode having been set up.
     */
    private void handleSelectCoverImageResult(int resultCode, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                this.mCoverImagePath = extras.getString("coverPath");
                iv_cover_img.setImageBitmap(BitmapFactory.decodeFile(mCoverImagePath));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched by request code; the image-preview case has no break and
        // continues into the video-deletion case.
        switch (requestCode) {
            case REQUEST_SELECT_COVER_IMAGE:
                handleSelectCoverImageResult(resultCode, data);
                break;
            case REQUEST_ADD_IMAGE:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String[] pathList = extras.getStringArray(Extra_ADD_ImagePath);
                        // Returning here ends the method, which is equivalent to breaking because
                        // nothing follows the switch.
                        if (pathList == null) {
                            return;
                        }
                        for (String path : pathList) {
                            ImageObject imageObject = new ImageObject(0, path);
                            // Each new image is inserted before the last element, which must be
                            // the add tile; this branch is reached only from tapping that tile.
                            // Example: 3 images plus the tile (size 4) with 6 more added gives
                            // size 10, and the trim below keeps the first 9, dropping the tile
                            // because the grid is now full.
                            imageObjects.add(imageObjects.size() - 1, imageObject);
                        }
                        if (imageObjects.size() > 9) {
                            this.imageObjects = new ArrayList<ImageObject>(this.imageObjects.subList(0, 9));
                        }
                        this.adapter.setList(imageObjects);
                    }
                }
                break;
            case REQUEST_ADD_VIDEO:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String videoPath = extras.getString(Extra_VideoPath);
                        String coverImage = extras.getString(Extra_CoverImage);
                        int videoDuration = extras.getInt(Extra_Video_Duration, 0);
                        MusicInfo musicInfo = (MusicInfo) extras.getSerializable(Extra_MusicInfo);
                        // Replaces the video, cover, duration and music with what the creation
                        // screen returned; an empty video or cover path shows the add-video card
                        // instead.
                        initVideoMode(videoPath, coverImage, videoDuration, musicInfo);
                    }
                }
                break;
            case REQUEST_CODE_Preview_And_Selected_Img:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        ArrayList<PreviewImageData> list = extras.getParcelableArrayList("PreviewImagesDataKey");
                        if (list == null) {
                            return;
                        }
                        // The last element shows whether the add tile is present, so the real
                        // image count is size minus one with the tile and size without it. An
                        // unchanged count means no image was removed, and the method returns,
                        // which also skips the video check below. Example: 4 images plus the tile
                        // is size 5; a returned list of 4 returns, while a list of 3 rebuilds.
                        ImageObject lastObject = imageObjects.get(imageObjects.size() - 1);
                        if ((lastObject.dataType == 1 && list.size() == imageObjects.size() - 1) || (lastObject.dataType != 1 && list.size() == imageObjects.size())) {
                            return;
                        }

                        // The grid is rebuilt in the returned order, and the tile is re-added when
                        // there are fewer than nine images, which restores it after a deletion
                        // from a full grid.
                        imageObjects.clear();
                        for (PreviewImageData img : list) {
                            ImageObject imageObject = new ImageObject(0, img.url);
                            imageObjects.add(imageObject);
                        }
                        if (imageObjects.size() < 9) {
                            ImageObject imageObject = new ImageObject(1, "");
                            imageObjects.add(imageObject);
                        }
                        this.adapter.setList(imageObjects);
                    }
                }
                // 继续检查是否删除了视频
            case REQUEST_CODE_Preview_And_Delete_Video:
                // When reached by fall-through from the image preview and the flag is absent,
                // Bundle.getBoolean yields false and nothing changes.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        boolean isDelete = extras.getBoolean(VideoPreviewActivity.K_Video_Is_Deleted);
                        if (isDelete) {
                            // Deleting the video clears both paths, so publish is rejected until a
                            // new video is chosen; the add-video card then reopens content
                            // creation in video mode.
                            findViewById(R.id.cv_video_cover_img).setVisibility(View.GONE);
                            mVideoPath = "";
                            mCoverImagePath = "";
                            FrameLayout cardView = findViewById(R.id.cv_add_video);
                            cardView.setVisibility(View.VISIBLE);
                            cardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    enterContentCreation("video");
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Wires the text counter, goods picker, agreement panel, draft button and publish button;
     * onCreate calls it once, before any content is loaded.
     */
    private void initView() {
        final TextView mTvWordCount = (TextView) findViewById(R.id.tv_word_count);
        this.mEtWord = (EditText) findViewById(R.id.et_word);
        this.mEtWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw character count; no length limit is applied here.
                mTvWordCount.setText(String.valueOf(s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 添加商品
        LinearLayout btnChooseGoods = (LinearLayout) findViewById(R.id.btn_chooseGoods);
        this.tvGoodsSelectCount = (TextView) findViewById(R.id.tv_goods_select_count);
        btnChooseGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedRN("Page_Release", "InputItemEnter");
                // The configured URL must already carry a query string, because the ids are
                // appended with '&'. Ids are joined with '_', so ["11","22"] gives
                // selectedItemIds=11_22.
                String url = CommonUtil.getEnvValue(ApiEnvEnum.PUBLISH_SELECT_GOODS_URL, null);
                if (null != goodsIds && goodsIds.length > 0) {
                    url += "&selectedItemIds=" + TextUtils.join("_", goodsIds);
                }

                NavUtil.startWithUrl(PublishActivity.this, url);
            }
        });

        // 授权
        final LinearLayout authPanel = (LinearLayout) findViewById(R.id.auth_panel);
        String authUsers = SharePreferenceHelper.getInstance().getAuthToPublishUsersId();
        final String uid = "" + PersonalModel.getInstance().getTbUserId();

        // The stored value is searched for the current user id as a substring; a match marks the
        // user as already authorised and hides the agreement panel.
        if (!TextUtils.isEmpty(authUsers) && authUsers.contains(uid)) {
            hasAuthToPublish = true;
            authPanel.setVisibility(View.GONE);
        } else {
            hasAuthToPublish = false;
            authPanel.setVisibility(View.VISIBLE);
            // 用户协议、隐私政策
            final ImageView cbUserAgreeSelect = findViewById(R.id.iv_user_agree_select);

            cbUserAgreeSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles consent. Only ticking sets needUpdateAuthData, which stays
                    // true after unticking, but publishing is still blocked then because
                    // hasAuthToPublish is false.
                    if (hasAuthToPublish) {
                        cbUserAgreeSelect.setImageResource(R.drawable.login_unselect_u);
                        hasAuthToPublish = false;
                    } else {
                        TBSUtil.ctrlClickedRN("Page_Release", "AgreementEnter");
                        cbUserAgreeSelect.setImageResource(R.drawable.login_select_s);
                        hasAuthToPublish = true;
                        needUpdateAuthData = true;
                    }
                }
            });

            // 《用户协议》
            findViewById(R.id.t_user_license_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String protocol = "https://pages.shop.example/user-agreement.html";
                    NavUtil.startWithUrl(PublishActivity.this, protocol);
                }
            });

            // 《隐私政策》
            findViewById(R.id.t_user_private).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String protocol = "https://terms.shop.example/privacy-policy.html";
                    NavUtil.startWithUrl(PublishActivity.this, protocol);
                }
            });
        }

        // 草稿
        LinearLayout btnDraft = (LinearLayout) findViewById(R.id.btn_draft);
        btnDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TBSUtil.ctrlClickedRN("Page_Release", "DraftEnter");

                // The draft is saved with a toast and the screen closes without a confirmation
                // sheet.
                saveDraft();

                finish();

            }
        });

        // 发布按钮
        RoundCornerButton btnPublish = (RoundCornerButton) findViewById(R.id.btn_publish);
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TBSUtil.ctrlClickedRN("Page_Release", "ReleaseEnter");

                // Checks run in order: consent, then media presence. Consent is persisted and the
                // upload started only after both pass.
                if (!hasAuthToPublish) {
                    ViewUtil.showToast("请先勾选同意《用户协议》及《隐私政策》");
                    return;
                }

                if ("photo".equalsIgnoreCase(currentMediaType)) {
                    // A size of 1 or less means only the add tile, or nothing, is present. Media
                    // types other than photo and video skip the media check.
                    if (imageObjects.size() <= 1) {
                        ViewUtil.showToast("请先选择需要发布的图片");
                        return;
                    }
                } else if ("video".equalsIgnoreCase(currentMediaType)) {
                    if (TextUtils.isEmpty(mVideoPath)) {
                        ViewUtil.showToast("请先选择需要发布的视频");
                        return;
                    }
                }

                // 持久化授权数据
                if (needUpdateAuthData) {
                    // Consent is written only once a publish attempt passes validation, so ticking
                    // the box and then leaving stores nothing.
                    SharePreferenceHelper.getInstance().addAuthToPublishUsersId(uid);
                }

                // Shows the progress dialog and starts the uploads; the publish request itself is
                // sent later, from the upload callbacks.
                startUploadResource();
            }
        });
    }

    @Override
    public void onBackPressed() {
        tipSaveDraft();
    }

    private void tipSaveDraft() {
        // 没有任何编辑内容，直接返回
        if (TextUtils.isEmpty(mVideoPath) && TextUtils.isEmpty(this.mCoverImagePath) && imageObjects.size() <= 1 && (goodsIds == null || goodsIds.length <= 0) && TextUtils.isEmpty(mEtWord.getText().toString())) {
            finish();
        } else {
            bSheetSaveDraftDialog.show();
        }
    }

    /**
     * Appends to imageObjects rather than replacing it, so the list is expected to be empty on
     * entry; the add tile follows when there are fewer than nine images. Example: 2 paths give
     * [image, image, tile].
     */
    private void initImageListView(final String[] imagesPath) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_images);
        recyclerView.setVisibility(View.VISIBLE);
        for (String path : imagesPath) {
            ImageObject imageObject = new ImageObject(0, path);
            imageObjects.add(imageObject);
        }

        if (imageObjects.size() < 9) {
            ImageObject imageObject = new ImageObject(1, "");
            imageObjects.add(imageObject);
        }
        // The adapter is created first because it is registered as the touch callback's listener.
        // The helper is then attached to the 3-column grid, so touch gestures on tiles go through
        // that callback.
        adapter = new ImagesGridAdapter(PublishActivity.this, imageObjects);
        ImagesTouchCallback callback = new ImagesTouchCallback();
        callback.setOnItemTouchListener(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(PublishActivity.this);
    }

    private void initImageMode(String[] imagePath) {
        findViewById(R.id.cv_video_cover_img).setVisibility(View.GONE);
        findViewById(R.id.cv_add_video).setVisibility(View.GONE);
        // With a null array the grid is not set up and adapter stays null.
        if (imagePath != null) {
            initImageListView(imagePath);
        }
    }

    private void initVideoMode(final String videoPath, String coverImage, int duration, MusicInfo musicInfo) {
        // The media fields are stored before any view work, so saveDraft, tipSaveDraft and
        // publishing see them even when the paths are empty.
        this.mVideoPath = videoPath;
        this.mCoverImagePath = coverImage;
        this.mVideoDuration = duration;
        this.mMusicInfo = musicInfo;

        findViewById(R.id.rv_images).setVisibility(View.GONE);
        FrameLayout cardView = findViewById(R.id.cv_add_video);
        cardView.setVisibility(View.GONE);
        FrameLayout videoCoverCardView = findViewById(R.id.cv_video_cover_img);
        videoCoverCardView.setVisibility(View.VISIBLE);
        iv_cover_img = findViewById(R.id.iv_cover_img);
        // decodeFile returns null for a file it cannot decode, which leaves the image blank.
        iv_cover_img.setImageBitmap(BitmapFactory.decodeFile(coverImage));
        Button btnReplaceCoverImg = findViewById(R.id.btn_replace_cover_img);


        // Both a video and a cover are needed to show the cover card; otherwise the add-video card
        // is shown and no click handlers are attached here.
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverImage)) {
            cardView.setVisibility(View.VISIBLE);
            videoCoverCardView.setVisibility(View.GONE);
        } else {
            // Tapping the cover opens the preview for the captured path, and its deletion result
            // comes back as REQUEST_CODE_Preview_And_Delete_Video.
            videoCoverCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(videoPath)) {
                        enterContentCreation("video");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(PublishActivity.this, VideoPreviewActivity.class);
                        intent.putExtra(VideoPreviewActivity.K_Video_Path, videoPath);
                        PublishActivity.this.startActivityForResult(intent, REQUEST_CODE_Preview_And_Delete_Video);
                    }
                }
            });

            btnReplaceCoverImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replacing the cover opens the cover picker for this video.
                    enterSelectCover(videoPath);
                }
            });
        }

    }

    private void enterSelectCover(String videoPath) {
        // Opens the cover picker through a view intent restricted to this app's package, passing
        // the video as a one-element JSON array in the elements parameter. The chosen path returns
        // as the coverPath extra, which handleSelectCoverImageResult reads.
        JSONArray elementList = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fileUrl", videoPath);
        elementList.add(jsonObject);

        Uri uri = new Uri.Builder().scheme("http").authority("h5.m.taobao.com").path("/taopai/tpdefault.html").appendQueryParameter("scene", "selectCover")
                .appendQueryParameter("biz_scene", "template").appendQueryParameter("elements", elementList.toJSONString()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(this.getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_SELECT_COVER_IMAGE);
    }


    /**
     * Opens the content-creation screen for more images or a new video, telling it to return here
     * and to skip its draft check.
     */
    private void enterContentCreation(String type) {
        int curImgNum = 0;
        if ("photo".equalsIgnoreCase(type)) {
            // The image count excludes the add tile, which is present because this call comes from
            // tapping it. Example: 4 images plus the tile gives 4, so up to 5 more may be picked;
            // for video the limit passed is 9.
            curImgNum = imageObjects.size() - 1;
        }
        Uri.Builder builder = ContentCreationMainActivity.getDefaultCSystemUriBuilder();
        builder.appendQueryParameter("media_type", type);
        // 是否返回发布页
        builder.appendQueryParameter("return_to_publish", "true");
        builder.appendQueryParameter("max_select_image_count", String.valueOf(9 - curImgNum));
        // 不需要检查草稿
        builder.appendQueryParameter("check_draft_key", "false");
        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(this.getPackageName());
        // setClass pins the target component, so the intent does not depend on URI resolution.
        intent.setClass(this, ContentCreationMainActivity.class);
        intent.setData(uri);
        // Types other than photo and video build the intent but start nothing.
        if ("photo".equalsIgnoreCase(type)) {
            startActivityForResult(intent, REQUEST_ADD_IMAGE);
        } else if ("video".equalsIgnoreCase(type)) {
            startActivityForResult(intent, REQUEST_ADD_VIDEO);
        }
    }

    private void updateGoodsText() {
        // Returns quietly if called before initView has looked up the label.
        if (null == tvGoodsSelectCount) {
            return;
        }
        if (null == goodsIds || goodsIds.length == 0) {
            tvGoodsSelectCount.setText("商品");
        } else {
            tvGoodsSelectCount.setText("已选择 "+goodsIds.length+" 件商品");
        }

    }

    private void calImage(UploadResource uploadResource, String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, giving the dimensions without allocating
        // a bitmap; for an undecodable file BitmapFactory reports -1 for both.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        uploadResource.width = options.outWidth;
        uploadResource.height = options.outHeight;
    }

    /**
     * Starts one asynchronous upload of filePath under bizType and routes the outcome to mHandler.
     * The caller must first put the queue entry for filePath, because onSuccess looks it up by
     * that path.
     */
    private void fileUpUpload(final String filePath, final String bizType) {
        try {
            IUploaderManager manager = UploaderCreator.a();
            iVideoUploaderTask = new IUploaderTask() {
                @NonNull
                @Override
                public String getFilePath() {
                    return filePath;
                }

                @NonNull
                @Override
                public String getFileType() {
                    return FileUtil.getExtensionName(filePath);
                }

                @NonNull
                @Override
                public String getBizType() {
                    return bizType;
                }

                @Override
                public Map<String, String> getMetaInfo() {
                    // No metadata is sent with the upload.
                    return new HashMap<>();
                }
            };

            ITaskListener listener = new ITaskListener() {
                @Override
                public void onWait(IUploaderTask task) {

                }

                @Override
                public void onStart(IUploaderTask task) {

                }

                @Override
                public void onResume(IUploaderTask task) {

                }

                @Override
                public void onPause(IUploaderTask task) {

                }

                @Override
                public void onProgress(IUploaderTask task, int progress) {

                }

                @Override
                public void onFailure(IUploaderTask task, TaskError taskError) {
                    // Any failure ends the publish attempt on the main thread by dismissing the
                    // dialog and showing an error toast.
                    mHandler.sendEmptyMessage(UploadFailureMsg);
                }

                @Override
                public void onSuccess(IUploaderTask task, ITaskResult taskResult) {
                    String fileUrl = taskResult.getFileUrl();
                    Map map = taskResult.getResult();
                    // The server's business reply is a JSON string under x-arup-biz-ret, and its
                    // mediaCloudFileId becomes the resource's fileId, marking it finished.
                    String retStr = (String) map.get("x-arup-biz-ret");
                    JSONObject jsonObject = JSON.parseObject(retStr);
                    UploadResource uploadResource = uploadRecourseQueue.get(filePath);
                    // A missing entry, for example after the queue was cleared, is skipped, but
                    // the success message is still sent; checkUploadResourceFinish ignores it when
                    // the queue is empty.
                    if (uploadResource != null) {
                        uploadResource.fileId = jsonObject.getString("mediaCloudFileId");
                        uploadResource.fileUrl = fileUrl;
                    }
                    mHandler.sendEmptyMessage(UploadSuccessMsg);
                }

                @Override
                public void onCancel(IUploaderTask task) {
                    // A cancelled upload only dismisses the dialog; no message is posted, so no
                    // publish follows.
                    dismissProgressDialog();
                }
            };
            // Results arrive later through the listener; this method returns right after handing
            // the task over.
            manager.uploadAsync(iVideoUploaderTask, listener, null);
        } catch (Throwable ex) {
            // Any throwable while setting up the upload dismisses the dialog and shows its message
            // as a toast.
            dismissProgressDialog();
            ViewUtil.showToast(ex.getMessage());
        }
    }


    /**
     * Builds the exit sheet once. Both exit buttons clear needAutoSaveDraft before finishing, and
     * cancel only dismisses the sheet.
     */
    private void initSaveDraftBottomSheet() {
        View view = LayoutInflater.from(this).inflate(R.layout.publish_bsheet_save_draft, null);
        bSheetSaveDraftDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);

        // Button
        view.findViewById(R.id.btn_save_draft_and_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needAutoSaveDraft = false;
                saveDraft();
                finish();
            }
        });

        view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needAutoSaveDraft = false;
                finish();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bSheetSaveDraftDialog.dismiss();
            }
        });

        bSheetSaveDraftDialog.setContentView(view);
    }

    /**
     * Builds the publish payload from the text, goods, music and the completed upload queue, then
     * sends it through Mtop asynchronously; the queue must still be filled when this runs.
     */
    private void publishContent() {
        JSONObject requestContent = new JSONObject();
        requestContent.put("content", mEtWord.getText().toString());
        if (null != goodsIds && goodsIds.length > 0) {
            // contentType is 2 with goods, whose ids are comma-joined, and 6 without goods, with
            // an empty id string.
            requestContent.put("contentType", 2);
            requestContent.put("contentIds", TextUtils.join(",", goodsIds));
        } else {
            requestContent.put("contentType", 6);
            requestContent.put("contentIds", "");
        }

        if (mMusicInfo != null) {
            // song is sent as a nested JSON string, not as an object.
            String songStr = calMusicPublishJsonStr(mMusicInfo);
            requestContent.put("song", songStr);
        }
        // 处理图片或者视频资源Id和实际URl
        if ("photo".equalsIgnoreCase(currentMediaType)) {
            JSONArray pics = new JSONArray();
            JSONObject jsonObject;
            // Pics follow the queue's insertion order, which is the grid order at upload time, so
            // drag reordering carries through. Duplicate paths share one map entry and produce one
            // pic.
            Set<Map.Entry<String, UploadResource>> entrySet = uploadRecourseQueue.entrySet();
            for (Map.Entry<String, UploadResource> item : entrySet) {
                jsonObject = new JSONObject();
                UploadResource source = item.getValue();
                jsonObject.put("fileId", source.fileId);
                jsonObject.put("url", source.fileUrl);
                jsonObject.put("height", source.height);
                jsonObject.put("width", source.width);
                pics.add(jsonObject);
            }

            requestContent.put("pics", pics);
        } else {
            JSONArray videos = new JSONArray();
            // A single video object merges two queue entries: the video supplies fileId and url,
            // and the cover supplies posterFileId, poster and its size.
            JSONObject videoObject = new JSONObject();

            Set<Map.Entry<String, UploadResource>> entrySet = uploadRecourseQueue.entrySet();
            for (Map.Entry<String, UploadResource> item : entrySet) {
                UploadResource source = item.getValue();
                if ("video".equalsIgnoreCase(source.mediaType)) {
                    videoObject.put("fileId", source.fileId);
                    videoObject.put("url", source.fileUrl);
                } else {
                    videoObject.put("posterFileId", source.fileId);
                    videoObject.put("poster", source.fileUrl);
                    videoObject.put("height", source.height);
                    videoObject.put("width", source.width);
                }
            }
            videos.add(videoObject);
            requestContent.put("video", videos);
        }
        PublishRequest request = new PublishRequest();
        request.setResourceConfig(requestContent.toJSONString());
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        mtop.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
                MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                // Only an API success is parsed; any other response, or an exception while reading
                // data.data, posts PublishFailureMsg.
                if (mtopResponse.isApiSuccess()) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()));
                        JSONObject resultObject = jsonObject.getJSONObject("data");
                        JSONObject dataObject = resultObject.getJSONObject("data");
                        // The local video path is added to the returned data before it is
                        // broadcast over EventBus; for photo posts it may be null.
                        dataObject.put("videoPath", mVideoPath);
                        EventBus.getDefault().post(new PublishSuccess2HomeEvent(dataObject, resultObject.getString("data")));
                        // needAutoSaveDraft is cleared before the success message, which finishes
                        // the activity.
                        needAutoSaveDraft = false;
                        mHandler.sendEmptyMessage(PublishSuccessMsg);

                        if (startCCTimeStamp > 0) {
                            // 埋点 耗时：发布成功
                            Map<String, String> args = new HashMap<>();
                            // Duration in milliseconds since the timestamp passed in at launch;
                            // for example, a launch at 1000 and a success at 61000 reports 60000.
                            long usedTime = System.currentTimeMillis() - startCCTimeStamp;
                            args.put("duration", "" + usedTime);
                            args.put("contentType", "photo".equalsIgnoreCase(currentMediaType) ? "pic" : "video");
                            TBSUtil.customExpose("Page_Release", "ReleaseSuccess", args);
                        }


                    } catch (Exception e) {
                        mHandler.sendEmptyMessage(PublishFailureMsg);
                        e.printStackTrace();
                    }
                } else {
                    mHandler.sendEmptyMessage(PublishFailureMsg);
                }
            }
        }).asyncRequest();
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep a finished activity
     * alive; it handles upload and publish outcomes on the main thread.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PublishActivity> mTarget;

        public MyHandler(PublishActivity context) {
            mTarget = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PublishActivity activity = mTarget.get();
            switch (msg.what) {
                case PublishSuccessMsg:
                    // On success: dismiss the dialog, report music use if a track was attached,
                    // clear the stored draft and close the screen.
                    activity.dismissProgressDialog();

                    if (activity.mMusicInfo != null){
                        TBSUtil.ctrlClickedRN("Page_CEdit","MusicRelease");
                        //素材上报
                        MusicReportHelper.reportPublish(activity.mMusicInfo);
                    }

                    ViewUtil.showToast("发布成功");
                    // 发布成功后清除草稿
                    SharePreferenceHelper.getInstance().clearPublishDraft();
                    // 关闭页面
                    activity.finish();

                    break;
                case PublishFailureMsg:
                    activity.dismissProgressDialog();
                    // 发布失败
                    ViewUtil.showToast("发布失败，请重试");
                    break;
                case UploadSuccessMsg:
                    // Each successful upload re-checks whether every queued file now has an id.
                    activity.checkUploadResourceFinish();
                    break;
                case UploadFailureMsg:
                    activity.dismissProgressDialog();
                    ViewUtil.showToast("资源上传失败，请重试");
                    break;
            }
        }
    }

    /**
     * Publishes once every queue entry has a non-empty fileId. Example: with three images, the
     * first two success messages each find an entry without an id and stop; the third finds all
     * ids and publishes.
     */
    private void checkUploadResourceFinish() {
        boolean isAllUploadFinish = true;
        Set<Map.Entry<String, UploadResource>> set = uploadRecourseQueue.entrySet();
        for (Map.Entry<String, UploadResource> entry : set) {
            String fileId = entry.getValue().fileId;
            if (TextUtils.isEmpty(fileId)) {
                isAllUploadFinish = false;
                break;
            }
        }
        // The isEmpty guard keeps a late success message, arriving after the clear below, from
        // publishing an empty payload.
        if (isAllUploadFinish && !uploadRecourseQueue.isEmpty()) {
            // 上传成功，发布内容到服务端
            publishContent();
            // Clearing must come after publishContent, which builds its request body from the
            // queue before the request is sent asynchronously.
            uploadRecourseQueue.clear();
        }
    }

    /**
     * Queues each local file and starts its upload. Because this runs on the main thread, mHandler
     * processes no upload result until every entry is queued, so completion is never judged on a
     * partial queue.
     */
    private void startUploadResource() {
        showProgressDialog("发布中");
        // 图文
        uploadRecourseQueue.clear();
        if ("photo".equalsIgnoreCase(currentMediaType)) {
            for (ImageObject item : imageObjects) {
                if (item.dataType == 0) {
                    UploadResource uploadResource = new UploadResource();
                    calImage(uploadResource, item.imageUrl);
                    // The entry is keyed by local path and inserted before the upload starts, so
                    // onSuccess can find it.
                    uploadRecourseQueue.put(item.imageUrl, uploadResource);
                    fileUpUpload(item.imageUrl, UploadImageBizCode);
                }
            }
        } else {
            // Video mode queues two uploads under different biz codes: the video file first, then
            // its cover image, whose size comes from calImage.
            uploadRecourseQueue.put(this.mVideoPath, new UploadResource("video"));
            fileUpUpload(this.mVideoPath, UploadVideoBizCode);
            // 视频封面图
            UploadResource uploadResource = new UploadResource();
            calImage(uploadResource, this.mCoverImagePath);
            uploadRecourseQueue.put(this.mCoverImagePath, uploadResource);
            fileUpUpload(this.mCoverImagePath, UploadImageBizCode);
        }

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, ImageObject data) {
        if (data.dataType == 1) {
            enterContentCreation("photo");
        } else {
            if (imageObjects == null || imageObjects.size() == 0) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, ImageBrowseActivity.class);
            ArrayList<PreviewImageData> list = new ArrayList<>();
            for (ImageObject item : imageObjects) {
                // Only real images are passed; since the add tile is always last, the tapped
                // position equals the index in this list.
                if (item.dataType == 0) {
                    PreviewImageData rImage = new PreviewImageData();
                    rImage.id = item.imageUrl;
                    rImage.url = item.imageUrl;
                    list.add(rImage);
                }
            }
            intent.putParcelableArrayListExtra("PreviewImagesDataKey", list);
            intent.putExtra("Preview_Mode_Key", 2);
            intent.putExtra("CURRENT_SELECT_ITEM_IDX_KEY", position);
            // The preview returns its edited list under PreviewImagesDataKey, which
            // onActivityResult handles under this request code.
            startActivityForResult(intent, REQUEST_CODE_Preview_And_Selected_Img);
        }
    }

    private void saveDraft() {
        // Saves with a confirmation toast.
        saveDraft(true);
    }

    /**
     * Serialises the editable state to one JSON string in shared preferences, replacing any
     * earlier draft; onCreate reads it back when asked to.
     */
    private void saveDraft(boolean toast) {
        JSONObject object = new JSONObject();
        object.put("media_type", currentMediaType);
        if ("photo".equalsIgnoreCase(currentMediaType)) {
            List list = new ArrayList();
            for (ImageObject item : imageObjects) {
                if (item.dataType == 0) {
                    list.add(item.imageUrl);
                }
            }
            // Only real images are stored, joined with commas; onCreate splits on commas when
            // reading them back.
            object.put(K_DRAFT_JSON_IMAGES_PATH, TextUtils.join(",", list));
        } else {
            object.put(K_DRAFT_JSON_VIDEO_PATH, this.mVideoPath);
            object.put(K_DRAFT_JSON_COVER_IMAGE_PATH, this.mCoverImagePath);
            // Music is stored as Base64 Java serialisation; no track stores an empty string, which
            // calMusicInfo reads back as null.
            object.put(K_DRAFT_JSON_MUSIC_INFO,getMusicInfoStr(this.mMusicInfo));
        }
        // 文字
        object.put(K_DRAFT_JSON_CONTENT_PATH, mEtWord.getText().toString());
        if (null != goodsIds && goodsIds.length > 0) {
            // The goods key is omitted when none are selected, which onCreate treats as no goods.
            object.put(K_DRAFT_JSON_GOODS_ID, TextUtils.join(",", goodsIds));
        }
        SharePreferenceHelper.getInstance().savePublishDraft(object.toJSONString());
        if (toast) {
            ViewUtil.showToast("草稿保存成功");
        }
    }


    /**
     * Returns an empty string for null input or when serialisation throws an IOException.
     */
    private String getMusicInfoStr(MusicInfo info){
        String str = "";
        if (info == null){
            return str;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
            oos.writeObject(info);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byte[] base64 = Base64.encode(bytes, Base64.DEFAULT);
            str = new String(base64);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  str;
    }

    /**
     * Reverses getMusicInfoStr; empty input, stream errors and an unknown class all yield null.
     */
    private MusicInfo calMusicInfo(String jsonString){
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }
        ByteArrayInputStream byteArrayInputStream =  new ByteArrayInputStream(Base64.decode(jsonString.getBytes(), Base64.DEFAULT));
        MusicInfo musicInfo = null;
        try {
            ObjectInputStream ooi = new ObjectInputStream(byteArrayInputStream);
            musicInfo = (MusicInfo) ooi.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return  null;
        }
        return  musicInfo;
    }

    /**
     * Maps the track to the flat JSON shape that the publish request sends as song; null input
     * gives an empty string.
     */
    private String calMusicPublishJsonStr(MusicInfo musicInfo){
        String songStr = "";
        if (musicInfo != null) {
            JSONObject song = new JSONObject();
            song.put("id", musicInfo.musicId);
            song.put("type", musicInfo.type);
            song.put("url", musicInfo.url);
            song.put("musicName", musicInfo.name);
            song.put("author", musicInfo.author);
            song.put("duration", musicInfo.duration);
            songStr = song.toJSONString();
        }

        return songStr;
    }

    /**
     * Static so that other screens can discard the draft. The preference is cleared even when the
     * context is null; only the file cleanup needs the context.
     */
    public static void clearDraft(Context appContext) {
        SharePreferenceHelper.getInstance().clearPublishDraft();
        if (null == appContext) {
            return;
        }

        File dir = appContext.getExternalCacheDir();
        // Falls back to the internal cache when the external cache directory is unavailable.
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        // Only the process cache subfolder under that directory is removed, recursively, and only
        // if it exists.
        dir = new File(dir, DirectoryLayout.PROCESS_CACHE_PATH);
        if (dir.exists()) { // 存在缓存，删除
            TPFileUtils.deleteRecursive(dir);
        }
    }
}
