/*
 * Links numeric text inputs to entries of the component's pointsList array: parameter 0 is the
 * entry key, 1 is the maximum and 2 is the entry's index. Each index gets its own
 * NumTextInputTextWatcher, kept in a SparseArray and reused by later events for the same index.
 * Accepted text is written into that entry of pointsList before the engine's async call. onDestroy
 * releases every stored watcher.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.quatavio.astore.buy.buness.event.util.NumTextInputTextWatcher;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJTextInputBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJNumTextListInputSubscriber extends MJTextInputBaseSubscriber {

    /**
     * Watchers keyed by pointsList index, filled lazily by onHandleEvent and read by onDestroy.
     */
    SparseArray<NumTextInputTextWatcher> sparseArray;

    @Override
    protected void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            ArrayList<Object> rawParams = (ArrayList<Object>) event.getEventParams();
            // key
            final String key = (String)rawParams.get(0);

            // maxValue
            int maxInputValue = parseInt((String)rawParams.get(1));

            // Position of the pointsList entry that this input edits, also used as the watcher
            // key.
            final int index = parseInt((String)rawParams.get(2));

            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
            }

            NumTextInputTextWatcher numTextInputTextWatcher = sparseArray.get(index, null);

            if (numTextInputTextWatcher == null) {
                numTextInputTextWatcher = new NumTextInputTextWatcher();
                sparseArray.put(index, numTextInputTextWatcher);
            }

            // 获取内容
            JSONArray contentArray = JSON.parseArray(String.valueOf(mComponent.getFields().get("pointsList")));

            // The key's current value in the indexed entry seeds the watcher.
            String contentKey = contentArray.getJSONObject(index).getString(key);

            numTextInputTextWatcher.setRequestInputChangeCallBack(new NumTextInputTextWatcher.IRequestInputChangeCallBack() {
                // Rolled-back text is not written anywhere for list inputs.
                @Override
                public void backText(String text) {

                }

                @Override
                public Editable getText() {
                    return MJNumTextListInputSubscriber.this.getText();
                }

                @Override
                public void sendReruest(String text) {
                    // The entry is updated before the async call so that the request sees the new
                    // value.
                    setTexttoFileds(index, key, text);
                    mEvent.getHaloEngine().async(mComponent, mEvent, false);
                }
            });

            // A missing or unparsable maximum reaches this line as Integer.MAX_VALUE.
            BigDecimal bigDecimalMax = new BigDecimal(maxInputValue);
            numTextInputTextWatcher.onHandleEvent(bigDecimalMax, contentKey, mContext);
        }catch (Exception e) {
            MJLogUtil.logE("MJTextInputBaseSubscrib", e.getMessage());
        }
    }

    /**
     * pointsList is turned into a string and parsed again, so the edit goes into a fresh array
     * that then replaces the field; a missing component or field map leaves the data unchanged.
     */
    private void setTexttoFileds(int index, String key, String text) {
        if (mComponent == null || mComponent.getFields() == null) {
            return;
        }
        JSONArray contentArray = JSON.parseArray(String.valueOf(mComponent.getFields().get("pointsList")));

        contentArray.getJSONObject(index).put(key, text);

        mComponent.getFields().put("pointsList", contentArray);
    }

    private int parseInt(String param) {
        // Empty or non-numeric input gives Integer.MAX_VALUE: "" or "abc" yields that value, while
        // "5" yields 5.
        int ret = Integer.MAX_VALUE;
        try {
            if (!TextUtils.isEmpty(param)) {
                ret = Integer.parseInt(param);
            }
        } catch (NumberFormatException e) {
            MJLogUtil.logE("MJTextInputBaseSubscrib", e.getMessage());
        }
        return ret;
    }

    /**
     * The owner must call this to release the watcher stored for each index.
     */
    public void onDestroy() {
        if (sparseArray != null && sparseArray.size() > 0) {
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                sparseArray.valueAt(i).onDestroy();
            }
        }
    }
}
