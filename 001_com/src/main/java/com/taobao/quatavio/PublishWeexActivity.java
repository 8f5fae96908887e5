/*
 * Hosts a Weex page for composing a post from local photos or one video with its cover, and
 * publishes that post once every file is uploaded. The draft lives in a Resource object. The page
 * sends EventBus events whose storeId must match mResource.id; these events open the edit or cover
 * screens, update parameters, save or delete the draft, or start publishing. Publishing uploads
 * each file asynchronously into uploadRecourseQueue, keyed by local path. Each upload callback
 * posts to MyHandler, which sends one publish request once every entry has a fileId. Edit and
 * cover results replace paths in mResource and re-render the page with its JSON, and a successful
 * publish clears the stored draft and finishes the activity.
 */
package com.taobao.quatavio;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.ali.user.mobile.utils.FileUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.aliweex.WXAnalyzerDelegate;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.MMKVHelper;
import com.taobao.quatavio.entity.PublishRequest;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.event.PublishSuccess2HomeEvent;
import com.taobao.quatavio.event.PublishWeexPageEvent;
import com.taobao.quatavio.event.PublishWeexPageRouterEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.taopai.business.image.edit.entities.Elements;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class PublishWeexActivity extends BaseActivity {


    /**
     * Request codes routed by onActivityResult: 101 and 102 for the video and image edit screens,
     * 2001 and 2002 for the video and image cover screens.
     */
    private static final int REQUEST_CODE_Create_Video = 101;
    private static final int REQUEST_CODE_Create_Img = 102;
    private static final int REQUEST_CODE_Preview_And_Selected_Img = 103;
    private static final int REQUEST_SELECT_VIDEO_COVERIMAGE = 2001;
    private static final int REQUEST_SELECT_IMAGE_COVERIMAGE = 2002;
    static final private String LOG_TAG = "PublishWeexActivity";
    /**
     * Current draft: filled in initData, changed by edit results and UPDATE_ACTION events, and
     * serialized both as the page's data and as the stored draft.
     */
    private final Resource mResource = new Resource();
    /**
     * Upload results keyed by local file path. Insertion order is kept, so published pics follow
     * the order of imagesPath, and two identical paths share one entry. The queue is emptied at
     * the start of each publish round and again after the publish request is built.
     */
    private final LinkedHashMap<String, PublishActivity.UploadResource> uploadRecourseQueue = new LinkedHashMap<String, PublishActivity.UploadResource>();
    public static final String UploadImageBizCode = "guangjieshenqi";
    public static final String UploadVideoBizCode = "mobile_video_direct_operation";
    /**
     * Set in initData. Only "photo" in any case selects the image flow; every other value, null
     * included, is handled as video.
     */
    private String currentMediaType;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private final MyHandler mHandler = new MyHandler(this);
    /**
     * Intent extra keys read by initData when no draft is restored.
     */
    public static final String Extra_VideoPath = "Publish_VideoPath";
    public static final String Extra_CoverImage = "Publish_CoverImage";
    public static final String Extra_Video_Duration = "Publish_Video_Duration";
    public static final String Extra_MusicInfo = "Publish_MusicInfo";
    public static final String Extra_ImagePath = "Publish_ImagePath";
    public static final String Extra_ADD_ImagePath = "Publish_ADD_ImagePath";
    public static final String Extra_PARAM_READ_DRAFT_KEY = "PARAM_READ_DRAFT_KEY";
    /**
     * Message codes handled by MyHandler.
     */
    private static final int UploadSuccessMsg = 1;
    private static final int UploadFailureMsg = 2;
    private static final int PublishSuccessMsg = 3;
    private static final int PublishFailureMsg = 4;
    /**
     * Replaced by each fileUpUpload call, so it refers to the last upload started; onDestroy
     * cancels that task.
     */
    private IUploaderTask iVideoUploaderTask;
    private WXAnalyzerDelegate mWxAnalyzerDelegate;
    /**
     * Extra query text appended after "&" to the page URL in initView.
     */
    private String weexPageUrlExtraParams;
    /**
     * URI-decoded target opened after a successful publish; when it is empty or null, no
     * navigation happens.
     */
    private String finishToNextPageUrl;
    private WXPageFragment fragment;
    /**
     * Launch time in milliseconds taken from the intent; 0 means none was given, and then no
     * release-duration event is sent.
     */
    private long startCCTimeStamp = 0;
    public static final String K_WEEX_PAGE_PARAMS = "weex_page_params";
    public static final String K_NEXT_PAGE_URL_PARAMS = "next_page_url";

    /**
     * Draft data shared by the page, the stored draft and the publish step; its JSON form is both
     * the page's data and the draft format.
     */
    public class Resource {
        public String id;
        public String[] imagesPath;
        public String videoPath;
        public String coverImagePath;
        public int videoDuration;
        public MusicInfo musicInfo;
        public String weexParams;

        /**
         * Removes only the stored draft entry; the static clearDraft also deletes the process
         * cache directory.
         */
        public void clearDraft() {
            MMKVHelper.remove("MMKV_PUBLISH_BIZCODE", false, "PUBLISH_WEEX_CONTENT_DRAFT_KEY");
        }

        /**
         * Overwrites the single draft slot, so only one draft exists at a time.
         */
        public void saveToDraft() {
            MMKVHelper.put("MMKV_PUBLISH_BIZCODE", false, "PUBLISH_WEEX_CONTENT_DRAFT_KEY", this.toJSONString());
        }

        /**
         * Builds the page data. pics is added only when there is at least one image, and video is
         * added as a one-item array only when videoPath is non-empty. music_info is a Base64
         * string of the serialized MusicInfo. For imagesPath {"a.jpg","b.jpg"}, pics is
         * [{"path":"a.jpg"},{"path":"b.jpg"}].
         */
        public JSONObject toJSON() {
            JSONObject output = new JSONObject();
            output.put("storeId", this.id);
            if (imagesPath != null && imagesPath.length > 0) {
                JSONArray pics = new JSONArray();
                for (String tempPath : imagesPath) {
                    JSONObject item = new JSONObject();
                    item.put("path", tempPath);
                    pics.add(item);
                }
                output.put("pics", pics);
            }

            if (!TextUtils.isEmpty(videoPath)) {
                JSONArray videos = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("path", videoPath);
                item.put("posterPath", coverImagePath);

                if (musicInfo != null) {
                    item.put("music_info", getMusicInfoStr(musicInfo));
                }
                videos.add(item);
                output.put("video", videos);
            }

            // weexParams is always present: the string "{}" when empty, otherwise the parsed JSON
            // value instead of the raw text.
            if (TextUtils.isEmpty(weexParams)) {
                output.put("weexParams", "{}");
            } else {
                output.put("weexParams", JSON.parse(weexParams));
            }
            return output;
        }

        public String toJSONString() {
            return this.toJSON().toJSONString();
        }


        /**
         * Reverse of toJSON; an empty string leaves every field unchanged. A missing pics or video
         * array leaves those fields as they were, while keys read with getString give null when
         * absent.
         */
        public void parseJson(String jsonstr) {
            if (TextUtils.isEmpty(jsonstr)) {
                return;
            }

            JSONObject jsoonobject = JSON.parseObject(jsonstr);
            this.id = jsoonobject.getString("storeId");
            JSONArray jsonArray = jsoonobject.getJSONArray("pics");
            if (jsonArray != null) {
                String[] tempPaths = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); ++i) {
                    tempPaths[i] = jsonArray.getJSONObject(i).getString("path");
                }
                this.imagesPath = tempPaths;
            }

            JSONArray videos = jsoonobject.getJSONArray("video");
            // Only the first video entry is read, matching the one-item array that toJSON writes.
            if (videos != null && videos.get(0) != null) {
                this.videoPath = videos.getJSONObject(0).getString("path");
                this.coverImagePath = videos.getJSONObject(0).getString("posterPath");

                // music_info holds the Base64 text from getMusicInfoStr; calMusicInfo turns it
                // back into an object, or gives null when it cannot.
                String music_info = videos.getJSONObject(0).getString("music_info");
                if (!TextUtils.isEmpty(music_info)) {
                    this.musicInfo = calMusicInfo(music_info);
                }
            }
            // Read as text, so a parsed object written by toJSON comes back as its JSON string,
            // ready for publishContent to parse again.
            this.weexParams = jsoonobject.getString("weexParams");
        }
    }

    /**
     * Applies upload and publish outcomes on the handler's thread. It holds the activity weakly so
     * pending messages do not keep it alive; once the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PublishWeexActivity> mTarget;

        public MyHandler(PublishWeexActivity target) {
            mTarget = new WeakReference<PublishWeexActivity>(target);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PublishWeexActivity activity = mTarget.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case UploadSuccessMsg:
                    activity.checkUploadResourceFinish();
                    break;
                // msg.obj is the text built in onFailure. Other uploads keep running, and their
                // successes find the failed entry without a fileId, so this round never reaches
                // publishContent.
                case UploadFailureMsg:
                    activity.dismissProgressDialog();
                    ViewUtil.showToast(msg.obj.toString());
                    break;
                // Order: dismiss the dialog, report the music, broadcast a refresh, delete the
                // stored draft, optionally navigate, then finish.
                case PublishSuccessMsg:
                    activity.dismissProgressDialog();
                    if (activity.mResource.musicInfo != null) {
                        //发布时埋点
                        TBSUtil.ctrlClickedRN("Page_CEdit", "MusicRelease");
                        MusicReportHelper.reportPublish(activity.mResource.musicInfo);
                    }
                    ViewUtil.showToast("发布成功");
                    // Posts a plain JSON string with action refreshResources on the default
                    // EventBus, for any subscriber that takes a String.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "refreshResources");
                    String reply = jsonObject.toJSONString();
                    de.greenrobot.event.EventBus.getDefault().post(reply);
                    // Same entry that Resource.clearDraft removes; the cache directory is left in
                    // place here.
                    MMKVHelper.remove("MMKV_PUBLISH_BIZCODE", false, "PUBLISH_WEEX_CONTENT_DRAFT_KEY");
                    if (!TextUtils.isEmpty(activity.finishToNextPageUrl)) {
                        NavUtil.startWithUrl(activity, activity.finishToNextPageUrl);
                    }
                    activity.finish();
                    break;
                case PublishFailureMsg:
                    activity.dismissProgressDialog();
                    ViewUtil.showToast("发布失败，请重试");
                    break;
            }
        }
    }

    /**
     * The analyzer delegate sees the key first; when it reports it handled the key, the activity
     * stops there.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Touch events are only shown to the delegate; they always continue to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onReceiveTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the edit or cover screen the page asks for. Events with an empty storeId, or one that
     * differs from mResource.id ignoring case, belong to another page instance and are ignored. A
     * non-empty videoPath picks the video screens; otherwise the image screens get imagesPath.
     */
    public void onEventMainThread(PublishWeexPageRouterEvent e) {
        if (TextUtils.isEmpty(e.storeId) || !e.storeId.equalsIgnoreCase(this.mResource.id)) {
            MJLogUtil.tlogD(LOG_TAG, "onEventMainThread  return");
            return;
        }

        if ("miaojie://content/edit".equalsIgnoreCase(e.pageUrl)) {
            if (!TextUtils.isEmpty(mResource.videoPath)) {
                previewVideo(mResource.videoPath);
                MJLogUtil.tlogD(LOG_TAG, "EDIT_PAGE_URL videoPath = " + mResource.videoPath);
            } else {
                previewImages(mResource.imagesPath);
                MJLogUtil.tlogD(LOG_TAG, "EDIT_PAGE_URL imagesPath = " + Arrays.toString(mResource.imagesPath));
            }

        } else if ("miaojie://content/editCover".equalsIgnoreCase(e.pageUrl)) {
            if (!TextUtils.isEmpty(mResource.videoPath)) {
                enterVideoSelectCover(mResource.videoPath);
                MJLogUtil.tlogD(LOG_TAG, "EDITCOVER_PAGE_URL videoPath = " + mResource.videoPath);
            } else {
                enterImageSelectCover(mResource.imagesPath);
                MJLogUtil.tlogD(LOG_TAG, "EDITCOVER_PAGE_URL imagesPath = " + Arrays.toString(mResource.imagesPath));
            }

        }
    }

    /**
     * Opens the image editor with one Elements entry per path; the result returns under
     * REQUEST_CODE_Create_Img. An empty array opens nothing.
     */
    private void previewImages(String[] images) {
        if (images.length == 0) {
            return;
        }

        ArrayList<Elements> elements = new ArrayList<Elements>();

        for (String path : images) {
            Elements temValue = new Elements();
            temValue.setFileUrl(path);
            elements.add(temValue);
        }
        Uri.Builder builder = new Uri.Builder();
        // Query parameters of the launching URI are copied first so the editor receives them too;
        // scheme, host and path are then set on the same builder.
        if (getIntent().getData() != null) {
            for (String keyMame : getIntent().getData().getQueryParameterNames()) {
                builder.appendQueryParameter(keyMame, getIntent().getData().getQueryParameter(keyMame));
            }
        }
        builder.scheme("http").authority("h5.m.taobao.com").path("/taopai/imageedit.html");
        // elements is the JSON list of Elements objects, each carrying one fileUrl.
        builder.appendQueryParameter("elements", JSON.toJSONString(elements));

        //获取uri
        final Uri uri = builder.build();

        //启动
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the package makes the view intent resolve only to a handler inside this app.
        intent.setPackage(this.getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_Create_Img);
    }

    /**
     * Works like previewImages, but for a single video path and the clip screen; the result
     * returns under REQUEST_CODE_Create_Video.
     */
    private void previewVideo(String localPath) {

        ArrayList<Elements> elements = new ArrayList<Elements>();
        Elements temValue = new Elements();
        temValue.setFileUrl(localPath);
        elements.add(temValue);

        Uri.Builder builder = new Uri.Builder();
        if (getIntent().getData() != null) {
            for (String keyMame : getIntent().getData().getQueryParameterNames()) {
                builder.appendQueryParameter(keyMame, getIntent().getData().getQueryParameter(keyMame));
            }
        }
        builder.scheme("http").authority("h5.m.taobao.com").path("/taopai/clip.html");
        builder.appendQueryParameter("elements", JSON.toJSONString(elements));

        //获取uri
        final Uri uri = builder.build();

        //启动
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(this.getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_Create_Video);
    }

    /**
     * Opens the cover picker for the video with a one-item elements array of {fileUrl}. Unlike the
     * editors, it does not copy the launching URI's query parameters. The chosen cover comes back
     * as coverPath.
     */
    private void enterVideoSelectCover(String localPath) {
        JSONArray elements = new JSONArray();
        JSONObject temValue = new JSONObject();
        temValue.put("fileUrl", localPath);
        elements.add(temValue);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http").authority("h5.m.taobao.com").path("/taopai/tpdefault.html").appendQueryParameter("scene", "selectCover").appendQueryParameter("biz_scene", "template").appendQueryParameter("elements", elements.toJSONString());

        //获取uri
        final Uri uri = builder.build();

        //启动
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(this.getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_SELECT_VIDEO_COVERIMAGE);
    }

    /**
     * Hands the image paths to ImagesResortActivity; the K_ImagesResult array it returns replaces
     * imagesPath in onActivityResult.
     */
    private void enterImageSelectCover(String[] images) {
        Intent intent = new Intent();
        intent.setClass(this, ImagesResortActivity.class);
        intent.putExtra("K_ImagesData", images);
        startActivityForResult(intent, REQUEST_SELECT_IMAGE_COVERIMAGE);
    }

    /**
     * Handles page commands for this instance only, matched on storeId as in the router handler.
     * UPDATE_ACTION with empty weexParams keeps the old value, and unknown actions do nothing.
     */
    public void onEventMainThread(PublishWeexPageEvent e) {

        if (TextUtils.isEmpty(e.storeId) || !e.storeId.equalsIgnoreCase(this.mResource.id)) {
            return;
        }

        if ("PUBLISH_ACTION".equalsIgnoreCase(e.action)) {
            startUploadResource();
        } else if ("UPDATE_ACTION".equalsIgnoreCase(e.action)) {
            if (!TextUtils.isEmpty(e.weexParams)) {
                this.mResource.weexParams = e.weexParams;
            }
        } else if ("SAVE_DRAFT_ACTION".equalsIgnoreCase(e.action)) {
            saveDraft();
        } else if ("DELETE_DRAFT_ACTION".equalsIgnoreCase(e.action)) {
            clearDraft(this);
        }
    }

    /**
     * Static, so callers without this activity can drop the draft. The stored entry is removed
     * even when context is null. The cache directory is deleted only when a context is given; it
     * sits under the external cache dir, or under the internal one when external is unavailable.
     */
    public static void clearDraft(Context context) {
        MMKVHelper.remove("MMKV_PUBLISH_BIZCODE", false, "PUBLISH_WEEX_CONTENT_DRAFT_KEY");

        if (context == null) {
            return;
        }
        File home = context.getExternalCacheDir();
        if (home == null) {
            home = context.getCacheDir();
        }
        File tempCache = new File(home, DirectoryLayout.PROCESS_CACHE_PATH);
        if (tempCache.exists()) {
            TPFileUtils.deleteRecursive(tempCache);
        }
    }

    /**
     * Stores the current Resource JSON, replacing any earlier draft, and confirms with a toast.
     */
    private void saveDraft() {
        this.mResource.saveToDraft();
        ViewUtil.showToast("草稿保存成功");
    }

    /**
     * Starts one upload per file. Each queue entry is added before its upload starts, so onSuccess
     * can always find it by path. Photo mode uploads every image with the image biz code. Video
     * mode uploads the video with the video biz code plus the cover with the image biz code,
     * giving two entries.
     */
    private void startUploadResource() {
        showProgressDialog("发布中");
        // Drops entries left from an earlier failed round, so they can neither block this one nor
        // be published with it.
        this.uploadRecourseQueue.clear();

        if ("photo".equalsIgnoreCase(this.currentMediaType)) {
            for (String path : this.mResource.imagesPath) {
                PublishActivity.UploadResource resource = new PublishActivity.UploadResource();
                calImage(resource, path);
                this.uploadRecourseQueue.put(path, resource);
                fileUpUpload(path, UploadImageBizCode);
            }
        } else {
            this.uploadRecourseQueue.put(this.mResource.videoPath, new PublishActivity.UploadResource("video"));
            fileUpUpload(this.mResource.videoPath, UploadVideoBizCode);

            // Only images get their dimensions measured; the video entry gets none here.
            PublishActivity.UploadResource resource = new PublishActivity.UploadResource();
            calImage(resource, this.mResource.coverImagePath);
            this.uploadRecourseQueue.put(this.mResource.coverImagePath, resource);
            fileUpUpload(this.mResource.coverImagePath, UploadImageBizCode);
        }
    }

    /**
     * Reads only the image header, so no pixel memory is allocated, and copies the size into the
     * entry. If the file cannot be decoded, BitmapFactory reports both sizes as -1.
     */
    private void calImage(PublishActivity.UploadResource folder, String localPath) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(localPath, options);

        int actualWidth = options.outWidth;

        int actualHeight = options.outHeight;

        folder.width = actualWidth;
        folder.height = actualHeight;
    }

    /**
     * Turns a Base64 string from getMusicInfoStr back into a MusicInfo by Java deserialization;
     * empty input or any read failure gives null.
     */
    private MusicInfo calMusicInfo(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        //读取对象
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(input.getBytes(), Base64.DEFAULT));

        try {
            ObjectInputStream ois = new ObjectInputStream(bais);

            return (MusicInfo) ois.readObject();

        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Serializes MusicInfo with Java serialization and Base64-encodes it. The DEFAULT flag adds
     * line breaks, which calMusicInfo's decode accepts. Null input or a write failure gives an
     * empty string.
     */
    private String getMusicInfoStr(MusicInfo musicInfo) {
        if (musicInfo == null) {
            return "";
        }
        //写入对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {

            ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(musicInfo);

            return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the song field as JSON text rather than a nested object; null gives an empty string,
     * but publishContent calls it only when music is set.
     */
    private String calMusicPublishJsonStr(MusicInfo musicInfo) {
        String body = "";
        if (musicInfo != null) {
            JSONObject musicJson = new JSONObject();
            musicJson.put("id", musicInfo.musicId);
            musicJson.put("type", musicInfo.type);
            musicJson.put("url", musicInfo.url);
            musicJson.put("musicName", musicInfo.name);
            musicJson.put("author", musicInfo.author);
            musicJson.put("duration", musicInfo.duration);
            body = musicJson.toJSONString();
        }
        return body;
    }

    /**
     * Starts one async upload for filePath. Outcomes reach the activity only through mHandler.
     * Success records the fileId and URL in the queue entry for filePath and posts
     * UploadSuccessMsg; failure posts UploadFailureMsg with the error text. Any exception during
     * setup hides the progress dialog and shows the exception's message.
     */
    private void fileUpUpload(final String filePath, String bizType) {
        try {
            IUploaderManager iUploaderManager = UploaderCreator.a();
            // Final copy, so the anonymous task can return it.
            final String finalBizType = bizType;
            iVideoUploaderTask = new IUploaderTask() {

                @Override
                @NonNull
                public String getBizType() {
                    return finalBizType;
                }

                @Override
                @NonNull
                public String getFilePath() {
                    return filePath;
                }


                @Override
                @NonNull
                public String getFileType() {
                    // The file type is the extension of the path.
                    return FileUtil.getExtensionName(filePath);
                }

                @Override
                public Map<String, String> getMetaInfo() {
                    return new HashMap<String, String>();
                }
            };
            ITaskListener task = new ITaskListener() {

                @Override
                public void onStart(IUploaderTask uploaderTask) {
                }

                @Override
                public void onWait(IUploaderTask uploaderTask) {
                }

                @Override
                public void onProgress(IUploaderTask uploaderTask, int position) {
                }

                @Override
                public void onPause(IUploaderTask uploaderTask) {
                }

                @Override
                public void onResume(IUploaderTask uploaderTask) {
                }

                // Only cancel hides the dialog directly; start, wait, progress, pause and resume
                // are ignored.
                @Override
                public void onCancel(IUploaderTask uploaderTask) {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(IUploaderTask uploaderTask, ITaskResult iTaskResult) {
                    String vidvideo = iTaskResult.getFileUrl();
                    // The x-arup-biz-ret result entry is JSON text, and its mediaCloudFileId
                    // becomes the entry's fileId. An empty fileId keeps the entry counted as
                    // unfinished.
                    JSONObject result = JSON.parseObject((String) iTaskResult.getResult().get("x-arup-biz-ret"));
                    PublishActivity.UploadResource temResource = uploadRecourseQueue.get(filePath);
                    // The entry may be gone if the queue was already cleared after publishing; the
                    // success message is still sent and then finds an empty queue.
                    if (temResource != null) {
                        temResource.fileId = result.getString("mediaCloudFileId");
                        temResource.fileUrl = vidvideo;
                    }
                    mHandler.sendEmptyMessage(UploadSuccessMsg);
                }

                @Override
                public void onFailure(IUploaderTask uploaderTask, TaskError iTaskError) {
                    // The TaskError fields are logged and added to the toast text as they are.
                    MJLogUtil.tlogD(LOG_TAG, "UploaderTask onFailure, filePath = " + filePath + " , bizType = " + finalBizType + ", errcode = " + iTaskError.a + " , errinfo = " + iTaskError.c);
                    Message message = new Message();
                    message.what = UploadFailureMsg;
                    message.obj = "上传失败：" + iTaskError.c + " " + iTaskError.a + " " + iTaskError.b;
                    mHandler.sendMessage(message);
                }
            };
            iUploaderManager.uploadAsync(iVideoUploaderTask, task, null);
        } catch (Throwable e) {
            dismissProgressDialog();
            ViewUtil.showToast(e.getMessage());
        }
    }

    /**
     * Called after each successful upload. It publishes only when every entry has a non-empty
     * fileId and the queue is not empty. With a video and its cover, the first success finds the
     * other entry without a fileId and returns; the second finds both set and publishes.
     */
    private void checkUploadResourceFinish() {
        boolean isUploadResourceFinished = true;
        for (Map.Entry<String, PublishActivity.UploadResource> entry : this.uploadRecourseQueue.entrySet()) {
            boolean isFileExists = !TextUtils.isEmpty(entry.getValue().fileId);
            if (!isFileExists) {
                isUploadResourceFinished = false;
                break;
            }
        }

        if (isUploadResourceFinished && !this.uploadRecourseQueue.isEmpty()) {
            publishContent();
            // Cleared only after publishContent has read the entries. Clearing also makes late
            // success messages see an empty queue, so they skip publishing a second time.
            this.uploadRecourseQueue.clear();
        }

    }

    /**
     * Builds the request body from the page's weexParams. It adds song when music is set, then
     * either pics or a single video item built from the uploaded entries. The request is sent
     * asynchronously, and its outcome goes through mHandler just as upload outcomes do.
     */
    private void publishContent() {
        JSONObject resourceConfigJson = JSON.parseObject(mResource.weexParams);
        if (this.mResource.musicInfo != null) {
            resourceConfigJson.put("song", calMusicPublishJsonStr(this.mResource.musicInfo));
        }

        // In photo mode, each queue entry becomes one pics item, in queue order.
        if ("photo".equalsIgnoreCase(currentMediaType)) {
            JSONArray pics = new JSONArray();
            for (Map.Entry<String, PublishActivity.UploadResource> entry : this.uploadRecourseQueue.entrySet()) {
                JSONObject tempPicItem = new JSONObject();
                PublishActivity.UploadResource resource = entry.getValue();
                tempPicItem.put("fileId", resource.fileId);
                tempPicItem.put("url", resource.fileUrl);
                tempPicItem.put("height", resource.height);
                tempPicItem.put("width", resource.width);
                pics.add(tempPicItem);
            }
            resourceConfigJson.put("pics", pics);
        } else {
            JSONArray videoArray = new JSONArray();
            JSONObject videoJsonObj = new JSONObject();
            // In video mode, both entries merge into one object: the entry whose mediaType is
            // video supplies fileId and url, and every other entry supplies the poster fields and
            // size.
            for (Map.Entry<String, PublishActivity.UploadResource> entry : this.uploadRecourseQueue.entrySet()) {
                PublishActivity.UploadResource resource = entry.getValue();

                if ("video".equalsIgnoreCase(resource.mediaType)) {
                    videoJsonObj.put("fileId", resource.fileId);
                    videoJsonObj.put("url", resource.fileUrl);
                } else {
                    videoJsonObj.put("posterFileId", resource.fileId);
                    videoJsonObj.put("poster", resource.fileUrl);
                    videoJsonObj.put("height", resource.height);
                    videoJsonObj.put("width", resource.width);
                }
            }
            videoArray.add(videoJsonObj);
            resourceConfigJson.put("video", videoArray);
        }

        PublishRequest request = new PublishRequest();
        request.setResourceConfig(resourceConfigJson.toJSONString());
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(request, com.taobao.quatavio.etc.Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                        MtopResponse response = event.getMtopResponse();
                        // A successful response is parsed down to data.data. That object, with
                        // videoPath added, goes out in PublishSuccess2HomeEvent together with the
                        // data field as text, before the success message. Any parse failure is
                        // treated as a failed publish.
                        if (response.isApiSuccess()) {
                            try {
                                JSONObject resp = JSON.parseObject(new String(response.getBytedata())).getJSONObject("data");
                                JSONObject outPutData = resp.getJSONObject("data");
                                outPutData.put("videoPath", mResource.videoPath);
                                PublishSuccess2HomeEvent successEvent = new PublishSuccess2HomeEvent(outPutData, resp.getString("data"));
                                EventBus.getDefault().post(successEvent);
                                mHandler.sendEmptyMessage(PublishSuccessMsg);
                                // The release duration is the time elapsed since launch; with a
                                // start of 1000 ms and a current time of 4500 ms, "3500" is
                                // reported.
                                if (startCCTimeStamp > 0) {
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("duration", "" + (System.currentTimeMillis() - startCCTimeStamp));
                                    data.put("contentType", "photo".equalsIgnoreCase(currentMediaType) ? "pic" : "video");
                                    TBSUtil.customExpose("Page_Release", "ReleaseSuccess", data);
                                }

                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(PublishFailureMsg);
                                MJLogUtil.tlogD(LOG_TAG, "publishContent failure, Exception errinfo = " + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            mHandler.sendEmptyMessage(PublishFailureMsg);
                            MJLogUtil.tlogD(LOG_TAG, "publishContent failure, mtop = " + response.toString());
                        }
                    }
                }).asyncRequest();

    }


    /**
     * Results are routed by requestCode alone, and a result without an Intent is ignored. Each of
     * the four request codes updates mResource and then re-renders the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        switch (requestCode) {
            case REQUEST_CODE_Create_Video:
                handleCreateVideoResult(data);
                break;
            case REQUEST_CODE_Create_Img:
                handleCreateImgResult(data);
                break;
            case REQUEST_SELECT_VIDEO_COVERIMAGE:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The cover picker returns the chosen cover as coverPath, which replaces the
                    // video cover.
                    mResource.coverImagePath = bundle.getString("coverPath");
                    refreshWeexPage();
                }
                break;
            case REQUEST_SELECT_IMAGE_COVERIMAGE:
                // The returned array replaces imagesPath, and with it the order of the uploaded
                // pics.
                if (data.getStringArrayExtra("K_ImagesResult") != null) {
                    mResource.imagesPath = data.getStringArrayExtra("K_ImagesResult");
                    refreshWeexPage();
                }
                break;
        }
    }

    /**
     * IMAGE_PATH is a JSON array of objects with a path field; for [{"path":"a.jpg"}], imagesPath
     * becomes {"a.jpg"}. Empty text leaves the images unchanged.
     */
    private void handleCreateImgResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        String paths = extras.getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(paths)) {
            JSONArray json = JSON.parseArray(paths);
            String[] tempPaths = new String[json.size()];
            for (int i = 0; i < json.size(); ++i) {
                tempPaths[i] = json.getJSONObject(i).getString("path");
            }
            this.mResource.imagesPath = tempPaths;
            refreshWeexPage();
        }
    }

    /**
     * Takes the edited video and its cover, preferring coverPath and falling back to coverImage.
     * MusicInfo replaces the old one only when present, so music chosen earlier is otherwise kept.
     * videoPath and the cover are always overwritten, even with null.
     */
    private void handleCreateVideoResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }

        String path = extras.getString("videoURL");
        String coverImage = extras.getString("coverPath");
        if (TextUtils.isEmpty(coverImage)) {
            coverImage = extras.getString("coverImage");
        }
        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("music_info");

        if (musicInfo != null) {
            //合成时埋点
            MusicReportHelper.reportMerge(musicInfo);
            this.mResource.musicInfo = musicInfo;
        }

        this.mResource.videoPath = path;
        this.mResource.coverImagePath = coverImage;

        refreshWeexPage();
    }

    /**
     * Re-renders the page with the current Resource JSON; before initView creates the fragment,
     * this does nothing.
     */
    private void refreshWeexPage() {
        if (this.fragment != null) {
            this.fragment.refreshInstance(this.mResource.toJSONString());
        }
    }

    /**
     * Reads the launch extras before initData and initView, because initView needs
     * weexPageUrlExtraParams and the Resource that initData fills.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex_content_creation_publish);
        startCCTimeStamp = getIntent().getLongExtra("param_start_timestamp_key", 0);
        weexPageUrlExtraParams = getIntent().getStringExtra(K_WEEX_PAGE_PARAMS);
        finishToNextPageUrl = Uri.decode(getIntent().getStringExtra(K_NEXT_PAGE_URL_PARAMS));
        DynamicTheme.getInstance().setStatusBarIconDark(this, true);
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(PublishWeexActivity.this);
        mWxAnalyzerDelegate.onCreate();
        initData();
        initView();
    }

    /**
     * Restores the stored draft only when the caller asked for it and one exists. Otherwise it
     * builds a new Resource from intent extras under a fresh id made from the current time in
     * milliseconds. A restored draft keeps its own id and takes its media type from whether it
     * holds a video path.
     */
    private void initData() {
        String jsonstr = MMKVHelper.get("MMKV_PUBLISH_BIZCODE", false, "PUBLISH_WEEX_CONTENT_DRAFT_KEY", "");

        boolean readDraft = getIntent().getBooleanExtra(Extra_PARAM_READ_DRAFT_KEY, false);
        final String id = String.valueOf(System.currentTimeMillis());

        if (TextUtils.isEmpty(jsonstr) || (!readDraft)) {
            mResource.id = id;
            currentMediaType = this.getIntent().getStringExtra("media_type");
            if ("photo".equalsIgnoreCase(currentMediaType)) {
                mResource.imagesPath = this.getIntent().getStringArrayExtra(Extra_ImagePath);
            } else {
                mResource.videoPath = this.getIntent().getStringExtra(Extra_VideoPath);
                mResource.coverImagePath = this.getIntent().getStringExtra(Extra_CoverImage);
                mResource.videoDuration = this.getIntent().getIntExtra(Extra_Video_Duration, 0);
                mResource.musicInfo = (MusicInfo) this.getIntent().getSerializableExtra(Extra_MusicInfo);
            }
        } else {
            mResource.parseJson(jsonstr);
            currentMediaType = TextUtils.isEmpty(mResource.videoPath) ? "photo" : "video";
        }
    }

    /**
     * Loads the publish page URL for the current environment and appends extra params after "&".
     * It then adds the fragment with the Resource JSON as its initial data.
     * commitAllowingStateLoss lets the add go through even after the activity's state has been
     * saved.
     */
    private void initView() {
        String url = CommonUtil.getEnvValue(ApiEnvEnum.PUBLISH_URL, null);
        if (!TextUtils.isEmpty(weexPageUrlExtraParams)) {
            url = url + "&" + weexPageUrlExtraParams;
        }
        this.fragment = (WXPageFragment) WXPageFragment.newInstanceWithRenderUrl(this, WXPageFragment.class, url, url, mResource.toJSONString());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.root_layout, this.fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    /**
     * Cancels the last upload started, the one held in iVideoUploaderTask; errors while cancelling
     * are printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
        try {
            IUploaderManager iUploaderManager = UploaderCreator.a();
            if (null != iUploaderManager && null != iVideoUploaderTask) {
                iUploaderManager.cancelAsync(iVideoUploaderTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    /**
     * Exposes the delegate created in onCreate; it is null before then.
     */
    public WXAnalyzerDelegate getAnalyzerDelegate() {
        return mWxAnalyzerDelegate;
    }
}
