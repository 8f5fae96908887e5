/*
 * Runs one media-editing session. The constructor builds editors according to the compositor's
 * condition: effect and decoration editors are always created, VIDEO adds video, audio and player
 * control, and RECORD adds video, audio, camera and record. It then hooks data-binding and player
 * callbacks so that property ids and player events become string events sent to the registered
 * observers. Plugins are looked up by name and run either inline or on an io thread, and their
 * responses go to the same observers. A project snapshot taken at construction backs rollback,
 * commit pushes every editor's changes before reporting the live project, and destroy detaches all
 * listeners.
 */
package com.taobao.taopai.container.edit;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.IMediaEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.util.CloneUtils;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaEditorSession extends BaseObservable {

    private AudioEditor audioEditor;
    private CameraEditor cameraEditor;
    private DecorationEditor decorationEditor;
    private EffectEditor effectEditor;
    private PlayerController playerController;
    private RecordEditor recordEditor;
    private VideoEditor videoEditor;
    /**
     * May stay null. rollback and commit both check for null and do nothing toward it when it is
     * unset.
     */
    IDataOperationCallback dataOperationCallback;

    /**
     * Assigned only in initPlayerController, so it is non-null only when the condition is VIDEO.
     */
    private CompositingPlayerWrap mPlayer;
    private Project project;
    /**
     * Assigned once in the constructor and never refreshed here. As a result, rollback reports the
     * project as it was at construction, even after one or more commits.
     */
    private Project cloneProject;
    private SessionClient mSessionClient;
    private List<IPlugin> pluginList;
    private List<IObserver> observerList;
    /**
     * Holds editors in creation order, which is the order commit follows. A RECORD session commits
     * effect, decoration, video, audio, camera, then record.
     */
    private List<IMediaEditor> mediaEditorList;
    private CompositorContext mCompositor;
    // kept so destroy removes the same callbacks initPlayerController added
    private final MediaPlayer2.OnStateChangedCallback mPlayerStateCallback = this::onPlayerStateChanged;
    private final MediaPlayer2.OnCompletionCallback mPlayerCompletionCallback = this::onPrimaryCompletion;
    private final MediaPlayer2.OnProgressCalback mPlayerProgressCallback = this::onPlayerProgress;

    public MediaEditorSession(SessionClient sessionClient, Project project, CompositorContext compositor, List<IPlugin> pluginList) {
        this.mCompositor = compositor;
        this.mSessionClient = sessionClient;
        this.pluginList = pluginList;
        observerList = new ArrayList<>();
        mediaEditorList = new ArrayList<>();
        this.project = project;
        // Taken before any editor is built, so the snapshot reflects the project exactly as passed
        // in.
        cloneProject = CloneUtils.clone(this.project);
        initEffectEditor();
        initDecorationEditor();
        // If the condition is neither VIDEO nor RECORD, only the effect and decoration editors
        // exist, and the other getters return null.
        if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
            initVideoEditor();
            initAudioEditor();
            initPlayerController();
        }
        if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
            initVideoEditor();
            initAudioEditor();
            initCameraEditor();
            initRecordEditor();
            // For RECORD, the compositor's object must be a RecorderModelCompat, or this cast
            // throws ClassCastException.
            RecorderModelCompat recorderModelCompat = (RecorderModelCompat) mCompositor.getComposotor();
            // Recorder model changes are routed through onModelPropertyChanged. destroy removes
            // this same field under the same condition.
            recorderModelCompat.getmRecorderModel().addOnPropertyChangedCallback(onModelPropertyChanged);
        }
    }

    private void initVideoEditor() {
        // Unlike the other editors, the video editor also receives the session client. It shares
        // the common onPropertyChanged listener.
        videoEditor = new VideoEditor(mSessionClient, project, mCompositor);
        mediaEditorList.add(videoEditor);
        videoEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initPlayerController() {
        // For VIDEO, the compositor's object must be a CompositingPlayerWrap.
        mPlayer = (CompositingPlayerWrap) mCompositor.getComposotor();
        CompositingPlayer compositingPlayer = mPlayer.getPlayer();
        // The controller drives the inner CompositingPlayer, while the state, completion and
        // progress callbacks are registered on the wrapper.
        playerController = new PlayerController(compositingPlayer, project);
        mPlayer.addOnStateChangedCallback(mPlayerStateCallback);
        mPlayer.addOnCompletionCallback(mPlayerCompletionCallback);
        mPlayer.addOnProgressCallback(mPlayerProgressCallback);
    }

    private void onPlayerStateChanged(MediaPlayer2 mediaPlayer, int state, int extra){
        // The state and extra arguments are ignored, so every state change is reported only as
        // play or pause, based on isPlaying at that moment, and with a null payload.
        deliverPlayerStateChange(mediaPlayer.isPlaying() ? "state_player_play" : "state_player_pause",null);
    }

    private  void onPrimaryCompletion(MediaPlayer2 mediaPlayer){
        // Completion is reported to observers as the prepare event, with no payload.
        deliverPlayerStateChange("state_player_prepare",null);
    }

    private void onPlayerProgress(MediaPlayer2 mediaPlayer, long progress) {
        // The progress argument is unused. The cast assumes the callback's player is a
        // CompositingPlayer, and each event carries the time read from one track.
        CompositingPlayer player = (CompositingPlayer) mediaPlayer;
        // track 0 is video, track 1 is audio
        deliverPlayerStateChange("state_player_video_progress",player.getCurrentTimeMillis(0));
        deliverPlayerStateChange("state_player_audio_progress",player.getCurrentTimeMillis(1));
    }

    private void initCameraEditor() {
        // The camera and record editors register no property callback, so their own property
        // changes are not translated here, and destroy has nothing to detach from them.
        cameraEditor = new CameraEditor(mCompositor);
        mediaEditorList.add(cameraEditor);
    }

    private void initRecordEditor() {
        recordEditor = new RecordEditor(mCompositor);
        mediaEditorList.add(recordEditor);
    }

    private void initEffectEditor() {
        effectEditor = new EffectEditor(project, mCompositor);
        mediaEditorList.add(effectEditor);
        effectEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initDecorationEditor() {
        decorationEditor = new DecorationEditor(project, mCompositor);
        mediaEditorList.add(decorationEditor);
        decorationEditor.addOnPropertyChangedCallback(onPropertyChanged);

    }

    private void initAudioEditor() {
        audioEditor = new AudioEditor(project, mCompositor);
        mediaEditorList.add(audioEditor);
        audioEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }


    // property ids are the data-binding ids generated for the editors and models
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // One listener instance is shared by every editor, so an id maps to the same event
            // whichever editor raised it. For example, id 9 from the effect editor is delivered as
            // "state_data_filterchange". Ids not listed are ignored.
            switch (propertyId){
                case 1:
                    deliverEditorDataChange("state_data_externalsource");
                    break;
                case 6:
                    deliverEditorDataChange("state_data_internalvolume");
                    break;
                case 7:
                    deliverEditorDataChange("state_data_externalvolume");
                    break;
                case 8:
                    deliverEditorDataChange("state_data_videocut");
                    break;
                case 9:
                    deliverEditorDataChange("state_data_filterchange");
                    break;
                case 10:
                    deliverEditorDataChange("state_data_speffectchange");
                    break;
                case 11:
                    deliverEditorDataChange("state_data_fontchange");
                    break;
                case 12:
                    deliverEditorDataChange("state_data_imagechange");
                    break;
                case 14:
                    deliverEditorDataChange("state_data_stickerchange");
                    break;
                case 35:
                    deliverEditorDataChange("state_data_beautychange");
                    break;
                case 36:
                    deliverEditorDataChange("state_data_beautyshapechange");
                    break;
            }
        }
    };
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            // Only registered for RECORD sessions, on the recorder model. Ids not listed fall to
            // default and are dropped.
            switch (propertyId){
                case 16:
                    deliverEditorDataChange("state_data_videoSpeedChange");
                    break;
                case 18:
                    deliverEditorDataChange("state_data_videoAspectratiochange");
                    break;
                case 22:
                    deliverEditorDataChange("state_data_flashlightStateChange");
                    break;
                case 23:
                    deliverEditorDataChange("state_data_flashlightEnableChange");
                    break;
                case 25:
                    deliverEditorDataChange("state_data_cameraFacingChange");
                    break;
                case 26:
                    deliverEditorDataChange("state_data_hasFontCameraFacing");
                    break;
                case 27:
                    deliverEditorDataChange("state_data_timerModeChange");
                    break;
                case 29:
                    deliverEditorDataChange("state_data_recordModeChange");
                    break;
                case 30:
                    deliverEditorDataChange("state_data_recordStateChange");
                    break;
                case 31:
                    deliverEditorDataChange("state_data_recordMaxTimeChange");
                    break;
                case 32:
                    deliverEditorDataChange("state_data_recordListChange");
                    break;
                case 33:
                    deliverEditorDataChange("state_data_cameraStateChange");
                    break;
                default:
                    break;
            }
        }
    };

    private Observable.OnPropertyChangedCallback onImagePropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 43:
                    deliverEditorDataChange("state_data_image_state_change");
                    break;
                case 42:
                    deliverEditorDataChange("state_data_image_page_change");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Scans the whole list without stopping, so when names repeat, the last matching plugin wins.
     * It returns null when none match. pluginList and each plugin name must be non-null, or a
     * NullPointerException follows.
     */
    private IPlugin checkPlugin(String response) {
        IPlugin target = null;
        for (IPlugin plugin : pluginList) {
            if (plugin.getName().equals(response)) {
                target = plugin;
            }
        }
        return target;
    }

    public void setDataOperationCallback(IDataOperationCallback dataOperationCallback) {
        this.dataOperationCallback = dataOperationCallback;
    }

    /**
     * Has no effect on the editors themselves. It only hands the construction-time snapshot to the
     * callback.
     */
    public void rollback() {
        if (dataOperationCallback != null) {
            dataOperationCallback.onDataOperationChange(cloneProject);
        }
    }

    public void commit() {
        // Editors commit before the callback fires, so the project it receives already holds their
        // changes. Editors still commit when no callback is set.
        for (IMediaEditor editor : mediaEditorList) {
            editor.commit();
        }
        if (dataOperationCallback != null) {
            dataOperationCallback.onDataOperationChange(project);
        }
    }

    /**
     * Afterwards observerList is null. Deliveries and removeObserver are then skipped, but
     * addObserver would throw NullPointerException.
     */
    public void destroy() {
        if (observerList != null) {
            observerList.clear();
            observerList = null;
        }
        // onPropertyChanged is never nulled, so in effect only the editor null checks matter. They
        // skip editors that the session's condition never created.
        if (onPropertyChanged != null && videoEditor != null) {
            videoEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && audioEditor != null) {
            audioEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && decorationEditor != null) {
            decorationEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && effectEditor != null) {
            effectEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }

        // Re-checks the condition instead of a field, mirroring the constructor so removal happens
        // exactly when registration did.
        if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
            RecorderModelCompat recorderModelCompat = (RecorderModelCompat) mCompositor.getComposotor();
            recorderModelCompat.getmRecorderModel().removeOnPropertyChangedCallback(onModelPropertyChanged);
        }
        // the player only exists for video sessions
        if (mPlayer != null) {
            mPlayer.removeOnStateChangedCallback(mPlayerStateCallback);
            mPlayer.removeOnCompletionCallback(mPlayerCompletionCallback);
            mPlayer.removeOnProgressCallback(mPlayerProgressCallback);
        }
    }

    /**
     * Unlike removeObserver, this has no null check, and the same observer can be added twice and
     * then notified twice.
     */
    public void addObserver(IObserver observer) {
        observerList.add(observer);
    }
    public void removeObserver(IObserver observer) {
        if (observerList != null) {
            observerList.remove(observer);
        }
    }

    //运行指定func
    public void runCommand(String command, Object object) {
        // An unknown command is silently ignored. The plugin runs on the caller's thread, and each
        // non-null response is delivered on whichever thread the plugin invokes its callback.
        IPlugin plugin = checkPlugin(command);
        if (plugin != null) {
            plugin.excute(object, new IPlugin.PluginCallback() {
                @Override
                public void callback(Object response) {
                    if (response != null) {
                        deliverCommandResponse(command, response);
                    }
                }
            });
        }
    }

    //异步运行指定func
    public void postCommand(final String command, final Object object) {
        IPlugin plugin = checkPlugin(command);
        if (plugin != null) {
            // The plugin executes on an io thread, and each response it passes back is emitted and
            // then delivered to observers on the Android main thread.
            io.reactivex.Observable.create(emitter -> {
                plugin.excute(object, (response) -> emitter.onNext(response));
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) {
                            deliverCommandResponse(command, object);
                        }
                    });
        }
    }

    private void deliverCommandResponse(String command, Object object) {
        // The three deliver methods share one guard. After destroy the list is null, so late
        // plugin responses or player events are dropped instead of failing.
        if (observerList != null && observerList.size() > 0) {
            for (IObserver observer : observerList) {
                observer.onCommandResponse(command, object);
            }
        }
    }

    private void deliverPlayerStateChange(String state, Object object) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver observer : observerList) {
                observer.onPlayStateChanged(state, object);
            }
        }
    }

    private void deliverEditorDataChange(String data) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver observer : observerList) {
                observer.onEditorDataChanged(data);
            }
        }
    }

    /**
     * These getters return null for parts the condition never created. For example,
     * getPlayController in a RECORD session and getCameraEditor in a VIDEO session both return
     * null.
     */
    public PlayerController getPlayController(){
        return playerController;
    }

    public AudioEditor getAudioEditor() {
        return audioEditor;
    }

    public CameraEditor getCameraEditor() {
        return cameraEditor;
    }

    public DecorationEditor getDecorationEditor() {
        return decorationEditor;
    }

    public EffectEditor getEffectEditor() {
        return effectEditor;
    }

    public RecordEditor getRecordEditor() {
        return recordEditor;
    }

    public VideoEditor getVideoEditor() {
        return videoEditor;
    }

    /**
     * Receives the construction-time snapshot from rollback, or the live project from commit.
     */
    public interface IDataOperationCallback {
        void onDataOperationChange(Project _project);
    }
}
