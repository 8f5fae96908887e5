/*
 * Handles a submitted text-input change. It compares the input's current text with the value
 * stored under the event's key, and writes the new text back into the component only when they
 * differ. It then schedules a delayed removal of the view-node cache through a SafeHandler that
 * holds the subscriber weakly. onDestroy clears any message still pending.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJTextInputBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJTextInputChangeSubscriber extends MJTextInputBaseSubscriber {

    /**
     * Holds the subscriber through a WeakReference so a queued message does not keep it alive;
     * REQUEST_LAYOUT is the only message code acted on.
     */
    private static class SafeHandler extends Handler {

        public static final int REQUEST_LAYOUT = 1;

        private WeakReference<MJTextInputChangeSubscriber> weakReference;


        public SafeHandler(MJTextInputChangeSubscriber mjBaseSubscriber) {
            weakReference = new WeakReference<MJTextInputChangeSubscriber>(mjBaseSubscriber);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                MJTextInputBaseSubscriber subscriber = (MJTextInputChangeSubscriber) weakReference.get();
                switch (msg.what) {
                    case REQUEST_LAYOUT:
                        if (subscriber == null) {
                            return;
                        }
                        subscriber.removeViewNodeCache();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps null and "" to "", so an empty input and a missing stored value compare as equal and
     * cause no write.
     */
    private String getStringOrNull(String ori) {
        if (!TextUtils.isEmpty(ori)) {
            return ori;
        } else {
            return "";
        }
    }

    private SafeHandler safeHandler;
    //延时刷新页面
    private void sendRequestLayoutMessage() {
        // Created lazily on first use; the no-argument Handler constructor binds it to the calling
        // thread's Looper, so this must run on a thread that has one.
        if (safeHandler == null) {
            safeHandler = new SafeHandler(this);
        }
        // Clearing pending messages first debounces: several changes within 600 ms produce a
        // single cache removal, 600 ms after the last of them.
        safeHandler.removeCallbacksAndMessages(null);
        safeHandler.sendEmptyMessageDelayed(SafeHandler.REQUEST_LAYOUT, 600);
    }

    public void onDestroy() {
        if (safeHandler != null) {
            safeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            ArrayList<String> eventParams = (ArrayList<String>) baseEvent.getEventParams();
            // The first event parameter names the field key; a null or empty parameter list throws
            // and is logged below.
            String key = eventParams.get(0);
            String lastSubmittedText = getStringOrNull(mComponent.getFields().getString(key));
            //View修改框提交后，数据对比判断是否发生变化 如果变化重刷页面
            if (!getStringOrNull(getText().toString()).equals(lastSubmittedText)) {
                Map<String,Object> stringObjectMap =new HashMap<>();
                stringObjectMap.put(key, getText().toString());
                // The target component is looked up again by its key in the DM context rather than
                // using mComponent directly.
                writeDataBackToComponent(mHaloEngine.getDmContext().getComponentByName(mComponent.getKey()),stringObjectMap);
                sendRequestLayoutMessage();
            }

        } catch (Exception e) {
            MJLogUtil.logE("MJTextInputBaseSubscrib", e.getMessage());
        }
    }
}
