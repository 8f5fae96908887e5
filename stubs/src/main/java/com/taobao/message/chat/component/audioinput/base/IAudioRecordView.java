/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.audioinput.base;

/** The view of the voice recording component: its button's state. */
public interface IAudioRecordView {
    enum ChatAudioStatusEnum {
        NORMAL, RECORD, CANCEL, UNAVAILABLE
    }

    void setChatAudioBtnStatus(ChatAudioStatusEnum status);
}
