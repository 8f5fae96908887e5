/*
 * Scans the device's MediaStore videos in the background, newest first, and collects those that
 * pass size, existence and duration checks, up to a limit. doInBackground queries the external
 * video table sorted by date added and reads column indexes into fields. It then walks the cursor
 * from the last row backward, calling addVideo for each row. addVideo filters a row, builds a
 * VideoInfo, publishes it as progress and counts it toward the limit. The setters configure the
 * scan and are read while it runs. getVideoInfoExtend is a separate static helper that fills
 * rotation and aspect type.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.android.content.ContentSupport;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {
    private static final String TAG = "LocalVideoScanner";

    boolean readTPVideoOnly;

    /**
     * Column indexes, resolved once per scan in doInBackground; addVideo relies on them being set.
     */
    int ixTitle;
    int ixMime;
    int ixData;
    int ixId;

    ContentResolver mContentResolver;
    int ixSize;


    private Context context;

    /**
     * Inclusive duration bounds in milliseconds, defaulting to 0 and Long.MAX_VALUE.
     */
    private long minDurationMillis;

    private long maxDurationMillis = Long.MAX_VALUE;

    /**
     * Accepted videos in the current scan, compared against limit.
     */
    private int mTotalVideoCount;
    private int limit = Integer.MAX_VALUE;

    public LocalVideoScanner(Context context) {
        this.context = context;
    }


    /**
     * Returns 1 when the cursor is not on a row or the task is cancelled, and 0 otherwise, whether
     * or not the row was accepted. An empty result makes moveToLast fail, so getString throws and
     * the catch reports 1.
     */
    private int addVideo(List<VideoInfo> result, Cursor cursor) {
        String path;
        try {
            path = cursor.getString(ixData);
        } catch (CursorIndexOutOfBoundsException e) {
            return 1;
        }
        if (isCancelled()) {
            return 1;
        }
        long videoId = cursor.getLong(ixId);

        long fileSize = cursor.getLong(ixSize);
        // Rows with a non-positive size are rejected before any file check.
        if (fileSize <= 0) {
            Log.fw(TAG, "Local video: %s with size=size not support", path, fileSize);
			return 0;
        }
        // A row counts as present if either its path or its content URI resolves.
        if (!isFileExist(path, videoId)) {
            return 0;
        }
        long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));//毫秒
        // Inclusive range: with bounds 3000 and 60000, a 3000 ms video is kept and a 60001 ms one
        // is dropped.
        if (duration < minDurationMillis || duration > maxDurationMillis) {
			Log.fw(TAG, "Local video %s with duration=%d not in [%d, %d]",
					path, duration, minDurationMillis, maxDurationMillis);
			return 0;
		}

        long date = 0;
        int i = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        if (i >= 0) {
            date = cursor.getLong(i);
        }
        VideoInfo video = new VideoInfo(path);
        video.videoId = videoId;
        video.setTime(date);
        video.setDuration(duration);
        // Width and height are left 0; if they are still 0 when getVideoInfoExtend runs, its ratio
        // is NaN and the aspect type is -1.
        video.setWidth(0);
        video.setHeight(0);
        // Each accepted video is published as progress before the whole list is returned.
        publishProgress(video);
        result.add(video);
        mTotalVideoCount++;
        return 0;
    }

    /**
     * Reads only rotation from the file; the ratio comes from the width and height already stored.
     * A failed read leaves rotation at 0, and release errors are ignored. The buckets match
     * GetLocalVideoInfo: for example, 1920x1080 with rotation 90 gives 1.
     */
    public static void getVideoInfoExtend(VideoInfo videoInfo) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        int rotation, aspectType;
        double ratio;

        try {
            media.setDataSource(videoInfo.getPath());
            rotation = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            Log.e(TAG, "", e);
            rotation = 0;
        } finally {
            try {
                media.release();
            } catch (Exception e) {

            }
        }

        ratio = videoInfo.getWidth() * 1.0 / videoInfo.getHeight();
        if (/* ratio == 1 */Math.abs(ratio - 1) < 0.023) {
            aspectType = 2;
        } else if (/* ratio = 9 / 16 */Math.abs(ratio - 0.5625) < 0.023) {
            aspectType = rotation == 90 || rotation == 270 ? 4 : 1;
        } else if (/* ratio = 16 / 9 */Math.abs(ratio - 1.7777777777777777) < 0.023) {
            aspectType = rotation == 90 || rotation == 270 ? 1 : 4;
        } else {
            aspectType = -1;
        }
        videoInfo.setRotation(rotation);
        videoInfo.setRatioType(aspectType);
    }


    /**
     * @return whether the file exists at path, or as a media store entry with the given id
     */
    private boolean isFileExist(String path, long id) {
        // The plain path is tried first; the content URI is tried only when the id is positive.
        if (TPVideoUtil.isFileExists(path)) {
            return true;
        }

        if (id > 0) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id)).build();
            if (TPVideoUtil.isContentUriExists(context, uri)) {
                return true;
            }
        }
        return false;
    }

    private boolean isLimitReached() {
        return getTotalVideoCount() >= limit;
    }


    public int getTotalVideoCount() {
        return mTotalVideoCount;
    }

    /**
     * Negative limits become 0, which makes isLimitReached true before any row is read, so the
     * scan returns an empty list.
     */
    public void setLimit(int limit) {
        if(limit < 0){
            limit = 0;
        }
        this.limit = limit;
    }

    public void setMaxDuration(long maxDurationMillis) {
        this.maxDurationMillis = maxDurationMillis;
    }


    public void setMinDuration(long minDurationMillis) {
        this.minDurationMillis = minDurationMillis;
    }
    @Override
    protected List<VideoInfo> doInBackground(Void... params) {
        List<VideoInfo> result = new ArrayList<VideoInfo>();

        mContentResolver = context.getContentResolver();

        readTPVideoOnly = OrangeUtil.importTaopaiVideoOnly();

        // Sorted ascending by date added; the scan reads from the end, so the newest videos come
        // first.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED;
        String[] videoProjection = new String[] {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT
        };
        Cursor cursor = ContentSupport.query(mContentResolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                null,
                null, sortOrder);
        // A null cursor yields an empty list.
        if (null == cursor) {
            return result;
        }
        ixData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        ixMime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        ixId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        ixSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        ixTitle = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);

        // Starts at 0 so isLimitReached compares only videos accepted in this scan.
        mTotalVideoCount = 0;
        // The last row is handled before the loop because moveToPrevious steps past it.
        cursor.moveToLast();
        if (!isLimitReached()) {
            addVideo(result, cursor);
        }

        // The work happens in the condition: the loop moves to the older row, checks the limit,
        // then runs addVideo. It ends at the latest when the first row has been passed or the
        // limit is reached.
        while (cursor.moveToPrevious()
                && !isLimitReached()
                && (addVideo(result, cursor) == 0 || addVideo(result, cursor) != 1)) {}
        cursor.close();
        return result;
    }
}
