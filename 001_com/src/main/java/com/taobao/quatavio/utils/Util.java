/*
 * Static helpers for text, keyboard, search history and shop checks. The highlight path measures
 * text with the TextView's own paint. searchKeywordAndHighLight finds the keyword
 * case-insensitively and compares pixel widths against a limit. It then either trims the text
 * around the keyword through getFinalStr or picks the ellipsis side, and setWordhighLight colours
 * the first match. Other helpers compute a name width from layout params, hide the soft keyboard
 * on touches outside text fields, keep a bounded most-recent-last keyword list through
 * SharePreferenceHelper, and check ShopInfo fields for indoor and outdoor navigation.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.ui.view.widget.CircleImageView;

import java.util.ArrayList;

public class Util {

    /**
     * At most 9 keywords are kept; adding one beyond that drops the oldest.
     */
    private static final int MAX_SAVE_HISTORY_KEYWORD_COUNT = 9;

    /**
     * @param keywordTextView
     * @param content     内容
     * @param keyword     关键字
     * @param learword    textview 最大长度
     * @param highColor   高亮颜色
     * @param index       关键字前几个字符
     */
    public static void searchKeywordAndHighLight(TextView keywordTextView, String content, String keyword, float learword, int highColor, int index) {

        // An empty keyword is found at index 0, so it takes the highlight path with a zero-length
        // span.
        if (content == null || keyword == null) {
            return;
        }
        int keywordLength = keyword.length();

        String baseContent = null;
        String tempContext = null;

        baseContent = content;

        //关键字开始为位置
        int keywordIndex = Util.indexOfIgnoreCase(baseContent, keyword);
        // With no match, the content is shown plain with an end ellipsis and no span.
        if (keywordIndex == -1) {
            keywordTextView.setEllipsize(TextUtils.TruncateAt.END);
            keywordTextView.setText(content);
            return;
        }

        // 2、算出内容带key开始到末尾至assign位置的textview的width
        int keywordIndexAllEnd = keywordIndex + keywordLength;
        String baseContentT = baseContent.substring(0, keywordIndexAllEnd);
        tempContext = baseContent.substring(keywordIndex, baseContent.length());
        float widthT = getTextViewWidth(keywordTextView, baseContentT);
        float keyEndwidthT = getTextViewWidth(keywordTextView, tempContext);

        // 1、assign位置 text长度超过 限制长度时，start 到assign位置
        // 2、内容带key开始到末尾至assign位置的textview的width 大于设定最大值
        if (widthT > learword && keyEndwidthT > learword) {
            // 以key为中心
            String finalString = getFinalStr(keywordTextView, learword, baseContent, keywordIndex, keywordIndexAllEnd, index);
            keywordTextView.setEllipsize(TextUtils.TruncateAt.END);
            setWordhighLight(keywordTextView, finalString, keyword, highColor);

        } else if (widthT <= learword) { // 1、当占满屏幕显示的时候，显示end  2、当没有超出设定的时候，占满屏幕显示
            keywordTextView.setEllipsize(TextUtils.TruncateAt.END);
            setWordhighLight(keywordTextView, content, keyword, highColor);

        } else {
//          后向前截取至关键字开关，占满显示
            keywordTextView.setEllipsize(TextUtils.TruncateAt.START);
            // Only the tail from the keyword fits, so the START ellipsis set above drops leading
            // text instead.
            setWordhighLight(keywordTextView, content, keyword, highColor);
        }

    }

    /**
     * 把字符串中包含的关键字高亮
     *
     * @param content   内容
     * @param keyword   关键字
     * @param highColor 高亮颜色
     */
    public static void setWordhighLight(TextView textView, String content, String keyword, int highColor) {


        // When the keyword is absent the TextView keeps its previous text, and only the first
        // match is ever coloured.
        if (textView == null || content == null || keyword == null) {
            return;
        }
        String baseContent = content;
        int keywordIndex = indexOfIgnoreCase(baseContent, keyword);
        if (keywordIndex != -1) {
            // 高亮显示关键字
            SpannableString sps = new SpannableString(baseContent);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highColor);
            // The span is end-exclusive: content "Coffee cup" with keyword "cup" colours indices 7
            // to 9.
            sps.setSpan(colorSpan, keywordIndex, keyword.length() + keywordIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sps);
        }
    }

    /**
     * @param keywordTextView
     * @param leword          textview 最大长度
     * @param content         内容
     * @param keywordIndex    关键字在文中的初始位置
     * @param keyEnd          关键字在文中的初始位置+长度 =尾部位置
     * @return
     */
    private static String getFinalStr(TextView keywordTextView, float leword, String content, int keywordIndex, int keyEnd, int index) {
        // Returns null for a negative or out-of-range index; searchKeywordAndHighLight passes only
        // found matches.
        if (content != null && keywordIndex >= 0 && keywordIndex < content.length()) {
            //定义截取开始处
            float keywordTemp = getTextViewWidth(keywordTextView, "..." + content.substring(keywordIndex, keyEnd));
            // If even "..." plus the keyword is too wide, the text starts at the keyword and the
            // end ellipsis trims the rest.
            if (keywordTemp >= leword) {
                return "..." + content.substring(keywordIndex);
            } else {
                // 确定带字的start位置
                int pre_index = keywordIndex - index;
                if (pre_index < 0) {
                    pre_index = 0;
                }
                String ste = "";
                // Walks back one character at a time, measuring "..." plus the text up to the
                // keyword's end, and returns the widest start that still fits. With index 3 and
                // the keyword at 10, it tries starts 9, 8 and 7, and falls back to 7 if all fit.
                for (int i = keywordIndex - 1; i >= pre_index; i--) {
                    ste = "..." + content.substring(i, keyEnd);
                    if (getTextViewWidth(keywordTextView, ste) > leword) {//被减了一个字符，才超过字符,
                        return "..." + content.substring(i + 1);
                    }
                }
                return "..." + content.substring(pre_index);
            }
        } else {
            return null;
        }
    }


    /**
     * @param keywordTextView
     * @return
     */
    public static float getTextViewWidth(TextView keywordTextView, String text) {
        // Measures in pixels with the view's current paint, so its text size and typeface count;
        // null text measures 0.
        if (text == null) {
            return 0;
        }
        TextPaint textPaint = keywordTextView.getPaint();
        float width = textPaint.measureText(text, 0, text.length());
        return width;
    }

    /**
     * 根据界面布局获取shopNameTextView的最大宽度
     *
     * @param screenWidth           手机界面宽度
     * @param shopIconCircleImgView 店铺头像
     * @param extraLL               额外信息的布局对象
     * @param rightLl               右边按钮或扫码的布局对象
     * @return
     */
    public static int getShopNameTvWidth(int screenWidth, CircleImageView shopIconCircleImgView, LinearLayout extraLL, LinearLayout rightLl) {
        // Screen width minus the icon's left margin and width, the right layout's width, and
        // extraLL's horizontal padding. For example, 1080 - 200 - 24 - 120 - 16 - 16 = 704.
        int totalLength = screenWidth;
        LinearLayout.LayoutParams shopIconCircleImgViewLp = (LinearLayout.LayoutParams) shopIconCircleImgView.getLayoutParams();
        int startLength = shopIconCircleImgViewLp.leftMargin;
        int endLength = 0;
        int iconImgW = shopIconCircleImgViewLp.width;

        // An INVISIBLE right layout still reserves its width; only GONE frees it.
        if (rightLl.getVisibility() != View.GONE) {
            LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) rightLl.getLayoutParams();
            endLength = rightLp.width;
        }
        totalLength = totalLength - endLength - startLength - iconImgW - extraLL.getPaddingLeft() - extraLL.getPaddingRight();

        return totalLength;

    }

    /**
     * 返回子字符串在大字符串中第一次出现的索引，不区分大小写
     *
     * @param src 目标
     * @param obj 要查找的子字符串
     * @return 子字符串存在，返回其第一次出现的索引位置，不存在返回-1
     */
    public static int indexOfIgnoreCase(String src, String obj) {
        // Both strings are lowercased, so "Cup" is found in "coffee CUP" at 7; neither argument
        // may be null.
        src = src.toLowerCase();
        obj = obj.toLowerCase();
        return src.indexOf(obj);
    }


    public static void setupUI(final Activity activity, View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // Each non-EditText view hides the keyboard on touch and returns false, leaving the
            // event to the view's normal handling; any earlier touch listener on it is replaced.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion covers every descendant present now, so call it on the root after
            // inflation; views added later are not covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(activity, innerView);

            }
        }

    }

    public static void hideSoftKeyboard(final Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            // nothing focused means there is no window token to hide the keyboard from
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * @param activity view所在的activity，必须是非null
     * @param view     动态生成的view，如viewPager的子view,该view在activity的默认R.layout的layout中
     */
    public static void hideSoftKeyboard(final Activity activity, View view) {
        if (activity != null && view != null) {
            // Uses the given view's window token instead of the focused view, so it works even
            // when nothing holds focus.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void saveHistoryKeyword(String keyword) {
        if (keyword == null) {
            return;
        }
        // Trimmed first, so " tea " and "tea" count as the same entry.
        keyword = keyword.trim();
        if (!TextUtils.isEmpty(keyword)) {
            ArrayList<String> historyKeywordList = SharePreferenceHelper.getInstance().getHistorySearchWords();

            if (null == historyKeywordList) {
                historyKeywordList = new ArrayList<String>();
                historyKeywordList.add(keyword);
            } else {
                // An existing keyword moves to the end and the entries after it shift left, e.g.
                // [a, b, c] with b becomes [a, c, b].
                if (historyKeywordList.contains(keyword)) {//contain

                    int itemIndex = historyKeywordList.indexOf(keyword);
                    moveArrAndReplaceLastItem(historyKeywordList, itemIndex, keyword);

                } else {//not contain

                    // A full list drops its oldest entry at index 0: [k1..k9] plus x becomes
                    // [k2..k9, x], keeping the size at 9.
                    if (historyKeywordList.size() >= MAX_SAVE_HISTORY_KEYWORD_COUNT) {

                        moveArrAndReplaceLastItem(historyKeywordList,0,keyword);

                    } else {
                        historyKeywordList.add(keyword);

                    }
                }
            }
            if (null != historyKeywordList) {
                SharePreferenceHelper.getInstance().saveHistorySearchWords(historyKeywordList);
            }
        }
    }

    /**
     * Shifts the items after index one place left and writes item into the last slot, so the size
     * never changes; an invalid index or empty list leaves the list untouched.
     */
    private static void moveArrAndReplaceLastItem(ArrayList<String> arr, int index, String item) {
        if (arr == null || arr.size() == 0) {
            return;
        }
        int arrTotalSize = arr.size();
        if (index < 0 || index >= arrTotalSize) {
            return;
        }

        for (int i = index; i < arrTotalSize - 1; i++) { // move
            arr.set(i, arr.get(i + 1));
        }
        arr.set(arrTotalSize - 1, item);//replace the last use new val
    }

    /**
     * 店铺是否有室内可以使用（依据后台返回的字段判断，端上要根据这个字段决定是否显示室内导航这个功能）
     *
     * @param shopInfo
     * @return
     */
    public static boolean hasShopIndoorNaviTool(ShopInfo shopInfo) {
        // Indoor navigation is offered whenever attributes carry a non-empty gdFId.
        if (shopInfo == null) {
            return false;
        }
        if (shopInfo.attributes != null && !TextUtils.isEmpty(shopInfo.attributes.gdFId)) {
            return true;
        }
        return false;
    }

    /**
     * 店铺是否有室外可以使用（依据后台返回的字段判断，端上要根据这个字段决定是否显示室外导航这个功能）
     *
     * @param shopInfo
     * @return
     */
    public static boolean hasShopOutdoorNaviTool(ShopInfo shopInfo) {
        if (shopInfo == null) {
            return false;
        }
        // Outdoor navigation needs all three: serviceTools containing "navout", a non-empty shop
        // name and a non-empty outdoor_table_id.
        if (shopInfo.attributes != null && null != shopInfo.attributes.serviceTools && shopInfo.attributes.serviceTools.contains("navout")) {
            if (!TextUtils.isEmpty(shopInfo.name)) {
                if (!TextUtils.isEmpty(shopInfo.attributes.outdoor_table_id)) {
                    return true;
                }
            }
        }
        return false;
    }

}
