/*
 * Adapts generic, loosely typed commands into calls on the recorder model, camera client, session
 * client, clip manager and music player, most taking a boxed or Object argument that is cast or
 * unboxed before use. Several handlers also report new state to the custom module manager under a
 * string key. Sticker changes run through onPasterItemUpdate, which parses the sticker package
 * asynchronously and stores it on the model only when parsing yields a set. A change of record
 * mode is followed by doApplyCaptureMode, so the camera recording hint and the session usage hint
 * agree with the mode. Start, pause and complete commands reach a RecorderModelOperation callback,
 * and they are dropped until one is registered.
 */
package com.taobao.taopai.container.record;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every collaborator is supplied through the constructor, and none is replaced later; only the
 * operation callback and the sticker id change after construction.
 */
public class RecorderModelCompat {

    private TaopaiParams mParams;
    private RecorderModel mRecorderModel;
    private CameraClient mCameraClient;
    private SessionClient mSessionClient;
    private TPClipManager mClipManager;
    private MusicPlayerManager mMusicManager;
    private CustomModuleManager mCustomModuleManager;
    /**
     * Null until setRecorderModelOperation is called; responseRecordState checks it before each
     * use.
     */
    RecorderModelOperation recorderModelOperation;
    /**
     * Written only from the asynchronous sticker-parse callback, so it trails a new selection
     * until parsing finishes; the null-descriptor path leaves it unchanged.
     */
    private String mPasterId;

    public RecorderModelCompat(TaopaiParams params,
                               RecorderModel recorderModel,
                               CameraClient cameraClient,
                               SessionClient sessionClient,
                               TPClipManager clipManager,
                               MusicPlayerManager musicManager,
                               CustomModuleManager customModuleManager) {
        this.mParams = params;
        this.mRecorderModel = recorderModel;
        this.mCameraClient = cameraClient;
        this.mSessionClient = sessionClient;
        this.mClipManager = clipManager;
        this.mMusicManager = musicManager;
        this.mCustomModuleManager = customModuleManager;
    }

    public RecorderModel getmRecorderModel() {
        return mRecorderModel;
    }

    /**
     * On an empty clip list this does nothing; unlike responseDeleteAllClip it neither notifies
     * custom modules nor marks the record list as changed.
     */
    public void responseDeleteLastClip() {
        if (mClipManager.getClipCount() > 0) {
            mClipManager.removeLastClip();
        }
    }

    /**
     * The count sent to custom modules is read after clear(), so listeners see the emptied list's
     * count.
     */
    public void responseDeleteAllClip() {
        mClipManager.clear();
        mCustomModuleManager.updateState("record_state_list_change",
                mClipManager.getClipCount());
        mRecorderModel.setRecordListChange();
    }

    /**
     * Null removes the project's audio track; any other value must be an AudioTrack, or the cast
     * throws ClassCastException. The audio type is set to 0 before the track is attached.
     */
    public void responseChangeMusic(Object o) {
        Project p = mSessionClient.getProject();
        if (o == null) {
            ProjectCompat.clearAudioTrack(p);
        } else {
            AudioTrack track = (AudioTrack) o;
            ProjectCompat.setAudioType(track, 0);
            ProjectCompat.setAudioTrack(p, track);
        }

    }

    /**
     * Accepts only null or an AssetDescriptor; any other type fails at the cast.
     */
    public void responseChangePaster(Object o) {
        if (o == null) {
            onPasterItemUpdate(null);
        } else {
            AssetDescriptor descriptor = (AssetDescriptor) o;
            onPasterItemUpdate(descriptor);
        }
    }

    /**
     * Null maps to the filter manager's filterNone entry; a non-null argument must be a
     * FilterRes1.
     */
    public void responseChangeFilter(Object o) {
        if (o == null) {
            mRecorderModel.setFilter(mRecorderModel.getFilterManager().filterNone);
        } else {
            mRecorderModel.setFilter((FilterRes1) o);
        }
    }

    /**
     * The Integer is unboxed, so null throws. A value of 0 selects facing 0 only when the device
     * reports a front camera and otherwise leaves everything unchanged; every other value selects
     * facing 1 without any check.
     */
    public void responseChangeCamera(Integer camera) {
        if (camera.intValue() == 0) {
            if (mCameraClient.hasFrontFacingCamera()) {
                mRecorderModel.setCameraLensFacing(0);
                mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
            }
        } else {
            mRecorderModel.setCameraLensFacing(1);
            mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
        }
    }

    public void responseSupportRatio(ArrayList<Integer> ratioList) {
        ArrayList<Integer> newList = new ArrayList<Integer>();
        // Each entry passes through VideoRatio.getRealScope in order, and the result goes into a
        // new list, so the caller's list is left as it was.
        for(int i=0;i<ratioList.size();i++) {
            newList.add(VideoRatio.getRealScope(ratioList.get(i)));
        }
        mRecorderModel.setRatioSupported(newList);
    }

    public void responseRatio(Integer ratio) {
        mRecorderModel.setVideoAspectRatioMode(ratio);
    }

    public void responseSpeed(Integer speed) {
        mRecorderModel.setVideoSpeedLevel(speed);
    }

    public void responseMaxTime(Integer time) {
        mRecorderModel.setMaxDurationMillis(time);
        // This is the only handler that calls commit() after its setter.
        mRecorderModel.commit();
    }

    public void responseFlash(Boolean isOpen) {
        // With no camera client the model flag is not updated either, so the two stay in step.
        if (mCameraClient != null) {
            mCameraClient.setFlashlight(isOpen);
            mRecorderModel.setFlashlightOn(isOpen);
        }
    }

    public void responseMuteMusic(Boolean isMute) {
        mRecorderModel.setMusicMutePreview(isMute);
    }

    public void responseTimer(Boolean isOpen) {
        mRecorderModel.setSelfTimeOpen(isOpen);
    }

    /**
     * Restores defaults in a fixed order: aspect ratio, then lens (switched only when the default
     * differs from the current facing), then the sticker from the catalog's current metadata, a
     * fresh audio track, and finally no filter.
     */
    public void responseReset() {
        responseRatio(mParams.defaultAspectRatio);
        if (mParams.getDefaultLensFacing() != mRecorderModel.getCameraLensFacing()) {
            responseSwitchCamera();
        }
        responseChangePaster(mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata());
        responseChangeMusic(mRecorderModel.newAudioTrack());
        responseChangeFilter(mRecorderModel.getFilterManager().filterNone);
    }

    /**
     * The model works out the new facing, and the camera then receives whatever value the model
     * reports, so the two cannot diverge.
     */
    public void responseSwitchCamera() {
        mRecorderModel.switchCameraLensFacing();
        mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
    }

    /**
     * Video mode is ignored while the recorder is not ready, but picture mode is not gated. Any
     * unknown mode string does nothing. The tracker state is 0 for video and 1 for picture.
     */
    public void responseRecordMode(String mode) {
        switch (mode) {
            case "record_mode_video":
                if(!mRecorderModel.isRecorderReady()) {
                    return;
                }
                mRecorderModel.setRecordMode("record_mode_video");
                SocialRecordTracker.setState(0);
                doApplyCaptureMode();
                break;
            case "record_mode_pic":
                mRecorderModel.setRecordMode("record_mode_pic");
                SocialRecordTracker.setState(1);
                doApplyCaptureMode();
                break;
            default:
                break;
        }
    }

    /**
     * Start and pause both map to the same toggle call, so the operation itself must know which
     * one applies. The completion key must match the spelling "record_cap_complate", and unmatched
     * states are ignored.
     */
    public void responseRecordState(String state) {
        if (recorderModelOperation != null) {
            switch (state) {
                case "record_cap_start":
                case "record_cap_pause":
                    recorderModelOperation.ontoggleRecorder();
                    break;
                case "record_cap_complate":
                    recorderModelOperation.onrecorderComplete();
                    break;
            }
        }
    }

    public void responseSeekPlayer(int point) {
        // Zero means no seek. Otherwise the music in-point is the total recorded duration plus the
        // offset: for example, 3000 ms of clips and a point of 500 give 3500 ms, and playback then
        // starts from there.
        if (point != 0) {
            mMusicManager.setInPointMillis(mClipManager.getDuration() + point);
            mMusicManager.recordStart();
        }
    }

    /**
     * HD stickers are used only if the switch string parses as true and a level is configured. Any
     * exception, including a non-numeric level, yields false. A value of 0 for info.memoryLevel never
     * matches.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String enableHDStickerStr = OrangeUtil.getEnableHDStickerStr();
            String memLevelStr = OrangeUtil.getHDStickerMemLevelStr();

            if (TextUtils.isEmpty(enableHDStickerStr)
                    || !Boolean.parseBoolean(enableHDStickerStr)
                    || TextUtils.isEmpty(memLevelStr)) {
                return false;
            }

            // Memory info is fetched only after both configuration strings pass the checks above.
            AliHAHardware.MemoryInfo info = AliHAHardware.getInstance().getMemoryInfo();
            int memLevel = Integer.parseInt(memLevelStr);
            // For example, a configured level of "2" accepts device levels 1 and 2 and rejects
            // level 3.
            return info.memoryLevel <= memLevel && info.memoryLevel != 0;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * A null descriptor clears the sticker on the model and removes sticker ids from the params
     * right away. A non-null descriptor starts an asynchronous parse, and its id is added to the
     * params immediately, even if parsing later yields no set.
     */
    public void onPasterItemUpdate(AssetDescriptor descriptor) {
        if (descriptor == null) {
            if (mRecorderModel != null) {
                mRecorderModel.setStickerRes(null, null, null);
            }
            UgcExtraUtils.clearStickerIds(mParams);
        } else {
            JsonParse.parseStickerAsync(descriptor.zipPath, checkIfUseHDSticker())
                    .subscribe((stickerSet, task) -> {
                        // The model is updated only when parsing produced a set; a null result
                        // leaves the previous sticker in place.
                        if (stickerSet != null && mRecorderModel != null) {
                            mRecorderModel.setStickerRes(stickerSet, descriptor.tid, descriptor.name);
                            mPasterId = descriptor.tid;
                        }
                    });
            if (!TextUtils.isEmpty(descriptor.tid)) {
                UgcExtraUtils.addStickerId(mParams, descriptor.tid);
            }
        }
    }

    /**
     * Appends the clip, then publishes its path together with the list from getCloneClipList under
     * "record_state_video_extra_add".
     */
    public void addClip(String path) {
        mClipManager.addTPVideoBean(path);
        Map<String, Object> data = new ArrayMap<>();
        data.put("path", path);
        data.put("clip", mClipManager.getCloneClipList());
        mCustomModuleManager.updateState("record_state_video_extra_add", data);
    }

    public void doApplyCaptureMode() {
        if (mCameraClient != null) {
            // Any mode other than "record_mode_pic", null included, counts as video: the recording
            // hint is true and the session usage is VIDEO_CAPTURE. Each client is null-checked
            // separately.
            boolean is16x9Session = !"record_mode_pic".equals(mRecorderModel.getRecordMode());
            mCameraClient.setRecordingHint(is16x9Session);
        }
        if (mSessionClient != null) {
            boolean isPic = "record_mode_pic".equals(mRecorderModel.getRecordMode());
            mSessionClient.setUsageHint(isPic ? SessionUsage.IMAGE_CAPTURE : SessionUsage.VIDEO_CAPTURE);
        }
    }

    public interface RecorderModelOperation {
        void onrecorderComplete();

        void ontoggleRecorder();
    }

    /**
     * Passing null makes responseRecordState ignore every later command.
     */
    public void setRecorderModelOperation(RecorderModelOperation modelOperation) {
        this.recorderModelOperation = modelOperation;
    }

    public CameraClient getmCameraClient() {
        return mCameraClient;
    }

    public String getPasterId() {
        return mPasterId;
    }
}
