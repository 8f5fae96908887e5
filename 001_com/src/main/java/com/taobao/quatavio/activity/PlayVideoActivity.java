/*
 * Plays one video in a full-screen player. The URL, an autoplay flag and an optional title come
 * from the launching Intent; the URL is loaded into a VideoView. Once the video is prepared, the
 * page shows the total time, scales the view to the video's aspect ratio and enables the play
 * button. controlPlay starts playback or toggles between play and pause. The first start also
 * begins a Handler loop that calls updateDuration every 250 ms to move the seek bar (0–100
 * percent) and the current-time label. Dragging the seek bar seeks to the same percentage of the
 * duration. Closing or destroying the page sets isPauseMonitor, which is never cleared, so the
 * loop stops for good.
 */
package com.taobao.quatavio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class PlayVideoActivity extends BaseActivity {

    /**
     * Intent extra keys read by initData. A missing or empty VIDEO_URL closes the activity.
     */
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String AUTO_PLAY = "AUTO_PLAY";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";

    private static final String TAG = "PlayVideoActivity";
    private ImageButton playButton;
    private SeekBar durationSeekBar;
    /**
     * True until the first controlPlay call. Only that first call starts the progress loop; later
     * calls only switch between play and pause.
     */
    private boolean isFirstLoad = true;
    private TextView tvCurrentTime;
    private TextView tvVideoTotalTime;
    /**
     * Target position in milliseconds of the last seek-bar drag.
     */
    private int currentProgress;
    private boolean isAutoPlayVideo;
    private VideoView videoView;
    /**
     * Total duration as "mm:ss", set once the video is prepared. The completion listener copies it
     * into the current-time label.
     */
    private String totalTImeStr;
    private static final int DELAY_MILLIS = 250;
    private static final int MSG_WHAT = 1123;
    private boolean isPauseMonitor = false;
    private static final int PORT_SCREEN = 0; //竖屏
    private TextView tvVideoTitle;


    /**
     * Each message reschedules itself after DELAY_MILLIS as long as isPauseMonitor is false. A
     * message that arrives after the flag is set ends the chain. Pausing playback does not stop
     * the loop; updateDuration just skips its work while the video is not playing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isPauseMonitor) {
                updateDuration();
                handler.sendEmptyMessageDelayed(MSG_WHAT, DELAY_MILLIS);
            }
        }
    };

    /**
     * If setDataSource fails, the error is only logged and getFrameAtTime is still called. release
     * runs in the finally block on every path, and a failure there is also just logged.
     */
    public static Bitmap getVideoThumbnail(String url) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            try {
                mmr.setDataSource(url);
            } catch (Exception e) {
                Log.e("TAG", "getVideoThumbnail:无法播放该视频");
            }
            return  mmr.getFrameAtTime();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                Log.e("TAG", "getVideoThumbnail: release failed");
            }
        }
    }

    /**
     * Runs at the end of onCreate, because it writes to views that are looked up there.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String videoPath = intent.getStringExtra(VIDEO_URL);
        Log.d(TAG, "initDataVideoPath :" + videoPath);
        isAutoPlayVideo = intent.getBooleanExtra(AUTO_PLAY, false);
        String videoTitle = intent.getStringExtra(VIDEO_TITLE);
        if (TextUtils.isEmpty(videoPath)) {
            Log.e(TAG, "onCreate:  videoPath地址为空");
            this.finish();
            return;
        }
        // The title label is changed only when a title is supplied; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(videoTitle)) {
            tvVideoTitle.setVisibility(View.VISIBLE);
            tvVideoTitle.setText(videoTitle);
        }
        initVideoPath(videoPath);
    }

    private void initVideoPath(String videoPath) {
        videoView.setVideoPath(videoPath);
        // Pausing right after setting the path keeps the video from starting until controlPlay
        // runs.
        videoView.pause();
        durationSeekBar.setProgress(0);
        //设置视频准备好的监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == null) {
                    return;
                }
                setSeekBarAndTotalTime();

                //视频缩放
                float ratios = (float) mp.getVideoWidth() / mp.getVideoHeight();
                float videoRatios = (float) videoView.getWidth() / videoView.getHeight();
                float scaleX = ratios / videoRatios;
                Log.d(TAG, "onPrepared: scaleX" + scaleX);
                if (scaleX >= 1.0f) {
                    videoView.setScaleX(scaleX);
                } else {
                    videoView.setScaleY(1 / scaleX);
                }
                playButton.setBackgroundResource(R.drawable.mj_video_select_play);
                // The click listener is attached only here, once the media is prepared.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controlPlay();
                    }
                });
                if (isAutoPlayVideo) {
                    controlPlay();
                }

            }
        });
        //视频播放完成的监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setBackgroundResource(R.drawable.mj_video_select_play);
                if (!TextUtils.isEmpty(totalTImeStr)) {
                    tvCurrentTime.setText(totalTImeStr);
                }
                // Forces the bar to the end, since the last progress update may have stopped a
                // little short of 100.
                durationSeekBar.setProgress(100);

            }
        });

    }


    /**
     * 暂停视频去刷新事件
     */
    private void pauseMonitor() {
        isPauseMonitor = true;
    }


    private void setSeekBarAndTotalTime() {
        //获取视频总时长
        int totalTime = videoView.getDuration() / 1000;
        int second = totalTime % 60;
        String secondStr = twoChar(second + "");
        int minutes = totalTime / 60;
        String minuteStr = twoChar(minutes + "");
        totalTImeStr = minuteStr + ":" + secondStr;

        tvVideoTotalTime.setText(totalTImeStr); //视频总播放长度


        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the drag is released. Example: progress 40 on a 200,000 ms
            // video gives 0.4 × 200,000 = 80,000 ms.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //获取拖动进度
                int progress = seekBar.getProgress();
                float progressFloat = (float) progress / 100;
                //计算拖动进度

                currentProgress = (int) (videoView.getDuration() * progressFloat);

                //播放器跳转到当前位置
                videoView.seekTo(currentProgress);
                int currentPosition = videoView.getCurrentPosition();
                Log.d(TAG, "onStopTrackingTouch,currentPosition: " + currentPosition);
                updateTvCurrentTime(currentPosition);
            }
        });

    }


    /**
     * Adds a leading zero to one-character strings: "7" becomes "07", while "12" stays as it is.
     * The input must not be null.
     */
    public static String twoChar(String input) {
        if (input.length() == 1) {
            return "0" + input;
        }
        return input;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        playButton = (ImageButton) findViewById(R.id.play_btn);
        durationSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
        tvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        tvVideoTotalTime = (TextView) findViewById(R.id.tv_total_time);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.requestFocus();

        TextView tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the progress loop when the page is closed during playback. If the video is
                // already paused, the loop is stopped later by onDestroy.
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    pauseMonitor();
                }
                PlayVideoActivity.this.finish();
            }
        });

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further rescheduling. A message already queued still runs once and then ends the
        // chain.
        pauseMonitor();
    }

    public void controlPlay() {
        // The first call starts both the video and the progress loop. Later calls only toggle
        // between play and pause, so only one loop is ever started here.
        if (isFirstLoad) {
            videoView.start();
            playButton.setBackgroundResource(R.drawable.mj_video_select_pause);
            isFirstLoad = false;
            handler.sendEmptyMessageDelayed(MSG_WHAT, DELAY_MILLIS);
        } else {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.mj_video_select_play);
            } else {
                videoView.start();
                playButton.setBackgroundResource(R.drawable.mj_video_select_pause);
            }
        }
    }

    public void updateDuration() {
        if (videoView.isPlaying()) {
            final int currentPosition = videoView.getCurrentPosition();
            Log.d(TAG, "updateDuration currentPosition: " + currentPosition);
            // Progress uses the same 0–100 scale that onStopTrackingTouch divides by. Example:
            // 30,000 ms of 120,000 ms gives 0.25, so the bar is set to 25.
            final float percent = (float) videoView.getCurrentPosition() / videoView.getDuration();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = (int) (percent * 100);
                    Log.d(TAG, "setProgress run: " + progress);
                    durationSeekBar.setProgress(progress);
                    updateTvCurrentTime(currentPosition);
                }
            });


        }
    }

    /**
     * Example: 83,500 ms becomes 83 s, which is 1 minute and 23 seconds, shown as "01:23".
     */
    private void updateTvCurrentTime(int currentPosition) {
        int second = currentPosition/1000;
        int minute = second/60;
        int realSecond = second%60;
        tvCurrentTime.setText(twoChar(minute + "") + ":" + twoChar(realSecond + ""));
    }


}
