/*
 * Checks a numeric text field against an upper limit and, after a configurable delay, reports the
 * new value through a callback that reads the field, refills it and sends the request.
 * onHandleEvent is the entry point. Invalid or over-limit input is replaced, a toast is shown and
 * the keyboard is closed. Values equal to the given text are dropped. Each accepted value cancels
 * any pending send, so only the last one within the delay goes out. onDestroy drops pending sends.
 */
package com.taobao.quatavio.astore.buy.buness.event.util;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;

import com.taobao.quatavio.astore.buy.buness.util.MJAstoreUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.math.BigDecimal;

/**
 * 数字输入延迟请求器
 * 抽离数字延迟输入的工具类
 */
public class NumTextInputTextWatcher {

    private static final String TAG = "NumTextInputTextWatcher";

    private Handler safeHandler;//安全handler

    private IRequestInputChangeCallBack requestInputChangeCallBack;//回调

    private BigDecimal zero;//零

    public NumTextInputTextWatcher() {
        // Handler() binds to the constructing thread's Looper, so build this on a thread that has
        // one; delayed sends run on that thread.
        safeHandler = new Handler();
        zero = new BigDecimal(0);
    }

    public void setRequestInputChangeCallBack(IRequestInputChangeCallBack callBack) {
        this.requestInputChangeCallBack = callBack;
    }

    public void onDestroy() {
        if (safeHandler != null) {
            safeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * text is the value restored on invalid input and compared with the field to skip unchanged
     * values; empty becomes "0". A null limitValue throws inside the try and is only logged.
     */
    public void onHandleEvent(BigDecimal limitValue, String text, Context context) {
        try {
            //当前输入
            if (TextUtils.isEmpty(text)) {
                text = "0";
            }
            // Only a limit above zero enables the check; with a limit of 0 or less, nothing
            // happens.
            if (limitValue.compareTo(zero) == 1) {//支持输入
                initInputHandler(limitValue, text, context);
            }
        } catch (Exception e) {
            MJLogUtil.logE(TAG, e.getMessage());
        }
    }

    private void initInputHandler(BigDecimal limitValue, String text, Context context) {
        if (requestInputChangeCallBack == null) {
            return; 
        }
        Editable editable = requestInputChangeCallBack.getText();
        BigDecimal compareNum = null;
        try{
            String inputTxt = editable.toString();
            if(TextUtils.isEmpty(editable)){
                inputTxt = "0";
            }
            // The BigDecimal constructor throws on text such as "1a", so the catch clears the
            // field and leaves compareNum null for the branch below.
            compareNum = new BigDecimal(inputTxt);
        }catch(Exception e){
            editable.clear();
        }
        if (compareNum == null) { //输入非法字符
            requestInputChangeCallBack.backText(text);
            ViewUtil.showToast("输入非法字符");
            MJAstoreUtils.closeKeyBoard(context);
            return;
        }
        //超出上限时回填上限值
        if (limitValue.compareTo(compareNum) == -1) {
            requestInputChangeCallBack.backText(String.valueOf(limitValue));
            ViewUtil.showToast(String.format("最大输入字符为%s", String.valueOf(limitValue)));
            MJAstoreUtils.closeKeyBoard(context);
            return;
        }
        // The field is read again here, with empty read as "0", so the value sent matches what the
        // user sees.
        final String inputText = getInputText();//输入字符
        if (TextUtils.isEmpty(inputText)) return;
        if (!TextUtils.isEmpty(text)) { //判断数字是否相同
            // For example, text "5" and field "5.0" are equal by value, so no request goes out.
            if (equalsIgnoreCase(text, inputText)) return;
        }
        sendRequest(inputText); //发送请求
    }

    private void sendRequest(final String inputText) {
        // Removing earlier callbacks debounces input: typing 1, 12, 123 within the delay sends
        // only "123".
        safeHandler.removeCallbacksAndMessages(null);
        safeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is checked when the delay ends, so one cleared in the meantime gets
                // no call.
                if (requestInputChangeCallBack != null) {
                    requestInputChangeCallBack.sendReruest(inputText);
                }
            }
        }, getInputDelayTime());
    }

    //延迟时间从配置读取，默认1000毫秒
    private long getInputDelayTime() {
        // The config is read on every send. A value of "500" gives 500 ms, and empty or
        // non-numeric text keeps 1000.
        long delayTime = 1000;
        String delayTimeStr = OrangeConfigUtil.getConfig("ASTORE_NUMINPUT_CHANGE_REQUEST_DELAYTIME", "1000");
        if (!TextUtils.isEmpty(delayTimeStr)) {
            try {
                delayTime = Long.parseLong(delayTimeStr);
            } catch (NumberFormatException e) {
            }
        }
        return delayTime;
    }

    private String getInputText() {
        if (requestInputChangeCallBack == null) return "0";
        Editable editable = requestInputChangeCallBack.getText();
        if (TextUtils.isEmpty(editable)) { //空值按0处理
            return "0";
        } else {
            return editable.toString();
        }
    }

    /**
     * Strings first match ignoring case. Otherwise they match by numeric value, so "1.50" equals
     * "1.5". Unparsable unequal strings give false.
     */
    private boolean equalsIgnoreCase(String inputEd, String inputNew) {
        if (TextUtils.isEmpty(inputEd) && TextUtils.isEmpty(inputNew)) return true;
        if (TextUtils.isEmpty(inputEd) || TextUtils.isEmpty(inputNew)) {
            return false;
        }
        if (inputEd.equalsIgnoreCase(inputNew)) {
            return true;
        } else {
            try {
                BigDecimal edBig = new BigDecimal(inputEd);
                BigDecimal newBig = new BigDecimal(inputNew);
                if (edBig.compareTo(newBig) == 0) {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
    }

    /**
     * 回调获取信息
     */
    public interface IRequestInputChangeCallBack {

        /**
         * 获取编辑中的信息
         * @return
         */
        Editable getText();

        /**
         * 回填信息
         * @param text
         */
        void backText(String text);

        /**
         * 发送请求
         * @param text
         */
        void sendReruest(String text);

    }
}
