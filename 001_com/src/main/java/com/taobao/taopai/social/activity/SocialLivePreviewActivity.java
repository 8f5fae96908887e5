/*
 * Shows one video clip fullscreen over the current session project and lets the user leave or ask
 * for that clip to be deleted. onCreate builds a session and a compositing player from the
 * launching intent. It then adds a video track from the path extra, offset by the seek extra, and
 * wires the exit and delete buttons. The start, resume, pause and stop callbacks are passed on to
 * the player, and resume and pause also go to the page tracker. onDestroy closes the player and
 * then the session. Delete returns RESULT_OK with the launching intent itself as the result data,
 * so the caller gets back the extras it sent.
 */
package com.taobao.taopai.social.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.ut.SocialVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * 作为直播 上传视频 预览 功能 编辑
 */
public class SocialLivePreviewActivity extends AppCompatActivity {

    public static final String KEY_VIDEO_PATH = "VIDEO_PATH";
    public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";
    public static final String KEY_MUSIC_SEEK_TO = "MUSIC_SEEK_TO";
    private SurfaceView mSurfaceView;
    private CompositingPlayer mCompositingPlayer;
    private AspectRatioBinding mAspectRatioBinding;
    private SessionClient session;
    private SessionBootstrap boostrap;
    private TaopaiParams taopaiParams;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏标题栏并全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature and flags are set before super.onCreate and setContentView, because
        // Android rejects requestWindowFeature once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The saved state goes to the bootstrap, so the session it creates can pick up from a
        // recreated activity.
        boostrap = Sessions.bootstrap(this, savedInstanceState);
        boostrap.setTrackerFactory(new DefaultTrackerFactory(new TaopaiParams()));
        session = boostrap.createSessionClient();
        session.initialize(getIntent());

        setContentView(R.layout.social_taopai_activity_live_preview);

        final View surfaceParent = findViewById(R.id.taopai_preview_surface_parent);
        mAspectRatioBinding = new AspectRatioBinding(surfaceParent);

        mSurfaceView = findViewById(R.id.taopai_preview_surface);
        // The player is created before the broken-session check, so onDestroy can close both the
        // player and the session even when onCreate finishes early.
        mCompositingPlayer = boostrap.createPlayer(session, mSurfaceView.getHolder());
        // -131073 is every bit set except bit 17 (0x20000), so only content whose shard mask has
        // no other bit is left out.
        mCompositingPlayer.setShardMask(-131073);
        // The long extra is cut to int and later divided by 1000f for the track offset, so 2500
        // becomes 2.5f.
        int musicSeekTo = (int) getIntent().getLongExtra(KEY_MUSIC_SEEK_TO, 0L);
        final boolean showDeleteBtn = getIntent().getBooleanExtra("NEED_DELETE", true);
        findViewById(R.id.btn_remove_item).setVisibility(showDeleteBtn ? View.VISIBLE : View.GONE);
        // A broken session ends the activity before a project is read or any listener is set.
        if (session.isBroken()) {
            finish();
            return;
        } else {
            Project project = session.getProject();
            float aspectRatio = ProjectCompat.getAspectRatio(project);

            // taopaiParams stays null when the extra is absent, and it is passed as-is to the
            // tracker in onResume.
            taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "taopai_enter_param", TaopaiParams.class);
            mAspectRatioBinding.setAspectRatio(aspectRatio);

            VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, getIntent().getStringExtra(KEY_VIDEO_PATH), (float) musicSeekTo / 1000f);
            mCompositingPlayer.setProject(project, videoTrack);
        }

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialLivePreviewActivity.this.finish();
            }
        });

        findViewById(R.id.btn_remove_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                // The unchanged launching intent is the result data.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositingPlayer.close();
        session.close();
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the player before super, while start and resume reach it after
        // super, mirroring each other.
        mCompositingPlayer.onPagePause();
        SocialVideoPreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocialVideoPreviewPageTracker.TRACKER.onActivityResume(this, taopaiParams);
        mCompositingPlayer.onPageResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCompositingPlayer.onPageStart();
    }

    @Override
    protected void onStop() {
        mCompositingPlayer.onPageStop();
        super.onStop();
    }
}
