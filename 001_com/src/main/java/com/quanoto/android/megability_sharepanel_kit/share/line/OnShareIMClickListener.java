/*
 * Handles taps in the IM conversation row of the share panel. Tapping a conversation sends the
 * shared item as a custom product-card message through MegaIM, closes the panel and, on success,
 * opens that chat. Tapping the trailing row opens the im/contact URL, with the details from
 * wrapFeedsNavUrl appended as query parameters. Every tap path ends with the list-view tracking
 * call.
 */
package com.quanoto.android.megability_sharepanel_kit.share.line;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.IMConversationItem;
import com.quanoto.android.abilityidl.ability.IMSendMessageFailure;
import com.quanoto.android.abilityidl.ability.IMSendMessageParams;
import com.quanoto.android.abilityidl.ability.IMSendMessageResult;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaIMSendMessageEvent;
import com.quanoto.android.abilityidl.abilitynative.MegaIM;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.taobao.quatavio.model.ShareExtendInfoBean;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.IShareAdapter;
import com.quanoto.android.megability_sharepanel_kit.utils.ItemUtils;
import com.quanoto.android.modular_framework.nav.Nav;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 喵街分享动作(分享给喵街好友)
 */
public class OnShareIMClickListener implements AdapterView.OnItemClickListener {
    /**
     * The conversation list behind the row; its size marks the index of the trailing see-all row.
     */
    private List<IMConversationItem> shareIMList;
    private Activity activity;
    private SharePannelOpenParams shareParams;
    private IShareAdapter iShareAdapter;
    private IActionListener shareListener;

    public OnShareIMClickListener(Activity activity, SharePannelOpenParams shareParams,
                                  List<IMConversationItem> shareIMList, IShareAdapter iShareAdapter, IActionListener iActionListener) {
        this.shareIMList = shareIMList;
        this.iShareAdapter = iShareAdapter;
        this.activity = activity;
        this.shareParams = shareParams;
        this.shareListener = iActionListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 没有喵街好友
        if (shareIMList == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // 查看所有
        if (position != 0 && position == shareIMList.size()) {
            // content is URL-encoded; the wrapFeedsNavUrl fragment is appended as-is, and only the
            // url value inside the fragment is URL-encoded.
            String url = "miaojie://im/contact?type=share&subTitle=" +
                    Uri.encode(shareParams.content) + wrapFeedsNavUrl(shareParams.extendInfo, ItemUtils.getItemId(shareParams));
            // This branch is reached for the index equal to the list size, which matches the extra
            // row ShareIMAdapter adds after more than one conversation. For example, 3
            // conversations give rows 0 to 3, and row 3 lands here. Position 0 is excluded from
            // this branch.
            MegaNavigator.createInstance().openURL(url, null);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // 选中好友，直接分享
        final IMConversationItem imModel = shareIMList.get(position);
        // The tapped conversation's id is the recipient and the share title is the text. The
        // custom type, the product-card businessID and the item id make the message a product
        // card.
        IMSendMessageParams params = IMSendMessageParams.createInstanceOrNull(imModel.id, shareParams.title);
        params.messageType = "custom";
        Map contentMap = new HashMap<>();
        contentMap.put("businessID", "im_custom_message_product_card");
        contentMap.put("itemId", ItemUtils.getItemId(shareParams));
        params.messageContentMap = contentMap;
        // Each callback path reports to shareListener when it is set. Only onSuccess reports
        // success and navigates; the other two report failure and toast their message.
        MegaIM.createInstance().sendMessage(params, new IMegaIMSendMessageEvent() {
            @Override
            public void onError(ErrorResult errorResult) {
                if (shareListener != null) {
                    shareListener.onActionFail();
                }
                Toast.makeText(activity, errorResult.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(IMSendMessageResult iMSendMessageResult) {
                if (shareListener != null) {
                    shareListener.onActionSuccess();
                }
                // 打开聊天界面
                String url = "miaojie://im/chat?tbUserId=" + imModel.id;
                // Opens the chat for the same id the message was sent to, using the activity
                // captured at construction.
                Nav.from(activity).toUri(url);
            }

            @Override
            public void onFailure(IMSendMessageFailure iMSendMessageFailure) {
                if (shareListener != null) {
                    shareListener.onActionFail();
                }
                Toast.makeText(activity, iMSendMessageFailure.msg, Toast.LENGTH_SHORT).show();
            }
        });

        // The panel is closed right after sendMessage is called, without waiting for the callbacks
        // above.
        iShareAdapter.closeSharePanel();
        QTLogLoader.load("Share", "OnShareIMClick", shareParams.url);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    /**
     * 拼接信息流shareUrl传递给聊天界面
     *
     * @param extendInfo itemExtInfo
     */
    public static String wrapFeedsNavUrl(String extendInfo, String itemId) {
        // Builds a query fragment in which each pair starts with &, so it can follow an existing
        // parameter. An extendInfo that parses to null yields an empty string.
        StringBuilder param = new StringBuilder();
        ShareExtendInfoBean bean = JSON.parseObject(extendInfo, ShareExtendInfoBean.class);
        if (bean != null) {
            String url = "";
            try {
                // Only the share URL is encoded. A null URL or an encoding error is caught, and
                // the parameter is appended with an empty value. The later values go in unencoded,
                // and null shows as the text null.
                url = URLEncoder.encode(bean.getShareUrl(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            param.append("&url=").append(url);
            String buyNum = bean.getBuyNum();
            // An empty buy count falls back to the mall name, so buyNum may carry text.
            if (TextUtils.isEmpty(buyNum)) {
                buyNum = bean.getMallName();
            }
            param.append("&buyNum=").append(buyNum);
            param.append("&itemId=").append(itemId);
            BigDecimal price;
            if (bean.isPreHeatStatus()) {
                price = new BigDecimal(bean.getMinActivityPrice() / (float) 100);
            } else {
                price = new BigDecimal(bean.getMinPromotionPrice() / (float) 100);
            }
            // Rounds to two places half-up, then strips zeros. 1990 gives 19.9, and 2000 gives
            // 20.00, then 2E+1, which toPlainString prints as 20.
            price = price.setScale(2, BigDecimal.ROUND_HALF_UP);
            param.append("&price=").append(price.stripTrailingZeros().toPlainString());
            param.append("&shopName=").append(bean.getStoreName());
            param.append("&title=").append(bean.getTitle());
            param.append("&picUrl=").append(bean.getPicUrl());

            String benefitsName = bean.getBenefitsName();
            String benefitsShortDesc = bean.getBenefitsShortDesc();
            // The tag is sent only when both parts are non-empty, joined by a vertical bar.
            if (!TextUtils.isEmpty(benefitsName) && !TextUtils.isEmpty(benefitsShortDesc)) {
                param.append("&tagImsgUrl=").append(benefitsName + "|" + benefitsShortDesc);
            }
        }
        return param.toString();
    }
}
