/*
 * Registers the audio-record component under NAME and wires its model, view and presenter, each
 * created lazily on first request and then reused. On mount the presenter receives the runtime
 * identifier and parameters. Events the base class does not consume are passed to the presenter.
 */
package com.taobao.message.chat.component.audioinput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.audioinput.AudioRecordContract;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;
import com.taobao.message.chat.component.audioinput.model.AudioRecordModel;
import com.taobao.message.chat.component.audioinput.presenter.AudioRecordPresenter;
import com.taobao.message.chat.component.audioinput.view.AudioRecordView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;

@ExportComponent(name = AudioRecordComponent.NAME,register = true, preload = true)
public class AudioRecordComponent extends BaseComponent<Object, BaseState, AudioRecordView, AudioRecordPresenter, IAudioRecordModel> implements AudioRecordContract.IAudioInput{



    private static final String TAG = "AudioRecordComponent";

    public static final String NAME = "component.message.chat.audioRecord";
    private AudioRecordPresenter audioRecordPresenter;
    private AudioRecordModel audioRecordModel;
    private AudioRecordView audioRecordView;

    @Override
    public void componentWillMount(Object data){
        super.componentWillMount(data);
        // Reads the presenter field directly instead of calling getPresenterImpl(), so the
        // presenter must already exist by this point; otherwise the field is still null here.
        audioRecordPresenter.setParams(getRuntimeContext().getIdentifier(), getRuntimeContext().getParam());
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Base handling comes first; the presenter sees only events for which the base class
        // returns false.
        if (super.handleEvent(event)){
            return true;
        }
        if (getPresenterImpl() != null){
            return getPresenterImpl().handleEvent(event);
        }
        return false;
    }

    @Nullable
    @Override
    protected IAudioRecordModel getModelImpl(){
        if (audioRecordModel == null){
            audioRecordModel = new AudioRecordModel();
        }
        return audioRecordModel;
    }

    @Nullable
    @Override
    protected AudioRecordPresenter getPresenterImpl(){
        if (audioRecordPresenter == null){
            // Building the presenter also creates the model and view, so all three share the same
            // cached instances.
            audioRecordPresenter = new AudioRecordPresenter(getModelImpl(), getViewImpl());
        }
        return audioRecordPresenter;
    }

    @Nullable
    @Override
    protected AudioRecordView getViewImpl(){
        if (audioRecordView == null){
            audioRecordView = new AudioRecordView();
        }
        return audioRecordView;
    }

    @NonNull
    @Override
    public String getName(){
        return NAME;
    }

    @Override
    public int getVersion(){
        return 0;
    }

}
