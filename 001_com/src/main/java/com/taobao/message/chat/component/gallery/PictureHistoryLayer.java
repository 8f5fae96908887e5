package com.taobao.message.chat.component.gallery;

import com.taobao.message.container.common.component.AbsComponentGroup;

/** The "layer.message.picture.history" page layer: the group holding the gallery of a chat's pictures and videos. */
public class PictureHistoryLayer extends AbsComponentGroup<Object> {
    public static final String NAME = "layer.message.picture.history";

    @Override
    public String getName() {
        return NAME;
    }
}
