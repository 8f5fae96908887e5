/*
 * A header card for the conversation list that shows the signed-in user's avatar, their
 * order-taking status and a reply-rate tip, plus a switch to turn order-taking on or off. The
 * status arrives from outside through onRender, which first records the working flag and then
 * redraws the tip line and the status area. Flipping the switch never changes state locally: it
 * reports the requested state through the GuiderWorkingStatusChange callback, and the header stays
 * as it is until a fresh status is rendered. Turning on is reported at once, while turning off
 * first needs confirmation in a dialog. Labels differ for managers and staff, as judged by
 * VvipLogoParser.isManagerOrStaff().
 */
package com.quanoto.android.miaojie_im_bundle.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.etc.WeexAndH5UrlUtils;
import com.quanoto.android.miaojie_im_bundle.interfaces.GuiderWorkingStatusChange;
import com.quanoto.android.miaojie_im_bundle.model.GuideStatus;
import com.quanoto.android.miaojie_im_bundle.ui.dialog.NoticeDialog;
import com.quanoto.android.miaojie_im_bundle.utils.ImageUtils;
import com.quanoto.android.miaojie_im_bundle.utils.MegaUtil;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.VvipLogoParser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;

public class ConversationGuiderHeaderView extends ConstraintLayout {
    private SwitchCompat switchGuiderWorkerState;

    private TextView tvTitle, tvSubTitle, tvTips;

    private FrameLayout flHeadContainer;

    private GuiderWorkingStatusChange guiderWorkingStatusChange;

    private NoticeDialog confirmDialog;

    /**
     * Last working state from onRender; the switch listener compares each toggle against it, not
     * against the switch, to tell a user request from a programmatic change.
     */
    private boolean inWorking = false;

    private View rootLayout;

    /**
     * Inflates the layout before initView and setListener, because both look up child views that
     * only exist after inflation.
     */
    public ConversationGuiderHeaderView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.im_item_conversation_guider_header, this);
        initView();
        setListener();
    }

    private void initView() {
        switchGuiderWorkerState = findViewById(R.id.switch_guider_worker_state);
        rootLayout = findViewById(R.id.root_layout);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvTips = findViewById(R.id.tvTips);
        flHeadContainer = findViewById(R.id.fl_head_container);
        ShadeImageView ivHead = findViewById(R.id.ivHead);
        // The avatar is loaded once at construction; with no user info the image keeps its layout
        // default.
        UserAccountUser userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            String url = userInfo.logoUrl;
            ImageUtils.loadImage(getContext(), ivHead, url);
        }
    }

    public View getRootLayout() {
        return rootLayout;
    }

    private void setListener() {
        tvTips.setOnClickListener(v -> {
            MegaUtil.openURL(WeexAndH5UrlUtils.guideWorkingHintUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A change is only acted on when it differs from inWorking, so setChecked calls that bring
        // the switch in line with inWorking are ignored apart from tracking.
        switchGuiderWorkerState.setOnCheckedChangeListener((compoundButton, b) -> {
            if (inWorking != b) {
                // Turning off (inWorking true, b false) shows the confirmation and snaps the
                // switch back on; that setChecked(true) re-enters this listener with b equal to
                // inWorking, so nothing more happens.
                if (inWorking) {
                    showConfirmDialog(getContext());
                    switchGuiderWorkerState.setChecked(true);
                } else {
                    if (guiderWorkingStatusChange != null) {
                        guiderWorkingStatusChange.onChange(b);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
    }

    private void showConfirmDialog(Context context) {
        // The dialog needs an Activity context; for any other context the request is silently
        // dropped and the switch stays on.
        if (!(context instanceof Activity)) {
            return;
        }
        // Built once and reused, so the role-based texts are fixed from the first time it is
        // shown.
        if (confirmDialog == null) {
            confirmDialog = new NoticeDialog(context, (view, index) -> {
                // Button index 1 is the second button added, the stop/offline one; the first
                // button just closes the dialog.
                if (index == 1) {
                    if (guiderWorkingStatusChange != null) {
                        guiderWorkingStatusChange.onChange(false);
                    }
                }
            }, false);
            confirmDialog.setNoticeTitle("确认停止接单？");
            confirmDialog.addNoticeButton("再想一想");
            confirmDialog.addNoticeButton(VvipLogoParser.isManagerOrStaff() ? "下线" : "停止接单");
            confirmDialog.setNoticeText(VvipLogoParser.isManagerOrStaff() ? "确认下线？" : "确认停止接单？");
            confirmDialog.setNoticeText(getChangeWorkStatusDialogText());
        }
        confirmDialog.show();
    }

    /**
     * A null status leaves the whole view untouched.
     */
    public void onRender(GuideStatus guideStatus) {
        if (guideStatus != null) {
            // Must be set before updateServiceState, whose setChecked would otherwise look like a
            // user toggle to the listener.
            inWorking = guideStatus.isWorking();
            setTips(guideStatus);
            updateServiceState(guideStatus);
        }
    }

    private void setTips(GuideStatus guideStatus) {
        if (tvTips == null) {
            return;
        }
        // Managers and staff never see the tip line.
        if (guideStatus == null || VvipLogoParser.isManagerOrStaff()) {
            tvTips.setVisibility(View.GONE);
            return;
        }
        // A server-supplied tip takes priority over the locally built reply-rate text.
        if (!TextUtils.isEmpty(guideStatus.getDisplayString())) {
            try {
                String tips = guideStatus.getDisplayString();
                SpannableString tipsString = new SpannableString(tips);
                if (guideStatus.getHighlights() != null && !guideStatus.getHighlights().isEmpty()) {
                    // Only the first occurrence of each highlight is coloured; highlights missing
                    // from the text are skipped.
                    for (String highlight : guideStatus.getHighlights()) {
                        if (TextUtils.isEmpty(highlight)) {
                            continue;
                        }
                        int start = tips.indexOf(highlight);
                        int end = start + highlight.length();
                        if (start != -1 && end != -1) {
                            tipsString.setSpan(new ForegroundColorSpan(tvTips.getContext().getResources().getColor(R.color.im_orange)),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(tipsString);
            } catch (Exception e) {
            }
            return;
        }
        // With no server tip and a rate of zero or less, the tip view keeps its previous text and
        // visibility.
        if (guideStatus.getRate() > 0) {
            // The rate is a fraction turned into a truncated percent, e.g. 0.856 becomes 85, which
            // picks the middle branch and colours both "85%" and "90%".
            int rate = (int) (guideStatus.getRate() * 100);
            String rateString = rate + "%";
            String tips;
            String pay = null;
            // Below 75 only the rate is highlighted, since pay stays null.
            if (rate < 75) {
                tips = "您的回复率" + rate + "%，7天内无法获得线上客流";
            } else if (rate >= 90) {
                tips = "您的回复率" + rate + "%，已尊享佣金加磅+" + (guideStatus.getAddPounds() * 100) + "%" + "与更多线上客流";
                pay = "佣金加磅+" + (guideStatus.getAddPounds() * 100) + "%";
            } else {
                tips = "您的回复率" + rate + "%，超过90%就会获得佣金加磅与更多线上客流";
                pay = "90%";
            }
            int rateStart = tips.indexOf(rateString);
            int rateEnd = rateStart + rateString.length();
            SpannableString tipsString = new SpannableString(tips);
            if (rateStart != -1 && rateEnd != -1) {
                tipsString.setSpan(new ForegroundColorSpan(tvTips.getContext().getResources().getColor(R.color.im_orange)),
                        rateStart, rateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (pay != null) {
                int payStart = tips.indexOf(pay);
                int payEnd = payStart + pay.length();
                if (payStart != -1 && payEnd != -1) {
                    tipsString.setSpan(new ForegroundColorSpan(tvTips.getContext().getResources().getColor(R.color.im_orange)),
                            payStart, payEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tipsString);
        }
    }

    /**
     * Brings the switch, title, head background and subtitle in line with the given status.
     */
    private void updateServiceState(GuideStatus guideStatus) {
        if (switchGuiderWorkerState == null || tvTitle == null) {
            return;
        }
        if (guideStatus == null) {
            return;
        }
        String displayString = guideStatus.getGuiderStatusExtMsg();
        boolean working = guideStatus.isWorking();
        if (working != switchGuiderWorkerState.isChecked()) {
            switchGuiderWorkerState.setChecked(working);
        }
        // Without a server message the default subtitle for the current state is used.
        if (displayString == null) {
            displayString = getWorkingStatusSubText(working);
        }
        tvTitle.setText(getWorkingStatusText(working));
        flHeadContainer.setBackgroundResource(working ? R.drawable.im_shape_im_guider_head_colour_bg : R.drawable.im_shape_im_guider_head_grey_bg);
        // Only the working state shows the server message with red highlights; when not working
        // the subtitle is always the default off text.
        if (working) {
            SpannableString tipsString = new SpannableString(displayString);
            if (guideStatus.getGuiderStatusHighlights() != null && !guideStatus.getGuiderStatusHighlights().isEmpty()) {
                for (String highlight : guideStatus.getGuiderStatusHighlights()) {
                    if (TextUtils.isEmpty(highlight)) {
                        continue;
                    }
                    int start = displayString.indexOf(highlight);
                    int end = start + highlight.length();
                    if (start != -1 && end != -1) {
                        tipsString.setSpan(new ForegroundColorSpan(tvSubTitle.getContext().getResources().getColor(R.color.im_red)),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            tvSubTitle.setText(tipsString);
        } else {
            tvSubTitle.setText(getWorkingStatusSubText(working));
        }
    }

    private String getChangeWorkStatusDialogText() {
        return VvipLogoParser.isManagerOrStaff() ?
                "下线后将自动留言并将顾客转交给其他会籍经理进行服务" :
                "停止接单后将提示顾客咨询其他导购，有可能错过赚钱机会，请谨慎对待";
    }

    private String getWorkingStatusText(boolean isWorking) {
        if (VvipLogoParser.isManagerOrStaff()) {
            return isWorking ? "VVIP服务在线" : "VVIP服务离线";
        }
        return isWorking ? "接单中" : "暂停接单";
    }

    private String getWorkingStatusSubText(boolean isWorking) {
        if (VvipLogoParser.isManagerOrStaff()) {
            return isWorking ? "正在接入VVIP消息" : "将为你自动留言并转交服务";
        }
        return isWorking ? "正在为您分派喵街客人" : "您不再获得喵街客人";
    }

    public void setGuiderWorkingStatusChange(GuiderWorkingStatusChange guiderWorkingStatusChange) {
        this.guiderWorkingStatusChange = guiderWorkingStatusChange;
    }
}
