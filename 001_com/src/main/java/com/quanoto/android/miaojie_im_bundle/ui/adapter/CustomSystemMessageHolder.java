/*
 * Renders a system tip message as plain text, with each action's title turned into a coloured,
 * tappable link at the position the action gives. layoutViews builds the spans. A tap goes to
 * clickLink, which either shows the link in an in-page popup through showStdLink or opens it as a
 * URL. Any exception while building the spans falls back to showing the raw content.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.StdPopConfig;
import com.quanoto.android.abilityidl.ability.StdPopURLPopParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaStdPopEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaStdPop;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.CustomSystemMessage;
import com.quanoto.android.miaojie_im_bundle.model.CustomSystemMessageAction;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;

import java.util.List;
import java.util.Map;

public class CustomSystemMessageHolder extends MessageBaseHolder {

    /**
     * The only view this holder fills; the time row is hidden for these messages.
     */
    private final TextView mTvTips;

    public CustomSystemMessageHolder(View itemView) {
        super(itemView);
        mTvTips = itemView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_item_custom_tips_messae;
    }

    @Override
    public void layoutViews(TUIMessageBean msg, final int position) {
        if (msg instanceof CustomSystemMessage) {
            chatTimeText.setVisibility(View.GONE);
            CustomSystemMessage customEntity = (CustomSystemMessage) msg;

            try {
                List<CustomSystemMessageAction> actionList = customEntity.getActions();
                // Null content skips every setText call, so the text view keeps whatever it last
                // showed.
                if (customEntity.getContent() != null) {
                    // A null action list throws here, and the outer catch then shows the plain
                    // content.
                    if (!actionList.isEmpty()) {
                        String messageContent = customEntity.getContent();
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(messageContent);
                        for (CustomSystemMessageAction action : actionList) {
                            int startIndex = action.getPosition(); // 链接文本的起始位置
                            String linkText = action.getTitle(); // 链接文本

                            // The title must appear exactly at the given position. For example,
                            // content "Tap here now" (length 12), position 4 and title "here"
                            // (length 4) give an end of 8, which is within 12, and substring(4, 8)
                            // equals "here", so the link is applied. A mismatch or out-of-range
                            // position skips only that action. A null title throws and makes the
                            // whole message plain.
                            if (startIndex >= 0 && (startIndex + linkText.length()) <= messageContent.length()) {
                                String extractedText = messageContent.substring(startIndex, startIndex + linkText.length());
                                if (linkText.equals(extractedText)) {
                                    try {
                                        // 创建一个ClickableSpan来处理链接点击
                                        String titleColorStr = action.getTitleColor().startsWith("#") ? action.getTitleColor() : "#" + action.getTitleColor();
                                        // A missing '#' is added first, so "FF5500" becomes
                                        // "#FF5500". An unparsable or null colour throws, and the
                                        // inner catch skips just this link, leaving the others
                                        // intact.
                                        int color = Color.parseColor(titleColorStr);
                                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                                        // Repainting in the same colour without an underline makes
                                        // the link look like coloured text. A tap opens the link
                                        // and reports the click to the analytics helper.
                                        ClickableSpan clickableSpan = new ClickableSpan() {
                                            @Override
                                            public void onClick(@NonNull View widget) {
                                                clickLink(action.getLink());
                                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                            }

                                            @Override
                                            public void updateDrawState(@NonNull TextPaint ds) {
                                                ds.setColor(color); // 设置链接颜色
                                                ds.setUnderlineText(false); // 取消下划线
                                            }
                                        };

                                        // Both spans cover the same range; EXCLUSIVE_EXCLUSIVE
                                        // keeps text inserted at either edge out of the link.
                                        spannableString.setSpan(colorSpan, startIndex, startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // 设置链接文本范围的ClickableSpan
                                        spannableString.setSpan(clickableSpan, startIndex, startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (Exception e){
                                        // 颜色无效时跳过该链接
                                    }
                                }
                            }
                        }

                        mTvTips.setText(spannableString);
                        // Without LinkMovementMethod the ClickableSpans would draw but never
                        // receive taps.
                        mTvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        mTvTips.setText(customEntity.getContent());
                    }
                }
            } catch (Exception e) {
                // Fallback for any failure above, such as a null action list or a null title.
                mTvTips.setText(customEntity.getContent());
            }
        }
    }

    /**
     * 点击事件处理Link
     */
    private void clickLink(String link){
        // A link whose pushType query parameter is exactly "3", e.g. "...?pushType=3", opens in
        // the popup; any other value, or none, opens as a URL. Any Throwable, such as the item
        // context not being an Activity, also falls back to opening the URL.
        try {
            if ("3".equals( Uri.parse(link).getQueryParameter("pushType"))){
                showStdLink((Activity) itemView.getContext(), link);
            } else {
                MegaUtil.openURL(link);
            }
        } catch (Throwable e){
            MegaUtil.openURL(link);
        }
    }

    /**
     * 显示弹窗
     */
    public void showStdLink(Activity activity, String link) {
        // The link and a fixed source tag form the popup parameters. The config fields are set
        // before being attached to params. When this is called from clickLink, anything thrown
        // here makes the link open as a URL instead.
        StdPopURLPopParams params = StdPopURLPopParams.createInstanceOrNull(link, "ImCustomSystemMessage");

        StdPopConfig config = StdPopConfig.createInstanceOrNull();
        config.attachMode = "activity";
        config.contentBackColor = "#00000000";
        config.isOpaque = false;
        config.maxHeight = 0.5;
        config.matchContent = true;
        params.popConfig = config;

        // Both events only forward to the interface's default behaviour.
        MegaStdPop.createInstance().showH5(activity, params, new IMegaStdPopEvents() {
            @Override
            public void onClose(@Nullable Map<String, ?> data) {
                IMegaStdPopEvents.super.onClose(data);
            }

            @Override
            public void onError(ErrorResult error) {
                IMegaStdPopEvents.super.onError(error);
            }
        });
    }
}
