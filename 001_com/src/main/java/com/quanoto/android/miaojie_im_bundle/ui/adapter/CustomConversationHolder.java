/*
 * Binds a custom conversation list row. On top of the TUIKit common holder it adds a pin marker, a
 * guider online/offline tag, an "@counter" name and a VVIP logo. All the extra data comes from the
 * conversation's imUserInfo JSON string, which fastjson parses into ImUserInfo on every bind.
 * Holders are recycled, so every path through layoutViews sets the visibility of each extra view.
 */
package com.quanoto.android.miaojie_im_bundle.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.model.ImUserInfo;
import com.quanoto.android.miaojie_im_bundle.utils.VvipLogoParser;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationCommonHolder;

public class CustomConversationHolder extends ConversationCommonHolder {

    private final TextView mTvTag;
    private final TextView mTvCounterName;
    private final Context mContext;
    private final View mIvTop;
    private final ImageView mIvVvipLogo;

    public CustomConversationHolder(View itemView) {
        super(itemView);
        mTvTag = itemView.findViewById(R.id.tv_tag);
        mTvCounterName = itemView.findViewById(R.id.tv_counter_name);
        mContext = itemView.getContext();
        mIvTop = itemView.findViewById(R.id.iv_top);
        mIvVvipLogo = itemView.findViewById(R.id.iv_vvip_logo);
    }

    @Override
    public void layoutViews(ConversationInfo conversation, int position) {
        super.layoutViews(conversation, position);
        // The pin marker shows only for pinned conversations outside forward mode; INVISIBLE
        // rather than GONE keeps its space in the row.
        if (currentConversation.isTop() && !isForwardMode) {
            mIvTop.setVisibility(View.VISIBLE);
        } else {
            mIvTop.setVisibility(View.INVISIBLE);
        }
        String imUserInfoStr = currentConversation.getImUserInfo();
        Log.d("miaojie_im_bundle", "imUserInfoStr:" + imUserInfoStr);
        if (!TextUtils.isEmpty(imUserInfoStr)) {
            // The string is parsed again on every bind; nothing is cached between rows.
            ImUserInfo imUserInfo = JSON.parseObject(imUserInfoStr, ImUserInfo.class);
            if (imUserInfo.isGuider()) {
                String status = imUserInfo.getStatus();
                if (TextUtils.isEmpty(status)) {
                    // hindTvTag also hides the VVIP logo, but the logo is decided again below from
                    // vvipCorrelationRoleType.
                    hindTvTag();
                } else {
                    mTvTag.setVisibility(View.VISIBLE);
                    // "0" shows online, and any other non-empty value, such as "1", shows offline.
                    if ("0".equals(status)) {
                        //在线
                        mTvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.im_guide_online_bg));
                        mTvTag.setText(mContext.getString(R.string.im_online));
                    } else {
                        //离线
                        mTvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.im_shape_bfbfbf_2in));
                        mTvTag.setText(mContext.getString(R.string.im_offline));
                    }
                }
                String counterName = imUserInfo.getCounterName();
                if (!TextUtils.isEmpty(counterName)) {
                    mTvCounterName.setVisibility(View.VISIBLE);
                    // For example, counterName "A" displays as "@A".
                    mTvCounterName.setText("@" + counterName);
                } else {
                    mTvCounterName.setVisibility(View.GONE);
                }
            } else {
                hindTvTag();
                mTvCounterName.setVisibility(View.GONE);
            }

            String vvipCorrelationRoleType = imUserInfo.getVvipCorrelationRoleType();
            if (!TextUtils.isEmpty(vvipCorrelationRoleType)) {
                // The logo resource comes from the role type together with the own-relation flag.
                int logoId = VvipLogoParser.parseVvipLogo(vvipCorrelationRoleType, imUserInfo.isVvipMaintainOwnRelateion());
                mIvVvipLogo.setVisibility(View.VISIBLE);
                mIvVvipLogo.setImageResource(logoId);
            } else {
                mIvVvipLogo.setVisibility(View.GONE);
            }

        } else {
            // With no user info, the tag and VVIP logo (through hindTvTag) and the counter name
            // are all hidden.
            hindTvTag();
            mTvCounterName.setVisibility(View.GONE);
        }

    }

    /**
     * Hides both the status tag and the VVIP logo.
     */
    private void hindTvTag() {
        mTvTag.setVisibility(View.GONE);
        mIvVvipLogo.setVisibility(View.GONE);
    }
}
