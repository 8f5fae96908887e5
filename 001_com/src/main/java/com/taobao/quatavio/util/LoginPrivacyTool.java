/*
 * Turns the three bracketed agreement titles inside a login privacy TextView into red, tappable
 * links. setText reads the view's current text, finds each title, lays a colour span and a click
 * span over the same range, and writes the spanned text back. Each click opens a fixed agreement
 * page through NavUtil.startWithUrl.
 */
package com.taobao.quatavio.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.nav.NavUtil;

public class LoginPrivacyTool {

    /**
     * Exact titles searched for in the view's text, brackets included; each must appear, or
     * indexOf gives -1 and its span bounds fall outside the text.
     */
    private static final String USER_TEXT = "《用户协议》";
    private static final String PRIVACY_TEXT = "《隐私政策》";
    private static final String MEMBER_TEXT = "《会员协议》";


    /**
     * Must run after the view already holds its final text, because the spans are built from
     * whatever getText returns now; a null view is ignored.
     */
    public static void setText(final TextView mPrivacy) {
        if (mPrivacy == null) {
            return;
        }
        String text = mPrivacy.getText().toString();
        int userStart = text.indexOf(USER_TEXT);
        // The end index is exclusive: a title found at index 10 with its 6 characters covers 10 to
        // 16. Only the first occurrence of each title is styled.
        int userEnd = text.indexOf(USER_TEXT) + USER_TEXT.length();
        int privacyStart = text.indexOf(PRIVACY_TEXT);
        int privacyEnd = text.indexOf(PRIVACY_TEXT) + PRIVACY_TEXT.length();
        int memberStart = text.indexOf(MEMBER_TEXT);
        int memberEnd = text.indexOf(MEMBER_TEXT) + MEMBER_TEXT.length();
        SpannableString spannableString = new SpannableString(text);
        // The colour span and the click span share one range; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge from joining them.
        spannableString.setSpan(new ForegroundColorSpan(mPrivacy.getContext().getResources().getColor(R.color.new_red)), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NavUtil.startWithUrl(widget.getContext(), "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_15865.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super.updateDrawState applies the theme link colour and underline; resetting the
                // colour afterwards keeps the link red while leaving the underline.
                ds.setColor(mPrivacy.getContext().getResources().getColor(R.color.new_red));
            }
        }, userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mPrivacy.getContext().getResources().getColor(R.color.new_red)), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NavUtil.startWithUrl(widget.getContext(), "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202102011050_73884.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mPrivacy.getContext().getResources().getColor(R.color.new_red));
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mPrivacy.getContext().getResources().getColor(R.color.new_red)), memberStart, memberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NavUtil.startWithUrl(widget.getContext(), "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202011120928_32270.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mPrivacy.getContext().getResources().getColor(R.color.new_red));
            }
        }, memberStart, memberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // the links would not respond.
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacy.setText(spannableString);
    }
}
