package com.taobao.message.chat.component.gallery;

/** What the gallery presenter asks of its view. */
public interface IViewGallery {
    /** Shows the newest pictures, at the end of the list. */
    void scrollToBottom();
}
