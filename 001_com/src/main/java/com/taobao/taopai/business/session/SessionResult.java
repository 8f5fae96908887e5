/*
 * Packs the outcome of a Taopai session into a Bundle through Builder, and copies the result
 * extras of an Intent into a WindVane WVResult. It also checks returned media before it is handed
 * on: sanitizeResult runs the video, image and session-id checks in turn. A video or cover path
 * that fails verification is reported to the Tracker and removed from the Intent, a bad entry in
 * the image list is only reported, and a missing mission id is reported. Each report carries the
 * Intent's extras as JSON.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.ErrorCode;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.media.android.MediaMetadataSupport;
import com.taobao.taopai.util.MathUtil;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionResult {

    /**
     * Keys written by Builder and read back by copy; both sides must use the same strings.
     */
    static final String KEY_LAUNCH_URI = "launchUri";
    public static final String KEY_TP_RETURN_MATERIAL_ID = "materialId";
    static final String KEY_TP_RETURN_MUSIC_PATH = "musicPath";
    static final String KEY_TP_RETURN_FILE_SOURCE_TYPE = "fileSource";
    static final String KEY_TP_RETURN_MISSION_ID = "missionId";
    static final String KEY_TP_RETURN_VIDEO_FILE_ID = "fileId";
    static final String KEY_TP_RETURN_VIDEO_FILE_URL = "fileURL";
    static final String KEY_TP_RETURN_VIDEO_VIDEO_ID = "videoId";
    /**
     * Duration in whole seconds, kept beside KEY_DURATION_MS, which holds milliseconds.
     */
    public static final String KEY_TP_RETURN_DURATION_S = "duration";
    public static final String KEY_DURATION_MS = "duration_ms";
    public static final String KEY_BIND_STATE = "bindState";
    /**
     * The two values setFileResource stores under KEY_TP_RETURN_FILE_SOURCE_TYPE.
     */
    static final String SOURCE_TYPE_IMPORT = "import";
    static final String SOURCE_TYPE_RECORD = "record";

    public static final String MESSAGE_FAILURE = "publish error";

    /**
     * Every setter writes into the single Bundle and returns this for chaining. A key written
     * twice keeps the last value, so setVideoPath, setUploadInfo and setProject(TaopaiParams)
     * overwrite each other's videoURL in call order. get() hands out that same Bundle, not a copy.
     */
    public static class Builder {
        private final Bundle result = new Bundle();

        public Builder() {
        }

        public Bundle get() {
            return result;
        }

        public Builder setDuration(int s) {
            result.putInt(KEY_TP_RETURN_DURATION_S, s);
            return this;
        }

        /**
         * Always stores milliseconds; the seconds key is added only when setSecond is true.
         */
        public Builder setDurationMillis(int s, boolean setSecond) {
            setDurationMillis(s);

            if (setSecond) {
                // add keys for old interface
                setDuration(MathUtil.divRound(s, 1000));
            }

            return this;
        }

        public Builder setDurationMillis(int ms) {
            result.putInt(KEY_DURATION_MS, ms);
            return this;
        }

        public Builder setError(String message) {
            result.putString("message", message);
            return this;
        }

        /**
         * A null throwable leaves any earlier message in place; a throwable without a message
         * stores null.
         */
        public Builder setError(Throwable throwable) {
            if (throwable != null) {
                result.putString("message", throwable.getMessage());
            }
            return this;
        }

        public Builder setFileId(String fileId) {
            result.putString(KEY_TP_RETURN_VIDEO_FILE_ID, fileId);
            return this;
        }

        /**
         * Defaults to import and switches to record when the first video track has an empty
         * original path. With no video track it checks the first ImageTrack found instead, and
         * with neither the result stays import.
         */
        public Builder setFileResource(com.taobao.taopai.business.project.Project project) {
            String fileSource = SOURCE_TYPE_IMPORT;

            // 标记是否是导入的文件资源
            Document document = project.getDocument();
            VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(project, 0);
            if (videoTrack != null) {
                String originalPath = videoTrack.getOriginalPath();
                if (TextUtils.isEmpty(originalPath)) {
                    fileSource = SOURCE_TYPE_RECORD;
                }
            } else {
                ImageTrack imageTrack = ProjectCompat.findByType(document.getDocumentElement(), ImageTrack.class);
                if (imageTrack != null) {
                    String originalPath = imageTrack.getOriginalPath();
                    if (TextUtils.isEmpty(originalPath)) {
                        fileSource = SOURCE_TYPE_RECORD;
                    }
                }
            }
            result.putString(KEY_TP_RETURN_FILE_SOURCE_TYPE, fileSource);
            return this;
        }

        public Builder setMissionId(String id) {
            result.putString(KEY_TP_RETURN_MISSION_ID, id);
            return this;
        }

        /**
         * A null argument changes nothing. The pose id is always an empty string, the cover and
         * material keys are written even when their values are null, and the recording index is
         * added only when a recording guide exists.
         */
        public Builder setProject(TaopaiParams taopaiParams) {
            if (null == taopaiParams) {
                return this;
            }

            // link param
            result.putString(KEY_LAUNCH_URI, taopaiParams.uri);

            // change DR key to compat
            String recommendId = "";
            result.putString("selected_pose_id", recommendId);

            String videoUri = taopaiParams.videoPath;
            if (null != videoUri) {
                result.putString("videoURL", videoUri);
            }

            // cover
            result.putString("coverImage", taopaiParams.coverImagePath);
            result.putString("coverUrl", taopaiParams.coverImageCdnUrl);
            result.putString(KEY_TP_RETURN_MATERIAL_ID, taopaiParams.materialId);

            // video
            TaopaiParams.RecordingGuide recordingGuide = taopaiParams.getRecordingGuide();
            if (null != recordingGuide) {
                result.putInt("index", recordingGuide.index);
            }
            return this;
        }

        /**
         * Fills the mission id, the file source, then music and size from the client's project,
         * which must not be null because setFileResource dereferences it.
         */
        public Builder setSession(SessionClient client) {
            com.taobao.taopai.business.project.Project project = client.getProject();

            setMissionId(client.getId());
            setFileResource(project);
            setProject(project);

            return this;
        }

        /**
         * A null info is ignored; videoURL changes only for a non-null local path, while the three
         * ids are written even when null.
         */
        public Builder setUploadInfo(@Nullable ShareVideoInfo videoInfo) {
            if (videoInfo != null) {
                if (videoInfo.mLocalVideoPath != null) {
                    result.putString("videoURL", videoInfo.mLocalVideoPath);
                }

                result.putString("fileId", videoInfo.fileId);
                result.putString("fileURL", videoInfo.fileUrl);
                result.putString("videoId", videoInfo.videoId);
            }

            return this;
        }

        public Builder setVideoPath(String videoPath) {
            result.putString("videoURL", videoPath);
            // The value from TPVideoUtil is divided by 1,000,000 and rounded to nearest, so
            // 15,600,000 becomes 16 and 15,400,000 becomes 15.
            result.putInt(KEY_TP_RETURN_DURATION_S, (int) Math.round(TPVideoUtil.getVideoDuration(videoPath) * 1.0 / 1000000));
            return this;
        }

        /**
         * Music path and start time are set only for an audio track that ProjectCompat does not
         * report as empty; width and height are always set.
         */
        public Builder setProject(com.taobao.taopai.business.project.Project project) {
            AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
            if (!ProjectCompat.isEmpty(audioTrack)) {
                result.putString(KEY_TP_RETURN_MUSIC_PATH, audioTrack.getPath());
                final float startTime = ProjectCompat.getAudioTimeRangeStartMillis(audioTrack);
                result.putFloat("musicStartMs", startTime);
            }

            result.putInt("height", project.getHeight());
            result.putInt("width", project.getWidth());

            return this;
        }
    }

    /**
     * Missing int extras arrive as 0 and missing string extras as null.
     */
    public static void copy(Intent intent, WVResult result) {
        result.addData(KEY_TP_RETURN_VIDEO_FILE_ID, intent.getStringExtra(KEY_TP_RETURN_VIDEO_FILE_ID));
        result.addData(KEY_TP_RETURN_VIDEO_FILE_URL, intent.getStringExtra(KEY_TP_RETURN_VIDEO_FILE_URL));
        result.addData(KEY_TP_RETURN_VIDEO_VIDEO_ID, intent.getStringExtra(KEY_TP_RETURN_VIDEO_VIDEO_ID));
        result.addData("height", Integer.valueOf(intent.getIntExtra("height", 0)));
        result.addData("width", Integer.valueOf(intent.getIntExtra("width", 0)));
        result.addData(KEY_TP_RETURN_DURATION_S, Integer.valueOf(intent.getIntExtra(KEY_TP_RETURN_DURATION_S, 0)));
        result.addData(KEY_DURATION_MS, Integer.valueOf(intent.getIntExtra(KEY_DURATION_MS, 0)));
        result.addData("message", intent.getStringExtra("message"));
        copyString(result, intent, KEY_LAUNCH_URI);
        copyString(result, intent, KEY_TP_RETURN_MISSION_ID);
        copyString(result, intent, KEY_TP_RETURN_FILE_SOURCE_TYPE);
        copyString(result, intent, KEY_BIND_STATE);
    }

    /**
     * Adds the extra under the same key, null when it is absent.
     */
    private static void copyString(WVResult result, Intent intent, String key) {
        result.addData(key, intent.getStringExtra(key));
    }

    public static String getVideoCoverPath(Bundle data) {
        return data.getString("coverImage");
    }

    public static String getVideoPath(Bundle data) {
        return data.getString("videoURL");
    }

    /**
     * An absent or empty path is skipped. A failing one is reported under the given code with the
     * full extras, then removed so the result no longer points at an unusable file.
     */
    private static void sanitizeImagePath(Intent intent, String key, @ErrorCode String code, Tracker tracker) {
        final String path = intent.getStringExtra(key);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            verifyImagePath(path);
        } catch (Throwable e) {
            tracker.sendMessage(
                code,
                "",
                e,
                () -> JSON.toJSONString(toMap(intent)));
            intent.removeExtra(key);
        }
    }

    /**
     * IMAGE_PATH holds a JSON array of Image objects. Text that does not parse as that array, or
     * parses to null, ends the check silently. Null entries are skipped, and each image whose file
     * fails verification is reported separately while the extra stays unchanged.
     */
    private static void sanitizeImageResult(Intent intent, Tracker tracker) {
        final String imagePath = intent.getStringExtra("IMAGE_PATH");
        if (TextUtils.isEmpty(imagePath)) {
            return; // absent
        }

        final Image[] images;
        try {
            images = JSON.parseObject(imagePath, Image[].class);
        } catch (Throwable e) {
            return;
        }

        if (images == null) {
            return;
        }

        for (int i = 0; i < images.length; ++i) {
            Image image = images[i];
            if (image == null) {
                continue;
            }

            try {
                verifyImagePath(image.getPath());
            } catch (Throwable e) {
                sendMessage(tracker, "INVALID_RESULT_IMAGE", e, intent);
            }
        }
    }

    /**
     * Reports and removals act on the Intent passed in, so callers see the cleaned extras
     * afterwards.
     */
    public static void sanitizeResult(@NonNull Intent intent, @NonNull Tracker tracker) {
        sanitizeVideoResult(intent, tracker);
        sanitizeImageResult(intent, tracker);
        sanitizeSessionMetadata(intent, tracker);
    }

    /**
     * Only reports; the Intent is left as it is.
     */
    private static void sanitizeSessionMetadata(Intent intent, Tracker tracker) {
        final String id = intent.getStringExtra(KEY_TP_RETURN_MISSION_ID);
        if (TextUtils.isEmpty(id)) {
            sendMessage(tracker, "MISSING_SESSION_ID", intent);
        }
    }

    private static void sanitizeVideoPath(@NonNull Intent intent, String key, @ErrorCode String code, Tracker tracker) {
        final String videoPath = intent.getStringExtra(key);
        if (TextUtils.isEmpty(videoPath)) {
            return; // absent
        }

        try {
            verifyVideoPath(videoPath);
        } catch (Throwable e) {
            sendMessage(tracker, code, e, intent);
            intent.removeExtra(key);
        }
    }

    private static void sanitizeVideoResult(Intent intent, Tracker tracker) {
        sanitizeVideoPath(intent, "videoURL", "INVALID_RESULT_VIDEO", tracker);
        sanitizeImagePath(intent, "coverImage", "INVALID_RESULT_VIDEO_POSTER", tracker);
    }

    /**
     * A fresh RuntimeException supplies a stack trace for reports that have no underlying error.
     */
    private static void sendMessage(Tracker tracker, @ErrorCode String code, Intent intent) {
        sendMessage(tracker, code, new RuntimeException(), intent);
    }

    private static void sendMessage(Tracker tracker, @ErrorCode String code, Throwable throwable, Intent intent) {
        // The extras are passed as a lambda, so JSON serialization runs only if and when the
        // tracker calls it.
        tracker.sendMessage(
            code,
            "",
            throwable,
            () -> JSON.toJSONString(toMap(intent)));
    }

    private static Map<String, Object> toMap(@NonNull Intent intent) {
        // Sized for the single extras entry; an Intent without extras yields an empty map.
        final int EXPECTED_MAP_SIZE = 1;
        Map<String, Object> map = new HashMap<>(EXPECTED_MAP_SIZE);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            map.put("extras", toMap(bundle));
        }
        return map;
    }

    private static Map<String, Serializable> toMap(@NonNull Bundle bundle) {
        // Presized to the bundle's entry count; values are copied one per key.
        Map<String, Serializable> map = new HashMap<>(bundle.size());
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            map.put(key, (Serializable) bundle.get(key));
        }
        return map;
    }

    private static void verifyImagePath(String path) throws Throwable {
        final File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the image dimensions without allocating pixels; a file
        // BitmapFactory cannot decode leaves a non-positive width or height, which fails the
        // check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new RuntimeException("invalid image size: " + options.outWidth + "x" + options.outHeight);
        }
    }

    private static void verifyVideoPath(String path) throws Throwable {
        final File file = new File(path);
        // Directories and missing paths both fail isFile and raise FileNotFoundException.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }

        final long duration = MediaMetadataSupport.getDurationMillis(path);
        // Only a negative duration is rejected; zero passes.
        if (duration < 0) {
            throw new RuntimeException("invalid video duration: " + duration);
        }
    }
}
