/*
 * Checks a numeric text field against an upper bound and, when the value is valid and has changed,
 * hands it to a callback after a delay. onHandleEvent is the entry point. It reads the field
 * through IRequestInputChangeCallBack.getText, and through backText it either puts the previous
 * text back or clamps the field to the maximum. A valid change schedules sendReruest on
 * safeHandler, and each new change cancels the pending one, so only the last value within the
 * delay is sent. onDestroy drops any send still pending.
 */
package com.taobao.quatavio.astore.buness.event.util;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;

import com.taobao.quatavio.astore.buness.util.MJAstoreUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.math.BigDecimal;

public class NumTextInputTextWatcher {
    public IRequestInputChangeCallBack requestInputChangeCallBack;
    /**
     * Handler() binds to the looper of the thread that builds this object, so the delayed send
     * runs on that thread.
     */
    public Handler safeHandler = new Handler();
    public BigDecimal zero = new BigDecimal(0);



    public void onDestroy() {
        if (safeHandler != null) {
            safeHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onHandleEvent(BigDecimal maxInputCharNum, String lastText, Context context) {
        try {
            // An empty previous value is treated as "0", so a field that is cleared and then set
            // to 0 counts as unchanged.
            if (TextUtils.isEmpty(lastText)) {
                lastText = "0";
            }
            // Only a positive maximum turns on checking and sending; a maximum of 0 or below makes
            // the whole call do nothing.
            if (maxInputCharNum.compareTo(zero) == 1) {
                initInputHandler(maxInputCharNum, lastText, context);
            }
        } catch (Exception ex) {
            LogUtil.logE("BaseSubscriber", ex.getMessage());
        }
    }

    /**
     * 输入监听
     */
    private void initInputHandler(BigDecimal maxInputCharNum, String lastText,Context context) {
        if (requestInputChangeCallBack == null) {
            return;
        }
        BigDecimal number = null;
        Editable inputText = requestInputChangeCallBack.getText();
        try {
            String inputStr = inputText.toString();
            // An empty field is parsed as 0 rather than treated as invalid.
            if (TextUtils.isEmpty(inputText)) {
                inputStr = "0";
            }
            number = new BigDecimal(inputStr);
        } catch (Exception ex) {
            // Text BigDecimal cannot parse, such as "1.2.3", is wiped from the field here, and
            // number stays null for the branch below.
            inputText.clear();
        }
        if (number == null) {
            //输入数字非法
            requestInputChangeCallBack.backText(lastText);
            ViewUtil.showToast("输入非法字符");
            MJAstoreUtils.closeKeyBoard(context);
            return;
        }
        // Example: with maximum 99, input "120" compares as -1, so the field is set to "99" and
        // the toast shows that limit. Input "99" compares as 0 and passes.
        if (maxInputCharNum.compareTo(number) == -1) {
            //超出最大限制
            requestInputChangeCallBack.backText(String.valueOf(maxInputCharNum));
            ViewUtil.showToast(String.format("最大输入字符为%s", String.valueOf(maxInputCharNum)));
            MJAstoreUtils.closeKeyBoard(context);
            return;
        }
        String text = getInputText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!TextUtils.isEmpty(lastText)) {
            // The comparison is numeric, so going from "5" to "5.0" counts as no change and sends
            // nothing.
            if (equalsIgnoreCase(lastText, text)) {
                return;
            }
        }
        sendRequest(text);
    }

    private void sendRequest(String text) {
        // Removing pending callbacks before posting turns this into a debounce: typing 1, 12 and
        // 123 within the delay sends only "123".
        safeHandler.removeCallbacksAndMessages(null);
        safeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestInputChangeCallBack != null) {
                    //发送请求
                    requestInputChangeCallBack.sendReruest(text);
                }
            }
        }, getInputDelayTime());
    }

    /**
     * 获取输入时长 ms
     */
    private long getInputDelayTime() {
        // The delay comes from a config key with a default of 1000 ms. A value that does not parse
        // as a long also leaves the delay at 1000.
        String configDelay = OrangeConfigUtil.getConfig("ASTORE_NUMINPUT_CHANGE_REQUEST_DELAYTIME", "1000");
        long delayTime = 1000;
        if (!TextUtils.isEmpty(configDelay)) {
            try {
                delayTime = Long.parseLong(configDelay);
            } catch (NumberFormatException e) {
            }
        }
        return delayTime;
    }

    /**
     * 只比较数字
     * @return result(true:相同，false:不相同)
     */
    private boolean equalsIgnoreCase(String str1, String str2) {
        // Two empty strings count as equal, and one empty with one non-empty as unequal. Otherwise
        // a case-insensitive text match wins, then a numeric compare, and text that cannot be
        // parsed counts as unequal.
        boolean result = false;
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            result = true;
        } else if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            if (str1.equalsIgnoreCase(str2)) {
                return true;
            }
            try {
                BigDecimal number1 = new BigDecimal(str1);
                BigDecimal number2 = new BigDecimal(str2);
                if (number1.compareTo(number2) == 0) {
                    result = true;
                }
            } catch (Exception ex) {
                return result;
            }
        }
        return result;
    }

    /**
     * 获取输入框内的值
     */
    private String getInputText() {
        // Returns "0" when there is no callback or the field is empty.
        String text = "0";
        if (requestInputChangeCallBack == null) {
            return text;
        }
        Editable editable = requestInputChangeCallBack.getText();
        if (!TextUtils.isEmpty(editable)) {
            text = editable.toString();
        }
        return text;
    }

    public void setRequestInputChangeCallBack(IRequestInputChangeCallBack requestInputChangeCallBack) {
        this.requestInputChangeCallBack = requestInputChangeCallBack;
    }

    /**
     * getText supplies the field content, sendReruest receives the value to request with, and
     * backText receives the text to put back into the field, either the previous value or the
     * maximum.
     */
    public interface IRequestInputChangeCallBack {
        Editable getText();

        void sendReruest(String lastText);

        void backText(String maxInputCharNum);
    }
}
