/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads pictures (and videos when enabled) from the platform MediaStore on a background thread and
 * answers on the main thread. Without storage permission the buckets are empty.
 */
public class MediaPickModel implements IMediaPickModel {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnLoadDataLisenter listener;
    private boolean enableVideo;
    private volatile boolean destroyed;
    private volatile List<ImageBucket> buckets = new ArrayList<>();

    @Override
    public void setOnLoadDataLisenter(OnLoadDataLisenter listener) {
        this.listener = listener;
    }

    @Override
    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    @Override
    public void loadBucketMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageBucket> read = query();
                buckets = read;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onLoadData(read);
                        }
                    }
                });
            }
        }, "MediaPickModel").start();
    }

    @Override
    public void loadMediaMore(final int bucketIndex) {
        final List<ImageBucket> now = buckets;
        if (bucketIndex < 0 || bucketIndex >= now.size()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLoadNormalBucketMore(now.get(bucketIndex));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        listener = null;
    }

    private List<ImageBucket> query() {
        ImageBucket all = new ImageBucket();
        all.setBucketId("all");
        all.setBucketName(PhotoChooseHelper.ALL_PIC_BUCKET_NAME);
        Map<String, ImageBucket> byId = new LinkedHashMap<>();
        ContentResolver cr = Env.getApplication() == null ? null : Env.getApplication().getContentResolver();
        if (cr != null) {
            read(cr, false, all, byId);
            if (enableVideo) {
                read(cr, true, all, byId);
            }
        }
        List<ImageBucket> out = new ArrayList<>();
        all.setCount(all.getImageList().size());
        out.add(all);
        for (ImageBucket b : byId.values()) {
            b.setCount(b.getImageList().size());
            out.add(b);
        }
        return out;
    }

    private static void read(ContentResolver cr, boolean video, ImageBucket all, Map<String, ImageBucket> byId) {
        String[] cols = video
                ? new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED}
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor c = null;
        try {
            c = cr.query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cols, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                ImageItem item;
                if (video) {
                    VideoItem v = new VideoItem();
                    v.setVideoPath(c.getString(1));
                    v.setDuration(c.getInt(5));
                    v.setDateAdded(c.getLong(6));
                    item = v;
                } else {
                    item = new ImageItem();
                    item.setDateAdded(c.getLong(5));
                }
                item.setImageId(c.getLong(0));
                item.setImagePath(c.getString(1));
                item.setSize(c.getLong(2));
                String bucketId = c.getString(3);
                ImageBucket b = byId.get(bucketId);
                if (b == null) {
                    b = new ImageBucket();
                    b.setBucketId(bucketId);
                    b.setBucketName(c.getString(4));
                    byId.put(bucketId, b);
                }
                b.getImageList().add(item);
                all.getImageList().add(item);
            }
        } catch (RuntimeException ignored) {
            // no permission or no media store: nothing read
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
