/*
 * Handles a text-input change event. The first event param names the field, and the current text
 * is compared with that field's stored value, with null and empty treated alike. When they differ,
 * the text is written into the component that the data manager's context holds under mComponent's
 * key. A debounced message then clears the view-node cache. SafeHandler holds the subscriber
 * weakly, so a pending message does not keep it alive, and onDestroy drops any message still
 * queued.
 */
package com.taobao.quatavio.astore.buness.event;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buness.subscriber.MJTextInputBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJTextInputChangeSubscriber extends MJTextInputBaseSubscriber{

    /**
     * Runs the delayed cache clear on the thread that created it. REQUEST_LAYOUT is the only
     * message it acts on.
     */
    private static class SafeHandler extends Handler {
        
        public static final int REQUEST_LAYOUT = 1;
        public WeakReference<MJTextInputChangeSubscriber> weakReference;

        public SafeHandler(MJTextInputChangeSubscriber activity) {
            weakReference = new WeakReference<MJTextInputChangeSubscriber>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The subscriber may already have been collected by the time the 600 ms delay ends. In
            // that case the message is dropped.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            MJTextInputChangeSubscriber textInputSub = weakReference.get();
            switch (msg.what) {
                case REQUEST_LAYOUT:
                    if (textInputSub == null) {
                        return;
                    }
                    textInputSub.removeViewNodeCache();
                    break;
            }
        }
    }

    public SafeHandler safeHandler;

    /**
     * Maps both null and "" to "", so a missing field and an empty input compare equal and cause
     * no write.
     */
    private String getStringOrNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try{
            // An empty param list makes get(0) throw. The catch below logs it and nothing is
            // written.
            ArrayList<String> params = (ArrayList<String>) baseEvent.getEventParams();
            String fileKey = params.get(0);
            String oldValue = getStringOrNull(mComponent.getFields().getString(fileKey));
            // Writes back only when the text differs from the stored value. A change
            // in case alone is also written.
            if(!getStringOrNull(getText().toString()).equals(oldValue)){
                Map<String, Object> changeMap = new HashMap<>();
                changeMap.put(fileKey, getText().toString());
                // The write targets the component that the data manager's context returns for this
                // key, not the mComponent reference itself.
                IDMComponent cmp = mHaloSDK.getDataManager().getDmContext().getComponentByName(mComponent.getKey());
                writeDataBackToComponent(cmp, changeMap);
                sendRequestLayoutMessage();
            }
        }catch(Exception e){
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }
    }

    /**
     * 重制延迟检查时间
     */
    private void sendRequestLayoutMessage() {
        if (safeHandler == null) {
            safeHandler = new SafeHandler(this);
        }
        // Clearing every pending message first restarts the 600 ms timer on each change. Three
        // changes 200 ms apart therefore give a single cache clear, 600 ms after the last one.
        safeHandler.removeCallbacksAndMessages(null);
        safeHandler.sendEmptyMessageDelayed(SafeHandler.REQUEST_LAYOUT, 600);
    }

    /**
     * Call this when the owner is torn down, so a queued REQUEST_LAYOUT is not delivered
     * afterwards.
     */
    public void onDestroy(){
        if (safeHandler != null) {
            safeHandler.removeCallbacksAndMessages(null);;
        }
    }

}
