/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message;

import com.taobao.message.datasdk.facade.message.param.AudioParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.HashMap;
import java.util.Map;

/** Makes messages to send: text (type 101) and voice (type 104). */
public final class SendMessageBuilder {
    public static final int TYPE_TEXT = 101;
    public static final int TYPE_AUDIO = 104;

    public static SendMessageModel createSendTextMessage(TextParam param, String conversationCode) {
        Map<String, Object> data = new HashMap<>();
        String text = param == null ? "" : param.getText();
        data.put("text", text);
        return new SendMessageModel(conversationCode, TYPE_TEXT, data, text, null, null, null);
    }

    public static SendMessageModel createAudioMessage(AudioParam param, String conversationCode) {
        Map<String, Object> data = new HashMap<>();
        if (param != null) {
            data.put("localPath", param.getPath());
            data.put("duration", param.getDuration());
            data.put("mimeType", param.getMimeType());
            data.put("text", param.getText());
            data.put("hasText", param.isHasText());
            data.put("soundWave", param.getSoundWave());
        }
        return new SendMessageModel(conversationCode, TYPE_AUDIO, data, "[voice]", null, null, null);
    }
}
