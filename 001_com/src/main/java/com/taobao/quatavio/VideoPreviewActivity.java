/*
 * Full-screen preview that plays one video, named by an Intent extra, in a looping player. It
 * optionally lets the user delete it after a confirmation dialog. The result always returns
 * RESULT_OK, with K_Video_Is_Deleted telling the caller whether deletion was confirmed; the file
 * itself is not touched here.
 */
package com.taobao.quatavio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.utils.DWViewUtil;

public class VideoPreviewActivity extends AppCompatActivity {

    /**
     * Intent extra keys: the video path or URL, and whether it is local (defaults to true when
     * absent).
     */
    public static String K_Video_Path = "K_Video_Path";
    public static String K_IS_Local_Video = "K_IS_Local_Video";

    /**
     * Result extra key carrying videoIsDeleted back to the caller.
     */
    public static String K_Video_Is_Deleted = "K_Video_Is_Deleted";

    /**
     * Only_Preview_Mode (0) hides the delete button; any other value, including the default of 1
     * when the extra is missing, shows it.
     */
    public int currentPreviewMode = Delete_Preview_Mode;

    public final static String Preview_Mode_Key = "Preview_Mode_Key";

    public final static int Only_Preview_Mode = 0;

    public final static int Delete_Preview_Mode = 1;

    private LinearLayout videoContainer;
    private boolean videoIsDeleted = false;
    private DWInstancePlus mVideoPlayer;

    @Override
    protected void onDestroy() {
        if (mVideoPlayer != null) {
            // The player is null when setPlayUrl returned early for an empty path, hence the
            // check.
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void finish() {
        // The back button, confirmed deletion and the system back key all end here, so the caller
        // always gets RESULT_OK; the flag stays false unless deletion was confirmed.
        Intent data = new Intent();
        data.putExtra(K_Video_Is_Deleted, videoIsDeleted);
        setResult(RESULT_OK,data);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_browse);

        currentPreviewMode = getIntent().getIntExtra(Preview_Mode_Key,Delete_Preview_Mode);

        videoContainer = findViewById(R.id.video_container);

        setPlayUrl(getIntent().getStringExtra(K_Video_Path),getIntent().getBooleanExtra(K_IS_Local_Video,true));

        // back
        ImageView backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        //delete
       TextView deleteBtn =  findViewById(R.id.btn_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除逻辑
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPreviewActivity.this);
                builder.setMessage("确认删除此视频？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the flag is set; the caller is expected to act on it through the
                        // result. Cancelling just closes the dialog.
                        videoIsDeleted = true;
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        if (currentPreviewMode == Only_Preview_Mode) {
            deleteBtn.setVisibility(View.GONE);
        }

    }

    public void setPlayUrl(String url, boolean isLocalVideo) {

        // With an empty or null path, no player is created and the container stays empty.
        if (TextUtils.isEmpty(url)){
            return ;
        }

        DWInstancePlus.Builder builder = new DWInstancePlus.Builder(this);
        builder.setVideoUrl(url);
        builder.setScenarioType(2);
        builder.setPlayScenes("ytmj");
        builder.setBusinessId("Video");
        builder.setVideoLoop(true);  // 设置是否循环播放

        if (isLocalVideo) {
            builder.setLocalVideo(true);
        }else {
            builder.setLocalVideo(false);
        }

        // Dividing before multiplying truncates: a 1000 px tall screen gives 1000/3*2 = 333*2 =
        // 666.
        builder.setHeight(DWViewUtil.getScreenHeight() / 3 * 2);
        builder.setWidth(DWViewUtil.getScreenWidth());
        builder.setMute(false);
        mVideoPlayer = builder.create();
        videoContainer.addView(mVideoPlayer.getView());
        // Playback starts as soon as the player view is attached, which happens during onCreate.
        mVideoPlayer.start();



    }
}
