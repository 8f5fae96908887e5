/*
 * Turns voice-button state events into recorder commands and button states, and sends finished
 * recordings as chat messages. start() must run first: it creates the recorder and a listener that
 * reports volume, finish, timeout, too-short, start errors, readiness and recognition results back
 * as bubble events. A finished recording waits in mCacheAudioInfo until a later event sends it as
 * it is, or deletes its file and sends its text. In both cases the cache is then cleared. Sending
 * looks up the message service through the identifier and data source from setParams.
 */
package com.taobao.message.chat.component.audioinput.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordPresenter;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.AudioParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;
import com.taobao.message.uikit.media.audio.impl.SystemRecorder;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioRecordPresenter extends BaseReactPresenter<BaseState> implements IAudioRecordPresenter {

    private IAudioRecordModel audioRecordModel;
    private IAudioRecordView audioRecordView;

    /**
     * Created in start(); codes 0 to 2 in onChatVoiceAction call it without a null check, so
     * start() must come before those events.
     */
    private IAudioRecorder mChatAudioManager;
    /**
     * Last recording handed over by onRecordFinish, waiting for a send decision; null when none is
     * pending.
     */
    private AudioInfo mCacheAudioInfo;
    private String convCode;
    private String dataSource;
    private String identifier;

    public AudioRecordPresenter(IAudioRecordModel audioRecordModel, IAudioRecordView audioRecordView) {
        this.audioRecordModel = audioRecordModel;
        this.audioRecordView = audioRecordView;
    }

    @SuppressLint("CheckResult")
    private void onSendAudioMessage(final AudioInfo audioInfo) {
        // Looked up by identifier and dataSource from setParams; with no facade or no message
        // service, the method returns without sending.
        final IDataSDKServiceFacade sdkServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSource);
        if(sdkServiceFacade == null || sdkServiceFacade.getMessageService() == null){
            return;
        }

        Single<SendMessageModel> messageObservable;
        // A local file gives an audio message with path, duration, MIME type, text, a flag for
        // non-empty text, and the sound wave. Without a file only the text is sent, which is how
        // case 6 sends speech as text.
        if (audioInfo.localFile != null) {
            messageObservable = Single.create(e -> e.onSuccess(SendMessageBuilder.createAudioMessage(
                    new AudioParam(audioInfo.localFile.getAbsolutePath(), audioInfo.playTime, audioInfo.encodeType.getMimeType(), audioInfo.audioText, !TextUtils.isEmpty(audioInfo.audioText), audioInfo.soundWave), convCode)));
        } else {
            messageObservable = Single.create(e -> e.onSuccess(SendMessageBuilder.createSendTextMessage(new TextParam(audioInfo.audioText), convCode)));
        }
        // With subscribeOn and no observeOn, both message building and the sendMessages call run
        // on an RxJava io thread.
        messageObservable.subscribeOn(Schedulers.io()).subscribe((SendMessageModel sendMessageModel) -> {
                    sdkServiceFacade.getMessageService()
                            .sendMessages(Collections.singletonList(sendMessageModel), null,
                                    new DataCallback<List<Message>>() {
                                        @Override
                                        public void onData(List<Message> result) {
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object obj) {
                                            // Failures are logged and reported as a feedback
                                            // error, with code and message joined under "err" and
                                            // bizType from setParams passed as a string.
                                            MessageLog.e(">>>>>>>>sendMsg>>>>> " + "onSendAudioMessage",errorCode+errorMsg);
                                            //放音频反馈消息
                                            Map<String, String> params = new HashMap<>();
                                            params.put("err",errorCode + errorMsg);
                                            MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR,null,params,String.valueOf(bizType));
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                }
                , throwable -> MessageLog.e("sendAudioMsg fail" + throwable.toString())
        );
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if (event == null){
            return false;
        }
        // Only voice_state_changed is consumed; its intArg0 holds the action code handled in
        // onChatVoiceAction.
        if (TextUtils.equals(event.name, "voice_state_changed")){
            onChatVoiceAction(event);
            return true;
        }
        return false;
    }

    /**
     * Action codes: 0 starts recording if the recorder is ready; 1 stops it; 2 cancels it; 3, 4
     * and 7 only switch the button to CANCEL, RECORD or NORMAL; 5 and 9 send the cached recording
     * as it is; 6 sends its text. Other codes are ignored.
     */
    public void onChatVoiceAction(BubbleEvent action){
        switch (action.intArg0) {
            case 0:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                    mChatAudioManager.start();
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                }
                break;
            case 1:
                // For stop and cancel, the button goes to NORMAL if the recorder is still ready
                // and to UNAVAILABLE otherwise, and this happens before the recorder is told to
                // stop.
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.stop();
                break;
            case 2:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.cancel();
                break;
            case 3:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.CANCEL);
                break;
            case 4:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                break;
            case 7:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                break;
            case 5:
            case 9:
                if (mCacheAudioInfo != null) {
                    onSendAudioMessage(mCacheAudioInfo);
                    // Cleared after sending, so a repeated 5 or 9 event cannot send the same
                    // recording twice.
                    mCacheAudioInfo = null;
                }
                break;
            case 6:
                if (mCacheAudioInfo != null) {
                    // Deletes the recording and nulls localFile so onSendAudioMessage takes its
                    // text branch; a non-empty strArg0 replaces the recorder's text.
                    mCacheAudioInfo.localFile.delete();
                    mCacheAudioInfo.localFile = null;
                    if (!TextUtils.isEmpty(action.strArg0)) {
                        mCacheAudioInfo.audioText = action.strArg0;
                    }
                    onSendAudioMessage(mCacheAudioInfo);
                    mCacheAudioInfo = null;
                }
                break;
            default:
                break;
        }
    }

    int bizType;
    /**
     * The Bundle must be non-null, since getInt and getString are called on it directly; a missing
     * bizType reads as 0 and a missing conversation_code leaves convCode null.
     */
    public void setParams(String identifier, Bundle bundle) {
        this.identifier = identifier;
        dataSource = ChatConstants.getDataSourceType(bundle);
        //消息反馈需要
        bizType = bundle.getInt("bizType");
        convCode = bundle.getString("conversation_code");
    }

    @Override
    public void start() {

        // Each call to start() replaces the recorder. Its callbacks update the button and dispatch
        // bubble events, and onRecordFinish also caches the finished recording.
        mChatAudioManager = new SystemRecorder("", "audio");
        mChatAudioManager.setOnVoiceChangedListener(new OnVoiceChangedListener() {
            @Override
            public void onVoiceChanged(int volumeRate, long playTime) {
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.voicechange");
                bubbleEvent.intArg0 = volumeRate;
                dispatch(bubbleEvent);
            }

            @Override
            public void onRecordFinish(AudioInfo audioInfo) {

                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                // Cached for a later event 5, 6 or 9; the text is dispatched in strArg0, or null
                // when audioInfo is null.
                mCacheAudioInfo = audioInfo;
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.finish");
                bubbleEvent.strArg0 = audioInfo != null ? audioInfo.audioText : null;
                dispatch(bubbleEvent);
            }

            @Override
            public void onRecordTimeOut() {

                // On timeout the presenter stops the recorder itself before reporting, without
                // waiting for a stop event.
                mChatAudioManager.stop();
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.timeOut");
                dispatch(bubbleEvent);
            }

            @Override
            public void onRecordTimeShort() {

                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.timeShort");
                dispatch(bubbleEvent);
            }

            @Override
            public void onRecordStartError() {

                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.startError");
                dispatch(bubbleEvent);
            }

            @Override
            public void onRecordStartReady() {

                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.startReady");
                dispatch(bubbleEvent);
            }

            @Override
            public void onRecognizingResult(String result) {

                // Each recognition result string is passed on unchanged in strArg0.
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.record.recognize");
                bubbleEvent.strArg0 = result;
                dispatch(bubbleEvent);
            }
        });
    }
}
