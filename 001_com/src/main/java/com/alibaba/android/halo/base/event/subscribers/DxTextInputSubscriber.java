package com.alibaba.android.halo.base.event.subscribers;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * The text of a template's input changed. The text comes from the view's event ("text" argument)
 * or else from the first event parameter.
 */
public class DxTextInputSubscriber extends BaseSubscriber {

    @Override
    protected void onHandleEvent(BaseEvent event) {
    }

    public Editable getText() {
        Object text = DxEventArgs.value(mEvent, "text");
        return new SpannableStringBuilder(text == null ? "" : String.valueOf(text));
    }
}
