/*
 * Turns three agreement titles inside a TextView's existing text into red, tappable links, each
 * opening a fixed agreement page through startWithUrl. setText finds each title with indexOf,
 * attaches spans over its character range and enables LinkMovementMethod. startWithUrl launches a
 * browser activity, but only from an Activity context.
 */
package com.taobao.quatavio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class TextViewTool {
    private static final String FIRST_TEXT = "《用户许可使用协议》";
    private static final String SECOND_TEXT = "《隐私政策》";
    private static final String MEMBER_TEXT = "《会员协议》";

    public static void setText(final TextView textView) {
        String string = textView.getText().toString();
        // Each title must appear in the text, because indexOf returns -1 for a missing one and
        // setSpan would get a negative start. Example: if FIRST_TEXT starts at index 4, its 10
        // characters span 4 to 14, end exclusive.
        int firstStart = string.indexOf(FIRST_TEXT);
        int firstEnd = firstStart + FIRST_TEXT.length();
        int secondStart = string.indexOf(SECOND_TEXT);
        int secondEnd = secondStart + SECOND_TEXT.length();
        int memberStart = string.indexOf(MEMBER_TEXT);
        int memberEnd = memberStart + MEMBER_TEXT.length();
        // Only the first occurrence of each title gets spans, because indexOf returns the earliest
        // match.
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.new_red)), firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startWithUrl(widget.getContext(), "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_15865.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline. The setColor call that
                // follows replaces the color but keeps the underline.
                super.updateDrawState(ds);
                ds.setColor(textView.getContext().getResources().getColor(R.color.new_red));
            }
        }, firstStart, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.new_red)), secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startWithUrl(widget.getContext(), "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202102011050_73884.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(textView.getContext().getResources().getColor(R.color.new_red));
            }
        }, secondStart, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The member title gets no ForegroundColorSpan; its red comes only from updateDrawState
        // below.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_32270.html";
                 startWithUrl(widget.getContext(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(textView.getContext().getResources().getColor(R.color.new_red));
            }
        }, memberStart, memberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }


    /**
     * Opens url only from an Activity context. A null or any other context does nothing, so a
     * TextView built with an application context opens no page.
     */
    public static void startWithUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contenturl = Uri.parse(url);
                intent.setData(contenturl);
                // Targets a specific browser activity first. If that does not resolve, the intent
                // is retargeted to the WebView shell browser without checking whether it resolves.
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    intent.setClassName("org.chromium.webview_shell",
                            "org.chromium.webview_shell.WebViewBrowserActivity");
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }
    }
}
