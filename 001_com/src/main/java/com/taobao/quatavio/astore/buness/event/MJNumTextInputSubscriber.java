/*
 * Handles an event for a numeric input field. Param 0 is a field key; its value in the component's
 * fields is passed to the watcher as the type, and param 1 is parsed as a BigDecimal. One
 * NumTextInputTextWatcher per subscriber is created lazily, and each event replaces its callback.
 * The callback supplies the current text, restores the field through rollBackTextInputContent, and
 * on a request writes key→value to the component and starts an async refresh.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.Editable;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buness.event.util.NumTextInputTextWatcher;
import com.taobao.quatavio.astore.buness.subscriber.MJTextInputBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 数字类型输入框 支持整型 | 小数
 * 键盘弹出效果
 */
public class MJNumTextInputSubscriber extends MJTextInputBaseSubscriber {

    //通用添加监听屏幕软键盘
    public NumTextInputTextWatcher numTextInputTextWatcher;

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);

        try {
            ArrayList eventParams = (ArrayList) event.getEventParams();
            final String key = (String) eventParams.get(0);
            String type = mComponent.getFields().getString(key);


            if(numTextInputTextWatcher == null){
                numTextInputTextWatcher = new NumTextInputTextWatcher();
            }
            numTextInputTextWatcher.setRequestInputChangeCallBack(new NumTextInputTextWatcher.IRequestInputChangeCallBack() {
                @Override
                public void backText(String value) {
                    //还原输入框数据
                    rollBackTextInputContent(key, value);
                }

                @Override
                public Editable getText() {
                    return MJNumTextInputSubscriber.this.getText();
                }

                @Override
                public void sendReruest(String value) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put(key, value);
                    writeDataBackToComponent(mComponent, data);
                    mEvent.getHaloSDK().getDataManager().async(mComponent, mEvent, false);
                }
            });
            // A non-numeric param 1 makes the BigDecimal constructor throw, so the watcher is not
            // invoked and the error is logged.
            numTextInputTextWatcher.onHandleEvent(new BigDecimal((String) eventParams.get(1)), type,mContext);

        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }
}
