/*
 * Links a numeric text input to one component field: event parameter 0 names the field, and
 * parameter 1 gives the maximum as a decimal string. One NumTextInputTextWatcher is created on
 * first use and reused, but its callback is replaced on each event so it refers to that event's
 * key. Through the callback the watcher rolls back text, reads the current text, and sends
 * accepted text, which is written into the field before the engine's async call.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.Editable;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buy.buness.event.util.NumTextInputTextWatcher;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJTextInputBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJNumTextInputSubscriber extends MJTextInputBaseSubscriber {

    private NumTextInputTextWatcher numTextInputTextWatcher;

    @Override
    protected void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            ArrayList<Object> rawParams = (ArrayList<Object>) event.getEventParams();
            // key
            final String key = (String)rawParams.get(0);
            // 获取内容
            String contentKey = (String) mComponent.getFields().getString(key);

            if (numTextInputTextWatcher == null) {
                numTextInputTextWatcher = new NumTextInputTextWatcher();
            }

            // The callback is set again on every event so that it captures this event's key.
            numTextInputTextWatcher.setRequestInputChangeCallBack(new NumTextInputTextWatcher.IRequestInputChangeCallBack() {
                @Override
                public void backText(String text) {
                    rollBackTextInputContent(key, text);
                }

                @Override
                public Editable getText() {
                    return MJNumTextInputSubscriber.this.getText();
                }

                @Override
                public void sendReruest(String text) {
                    Map<String, Object> replaceMap = new HashMap<>();
                    replaceMap.put(key, text);
                    // The field is written before the async call so that the request carries the
                    // new value.
                    writeDataBackToComponent(mComponent, replaceMap);
                    mEvent.getHaloEngine().async(mComponent, mEvent, false);
                }
            });

            // maxValue
            BigDecimal bigDecimalMax = new BigDecimal((String)rawParams.get(1));
            // A maximum that is not a decimal number has already thrown on the line above, so the
            // catch skips this call.
            numTextInputTextWatcher.onHandleEvent(bigDecimalMax, contentKey, mContext);
        }catch (Exception e) {
            MJLogUtil.logE("MJTextInputBaseSubscrib", e.getMessage());
        }
    }
}
