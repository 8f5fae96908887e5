/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.audioinput.model;

import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;

/** The voice recording model (holds nothing). */
public class AudioRecordModel implements IAudioRecordModel {
}
