package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

/** The chat page extension, by name, that takes the goods picked for sending. */
public class OnGoodsResultFeature extends ComponentExtension<AbsComponent> {

    public static final String NAME = "extension.message.chat.onGoodsResult";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
