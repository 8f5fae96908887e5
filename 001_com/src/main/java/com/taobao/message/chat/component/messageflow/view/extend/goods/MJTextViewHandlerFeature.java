/*
 * Installs a MyTextMessageViewHandler on each TextMessageView when it mounts, built from the
 * component's runtime context after the base mount has run. The extension is registered under NAME
 * and reports itself as default.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;

@ExportExtension
public class MJTextViewHandlerFeature extends ComponentExtension<TextMessageView> {

    public static final String NAME = "feature.message.chat.textViewHandler";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull TextMessageView component) {
        super.componentWillMount(component);
        // The handler is set after super.componentWillMount, so the base mount completes first.
        component.setTextMessageViewHandler(new MyTextMessageViewHandler(component.getRuntimeContext().getContext()));
    }

    @Override
    public boolean isDefault() {
        return true;
    }
}
