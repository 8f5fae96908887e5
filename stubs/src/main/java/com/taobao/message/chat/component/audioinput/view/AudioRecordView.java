/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.audioinput.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/** The voice recording button: a text showing its state. */
public class AudioRecordView extends BaseReactView<BaseState> implements IAudioRecordView {
    private TextView button;
    private ChatAudioStatusEnum status = ChatAudioStatusEnum.NORMAL;

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup parent) {
        button = new TextView(runtimeContext.getContext());
        show();
        return button;
    }

    @Override
    protected void render(View view, @NonNull BaseState state) {
    }

    @Override
    public void setChatAudioBtnStatus(ChatAudioStatusEnum status) {
        this.status = status;
        show();
    }

    private void show() {
        if (button != null) {
            button.setText(status.name());
        }
    }
}
