/*
 * Drives the filter, sticker and music buttons of the record screen and a side entrance slot
 * filled from a capture-tool customizer. The constructor takes the audio editor from the session,
 * builds the filter manager, and then runs customInit, initView and the three init methods in that
 * order. Clicks open the filter or sticker panel, or the music flow. If the audio editor already
 * has an external source, the music dialog opens at once; otherwise the select-music page is
 * opened with request code 5, and its result returns through onActivityResult, which opens the
 * dialog. updateCaptureMode swaps the side entrance view for the picture or video mode, and
 * updateState hides the slot when capture starts.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPBusinessUtil;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.Map;

import javax.inject.Inject;

/**
 * <p>
 * RecodeBusiness 使用@inject 创建实例 由于需要继承basicViewLayer 使用构造器完成inject绑定
 */
public class RecordBusinessLayer extends BasicViewLayer implements View.OnClickListener {

    /**
     * Stays null when customizer 1 is not a MediaCaptureToolCustomizer; updateCaptureMode and
     * setTempletePoseVisibility check for that.
     */
    @Nullable
    private MediaCaptureToolCustomizer mBizCustomizer;
    @NonNull
    private final TaopaiParams mTaopaiParams;
    @NonNull
    private final BeautyFilterManager mBeautyFilterManager;
    @NonNull
    private final MediaEditorSession mMediaEditorSession;
    /**
     * Taken once from the session; it holds the chosen music and its mute and interval settings.
     */
    @NonNull
    private AudioEditor mAudioEditor;
    @NonNull
    private LayoutInflater mLayoutInflater;
    private Handler mMainHandler;
    @NonNull
    private PasterManager mPasterManager;
    private RecorderModel mRecorderModel;
    @NonNull
    private TextView mFilterTV;
    @NonNull
    private TextView mPasterTV;
    @NonNull
    private TextView mMusicTV;
    /**
     * Shared by every entrance view added to the side slot; the views wrap their content and align
     * to the parent's bottom.
     */
    @NonNull
    private RelativeLayout.LayoutParams mEntranceViewLayoutParams;
    @NonNull
    private RelativeLayout mBtnSideEntranceLayout;

    //当前抽屉类型
    private EntranceDescriptor mCurrentBtnSideDesc;
    //视频模式视图
    private EntranceDescriptor mBtnSideVideoModeDesc;
    //图片模式视图
    private EntranceDescriptor mBtnSidePicModeDesc;
    //视频模式标题视图
    private EntranceDescriptor mToolSetTopVideoModeDesc;
    //图片模式标题视图
    private EntranceDescriptor mToolSetTopPicModeDesc;
    /**
     * Gives the child fragment manager for the music dialog and acts as the navigation source, so
     * request code 5 comes back through its onActivityResult.
     */
    @NonNull
    private final Fragment mFragment;
    /**
     * Order matters: initView must run before initFilter, initPaster and initMusic, because those
     * set the visibility of the TextViews it looks up, and the filter manager must exist before
     * initFilter adds its dismiss listener.
     */
    @Inject
    public RecordBusinessLayer(View contentView, Fragment fragment,@NonNull TaopaiParams taopaiParams, @NonNull RecorderModel recorderModel, @NonNull MediaEditorSession mediaEditorSession) {
        super(contentView.getContext(), contentView);
        mTaopaiParams = taopaiParams;
        mRecorderModel = recorderModel;
        mBeautyFilterManager = new BeautyFilterManager(contentView.findViewById(R.id.pane_filter),
            taopaiParams, recorderModel, recorderModel.getFilterManager());
        mMediaEditorSession = mediaEditorSession;
        mAudioEditor = mMediaEditorSession.getAudioEditor();
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(contentView.getContext());
        mMainHandler = new Handler(Looper.getMainLooper());
        customInit();
        initView();
        initFilter();
        initPaster();
        initMusic();
    }
    /**
     * 视图和方法自定义替换初始化
     */
    private void customInit() {
        // Looked up by id 1; any other type leaves mBizCustomizer null and all four descriptors
        // null.
        TaopaiCustomizer taopaiCustomizer = CustomManager.getInstance().getCustomizer(1);
        if(taopaiCustomizer instanceof MediaCaptureToolCustomizer) {
            mBizCustomizer = (MediaCaptureToolCustomizer) taopaiCustomizer;
        }
        if(mBizCustomizer == null) {
            return;
        }
        // A descriptor may match several types and fill several fields. When two descriptors match
        // the same type, the later one in the list wins. Type 0 goes to the video side slot, 1 to
        // the picture side slot, 2 to the video top and 3 to the picture top.
        for (EntranceDescriptor entranceDescriptor : mBizCustomizer.getEntranceDescriptors()) {
            if(entranceDescriptor.isContainsType(0)) {
                mBtnSideVideoModeDesc = entranceDescriptor;
            }
            if(entranceDescriptor.isContainsType(1)) {
                mBtnSidePicModeDesc = entranceDescriptor;
            }
            if (entranceDescriptor.isContainsType(3)) {
                mToolSetTopPicModeDesc = entranceDescriptor;
            }
            if (entranceDescriptor.isContainsType(2)) {
                mToolSetTopVideoModeDesc = entranceDescriptor;
            }
        }
    }
    /**
     * 处理音乐
     */
    private void handleMusicLogic() {
        // An existing external source means music was already picked, so the edit dialog opens
        // straight away.
        MusicInfo clip = mAudioEditor.getExternalSource();
        if (clip != null) {
            showMusicDialog(clip);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            // Request code 5 matches the only case handled in onActivityResult.
            TPControllerInstance.getInstance(getActivity()).nextTo(mFragment, PageUrlConstants.SELECT_MUSIC_PAGE_URL, bundle, 5, "musicChoose");
        }

    }

    private void initFilter() {
        setFilterVisibility(mTaopaiParams.hasRecordFilterEntry());
        // Pairs with the updateTouchEnable(false) call in onClick when the panel opens.
        mBeautyFilterManager.setWindowDismissListener(() -> {
            updateTouchEnable(true);
        });
    }

    private void initMusic() {
        setMusicVisibility(!mTaopaiParams.recordMusicOff);
    }

    private void initPaster() {
        setPasterVisibility(!mTaopaiParams.pasterEntryOff);
        // The sticker pane view, R.id.pane_sticker, is handed to PasterManager under the local
        // name musicView.
        View musicView = findViewById(R.id.pane_sticker);
        mPasterManager = new PasterManager(musicView, mRecorderModel.getStickerCatalogNavigation(), mTaopaiParams);
        mPasterManager.setWindowDismissListener(() -> {
            updateTouchEnable(true);
        });
    }

    private void initView() {
        mEntranceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEntranceViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBtnSideEntranceLayout = findViewById(R.id.ly_btn_side_entrance);
        mFilterTV = findViewById(R.id.taopai_recorder_filter_text);
        mMusicTV = findViewById(R.id.img_add_music);
        mPasterTV = findViewById(R.id.img_add_paster);
        // add click listener
        mFilterTV.setOnClickListener(RecordBusinessLayer.this);
        mPasterTV.setOnClickListener(RecordBusinessLayer.this);
        mMusicTV.setOnClickListener(RecordBusinessLayer.this);

    }
    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space in its layout.
     */
    private void setVisibility(View target, boolean visible) {
        target.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    private void showMusicDialog(MusicInfo musicInfo) {
        TPMusicDialogFragment musicDialog = new TPMusicDialogFragment();
        // Preview audio stays muted while the dialog is open; the callback below unmutes it.
        musicDialog.show(mFragment.getChildFragmentManager(), "tp");
        mAudioEditor.setMutePreview(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TPMusicDialogFragment.TP_MUSIC_MUSIC_INFO, musicInfo);
        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        musicDialog.setArguments(bundle);
        // The callback stores whatever music comes back, including null. It sets the in/out/scroll
        // interval only when musicAttr is present, and always unmutes the preview.
        musicDialog.registerTpMusicFragment((music, volumeAllInfo) -> {
            mAudioEditor.setExternalSource(music);
            if (music != null && music.musicAttr != null) {
                mAudioEditor.setAudioInterval(music.musicAttr.in, music.musicAttr.out, music.musicAttr.scroll);
            }
            mAudioEditor.setMutePreview(false);
        });
    }
    private void updateBtnSideEntrance(EntranceDescriptor btnSideDescriptor) {
        // Compared by identity, so asking for the current descriptor again skips removing and
        // re-adding its view.
        if(mCurrentBtnSideDesc == btnSideDescriptor) {
            return;
        }
        mCurrentBtnSideDesc = btnSideDescriptor;
        mBtnSideEntranceLayout.removeAllViews();
        View entranceView = mBizCustomizer.getEntranceView(btnSideDescriptor, mLayoutInflater);
        if(entranceView != null) {
            entranceView.setVisibility(View.VISIBLE);
            // A view can have only one parent, so it is detached from any old ViewGroup before
            // being added here. A non-ViewGroup parent leaves it unadded.
            ViewParent parent = entranceView.getParent();
            if (parent == null) {
                mBtnSideEntranceLayout.addView(entranceView, mEntranceViewLayoutParams);
            } else {
                if(parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(entranceView);
                    mBtnSideEntranceLayout.addView(entranceView, mEntranceViewLayoutParams);
                }
            }
        }
    }
    private void updateTouchEnable(boolean enable) {
        Map<String, Object> state = new ArrayMap<>();
        state.put("state", "record_state_touch_enable");
        state.put("data", enable);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            // Opens the dialog with the picked music and reports the music edit panel to the page
            // tracker.
            case 5:
                MusicInfo clip = TPBusinessUtil.getSelectedMusic(data);
                showMusicDialog(clip);
                RecordPageTracker.TRACKER.onMusicEditPanel(mTaopaiParams);

        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id across the three buttons registered in initView.
        int id = v.getId();
        if (id == R.id.taopai_recorder_filter_text) {
            mBeautyFilterManager.showFilter();
            updateTouchEnable(false);
            SocialRecordTracker.onFilterClick(mTaopaiParams);
        } else if (id == R.id.img_add_paster) {
            mPasterManager.showPaster();
            updateTouchEnable(false);
        } else if (id == R.id.img_add_music) {
            handleMusicLogic();
            SocialRecordTracker.onMusicClick(mTaopaiParams);
        }
    }

    public void onDestory() {
        mLayoutInflater = null;
        mPasterManager.destroy();
    }

    /**
     * Shows or hides the whole side slot, whereas updateState can only hide it.
     */
    public final void setBtnSideEntranceVisibility(boolean visible) {
        mBtnSideEntranceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFilterVisibility(boolean visible) {
        setVisibility(mFilterTV, visible);
    }

    public void setMusicVisibility(boolean visible) {
        setVisibility(mMusicTV, visible);
    }

    public void setPasterVisibility(boolean visible) {
        setVisibility(mPasterTV, visible);
    }

    /**
     * Acts on the view only when the current side descriptor's entranceName is "onionPose",
     * fetching that view from the customizer again. The exposure tracker fires on every
     * visible=true call, whatever the descriptor.
     */
    public void setTempletePoseVisibility(boolean visible) {
        if(mBizCustomizer != null && mCurrentBtnSideDesc != null) {
            if("onionPose".equals(mCurrentBtnSideDesc.entranceName)) {
                View entranceView = mBizCustomizer.getEntranceView(mCurrentBtnSideDesc, mLayoutInflater);
                entranceView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        if (visible) {
            SocialRecordTracker.exposurePoseButton(mTaopaiParams);
        }

    }

    /**
     * The customizer is told the mode first. Only "record_mode_pic" and "record_mode_video" swap
     * the side slot; for example, "record_mode_pic" shows mBtnSidePicModeDesc's view.
     */
    public final void updateCaptureMode(String captureMode) {
        if(mBizCustomizer == null) {
            return;
        }
        mBizCustomizer.changeCaptureMode(captureMode);
        if ("record_mode_pic".equals(captureMode)) {
            updateBtnSideEntrance(mBtnSidePicModeDesc);
        } else if ("record_mode_video".equals(captureMode)) {
            updateBtnSideEntrance(mBtnSideVideoModeDesc);
        }

    }

    /**
     * The slot is hidden only when the hash equals the constant and the string equals
     * "record_cap_start"; every other state leaves it unchanged. A null state throws a
     * NullPointerException at hashCode().
     */
    public final void updateState(String state) {
        int hashCode = state.hashCode();

        boolean notCaptureStart = false;
        if (hashCode != 1744238407 || !state.equals("record_cap_start")) {
            notCaptureStart = true;
        }
        if (!notCaptureStart) {
            mBtnSideEntranceLayout.setVisibility(View.GONE);
        }
    }
}
