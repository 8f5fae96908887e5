package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

/** The chat page extension, by name, that takes the goods picked for sending as their URL. */
public class OnUrlGoodsResultFeature extends ComponentExtension<AbsComponent> {

    public static final String NAME = "extension.message.chat.onUrlGoodsResult";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
