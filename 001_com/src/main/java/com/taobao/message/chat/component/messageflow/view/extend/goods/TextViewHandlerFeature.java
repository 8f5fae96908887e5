package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.container.common.component.ComponentExtension;

/**
 * The basic text-view handler extension, under the name MJTextViewHandlerFeature takes over; it
 * leaves the text view's own handler in place.
 */
public class TextViewHandlerFeature extends ComponentExtension<TextMessageView> {

    public static final String NAME = "feature.message.chat.textViewHandler";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
