/*
 * Shows a trim bar over the video's timeline thumbnails and turns handle moves into player seeks
 * and into trims on the session's video editor. onViewCreated takes the player controller and
 * video editor from the module's editor session, styles the bar from optional arguments, and wires
 * the bar's callbacks. The session observer sends play, pause, prepare and progress events back
 * into the bar. Releasing the right handle runs cutVideo, which skips an unchanged range before
 * asking the editor to rebuild the video. The observer is added in onViewCreated and removed in
 * onDestroyView, so these two calls go in pairs.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

public final class CutPanelFragment extends CustomFragment<CutPanelFragmentEditorModule> {

    private VideoEditor mVideoEditor;
    private PlayerController mPlayerController;
    private SeekLineLayout mSeekLineLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_cut_panel, null);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaEditorSession session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mVideoEditor = session.getVideoEditor();
        // Removed again in onDestroyView, and because observer is a final field, both calls
        // receive the same instance.
        session.addObserver(observer);

        mSeekLineLayout = view.findViewById(R.id.edit_cut_seeklinelayout);
        // Without arguments the bar keeps its default images and the panel keeps its default
        // background. Each key holds a resource name that CustomManager turns into an id.
        if(getArguments()!=null){
            String cutSeekBarLeft = getArguments().getString("key_seekBarLeft");
            String cutSeekBarRight = getArguments().getString("key_seekBarRight");
            String cutSeekBarLRCenter = getArguments().getString("key_seekBarLRCenter");
            String cutColorShader = getArguments().getString("key_colorShader");
            int cutLeft = CustomManager.getInstance().getResourceId(cutSeekBarLeft);
            int cutRight = CustomManager.getInstance().getResourceId(cutSeekBarRight);
            int cutCenter = CustomManager.getInstance().getResourceId(cutSeekBarLRCenter);
            int cutColorShaderId = CustomManager.getInstance().getResourceId(cutColorShader);
            mSeekLineLayout.setCustomSeekbarRes(cutLeft, cutRight, cutCenter, cutColorShaderId);

            String cutModuleBg = getArguments().getString("key_module_bgcolor");
            if(cutModuleBg!=null&&!"".equals(cutModuleBg)){
                int cutModuleColor = CustomManager.getInstance().getResourceId(cutModuleBg);
                // The background is set only when the argument is non-empty and its name resolves
                // to something other than Integer.MIN_VALUE.
                if(cutModuleColor!= Integer.MIN_VALUE){
                    view.setBackgroundColor(ContextCompat.getColor(getContext(),cutModuleColor));
                }

            }
        }

        mSeekLineLayout.setAutoPlay(true);
        TimelineThumbnailer timelineThumbnailer = mVideoEditor.createTimelineThumbnailer();
        // The same editor duration is passed for both length arguments.
        mSeekLineLayout.initData(timelineThumbnailer,mVideoEditor.getDurationMs(),mVideoEditor.getDurationMs());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void reachMin(long minDuration) {
                ToastUtil.toastShowOnce(getContext(),"3秒以下视频不支持裁剪");
            }

            @Override
            public void seekTo(int position) {
                if(mPlayerController !=null){
                    mPlayerController.seekToTime(position );
                    mPlayerController.pause();
                }

            }

            @Override
            public void restart(int position, boolean isLeft) {
                if(mPlayerController !=null){
                    mPlayerController.seekToTime(position );
                }

                if(!isLeft){
                    cutVideo();
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        getModule().getEditorSession().removeObserver(observer);
        super.onDestroyView();
    }
    /**
     * Last range sent to the editor, stored as bar progress times 1000. Both values start at 0,
     * and only cutVideo changes them.
     */
    private long lastLeft,lastRight;

    private void cutVideo() {

        // Skips the cut when neither end has moved since the last one, for example progress 2000
        // and 8000 twice in a row. A first call with both ends at 0 also matches the starting
        // values and returns here.
        if(lastLeft==mSeekLineLayout.getLeftProgress()*1000L&&lastRight==mSeekLineLayout.getRightProgress()*1000L) return;

        lastLeft = mSeekLineLayout.getLeftProgress()*1000L;
        lastRight = mSeekLineLayout.getRightProgress()*1000L;

        // Dividing by 1000 gives InfoCollect the bar's own progress values again: 2000 and 8000
        // become 2,000,000 and 8,000,000 above, then 2000 and 8000 here.
        InfoCollect.getInstance().updateVideoCutInfo(lastLeft/1000,lastRight/1000);

        // The editor reports back through this callback. A progress indicator is shown when the
        // cut starts and dismissed when it finishes, and a failed result shows a toast and records
        // an import failure with the monitor.
        mVideoEditor.updateVideo(mSeekLineLayout.getLeftProgress()*1000L, mSeekLineLayout.getRightProgress()*1000L, new VideoEditor.ICutInterface() {
            @Override
            public void onStartCut() {
                showProgress();
            }

            @Override
            public void onFinishCut(boolean result) {
                dismissProgress();
                if(!result){
                    ToastUtil.toastShow(getContext(),"视频裁剪失败！");
                    TPAppMonitorUtil.commitVideoImprotFail("","2","fail to cut video");
                }
            }
        });

        // Logged as soon as updateVideo returns, whatever the later result of the cut.
        TPUTUtil.VideoEdit.onConfirmCut();
    }

    /**
     * Only onPlayStateChanged acts; editor data and command events are ignored.
     */
    private final IObserver observer = new IObserver() {
        @Override
        public void onEditorDataChanged(String tag) {

        }

        @Override
        public void onCommandResponse(String command, Object response) {

        }

        @Override
        public void onPlayStateChanged(String type, Object data) {
            // The event name is mapped to an index first, then the index is switched on. Any other
            // name gets -1, which matches no case and is ignored.
            int index ;
            switch (type){
                case "state_player_play":index=0;break;
                case "state_player_pause":index=1;break;
                case "state_player_prepare":index=2;break;
                case "state_player_video_progress":index=3;break;
                default:index=-1;
            }
            switch (index){
                case 0:// play
                    if(mSeekLineLayout!=null){
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case 1://pause
                    if(mSeekLineLayout!=null){
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                case 2://prepare
                    if(mSeekLineLayout!=null){
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                case 3://time
                    if(mSeekLineLayout!=null){
                        // A progress event must carry an Integer current time. Other data would
                        // fail this cast, and null would fail unboxing.
                        mSeekLineLayout.updateCurrentTimeMillis((int)data);
                    }
            }
        }
    };

}
