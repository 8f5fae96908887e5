/*
 * A grid cell for a video in the media picker. It shows the thumbnail through the inherited loader
 * and the duration as minutes and seconds. It returns no pick view.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.mediapick.widget.SquareImageView;
import com.taobao.quatavio.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MJVideoCellView extends BaseCellView<VideoMedia> {

    private SquareImageView mIvThumbnail;
    private TextView mTvDuration;


    /**
     * Formatting in GMT makes the epoch value read as a plain duration. 65,000 ms gives "01:05",
     * and since there is no hour field, 3,725,000 ms (1 h 2 min 5 s) shows as "02:05".
     */
    private static String getHMSTimeFromMills(long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(milliseconds);
    }

    @Override
    public View onCreateView(Activity activity, View parent) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.layout_mjvideo_cellview, null, false);
        mIvThumbnail = contentView.findViewById(R.id.iv_thumbnail);
        mTvDuration = contentView.findViewById(R.id.tv_video_duration);
        return contentView;
    }

    @Override
    public View getPickView() {
        // Returning null means this cell offers no separate view to tap for picking.
        return null;
    }

    @Override
    public void onBindView(VideoMedia model, boolean isPicked) {
        mThumbnailLoader.load(model, mIvThumbnail);

        String time = getHMSTimeFromMills(model.duration);
        mTvDuration.setText(time);
    }
}
