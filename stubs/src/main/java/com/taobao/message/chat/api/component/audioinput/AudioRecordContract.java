/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.audioinput;

/** The voice recording component. */
public interface AudioRecordContract {
    String NAME = "component.message.chat.audioRecord";

    interface IAudioInput {
    }
}
