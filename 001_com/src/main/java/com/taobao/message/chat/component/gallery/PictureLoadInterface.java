package com.taobao.message.chat.component.gallery;

import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/** Loads the picture and video messages of a conversation for the gallery, a page at a time. */
public interface PictureLoadInterface {
    /**
     * Loads up to size messages older than cursor (the newest ones when cursor is null); the
     * callback gets one page, then completion, or an error.
     */
    void load(Message cursor, int size, DataCallback<Result<List<Message>>> callback);
}
