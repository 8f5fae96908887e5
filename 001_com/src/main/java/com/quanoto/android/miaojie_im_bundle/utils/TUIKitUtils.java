/*
 * Configures the chat UI kit once at startup and provides helpers that send product cards and text
 * messages. setImGeneralAttribute applies styling, registers the custom message types with their
 * view holders and reply-quote views, and installs anonymous strategy callbacks. The kit calls
 * those callbacks later, when it receives, renders, clicks or long-presses a message. The
 * callbacks capture the given Context and call back into the static predicates
 * isCustomProductMessage, isCustomRightMessage and isTextChangeMessage. The send helpers build
 * JSON payloads with fastjson, pass goods URLs through BizTrcUtils, and report the IM SDK result
 * to an optional IIMSendMessageEvent.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.IIMSendMessageEvent;
import com.quanoto.android.abilityidl.ability.IMSendMessageResult;
import com.quanoto.android.abilityidl.abilitynative.MegaApp;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImProductModel;
import com.quanoto.android.miaojie_im_bundle.model.CloudCustomData;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardMessage;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardMessageRequest;
import com.quanoto.android.miaojie_im_bundle.model.CustomProductCardReplyQuote;
import com.quanoto.android.miaojie_im_bundle.model.CustomRightCardMessage;
import com.quanoto.android.miaojie_im_bundle.model.CustomRightCardReplyQuote;
import com.quanoto.android.miaojie_im_bundle.model.CustomSystemMessage;
import com.quanoto.android.miaojie_im_bundle.model.CustomTextChangeProductCardMessage;
import com.quanoto.android.miaojie_im_bundle.model.CustomTextChangeProductCardReplyQuote;
import com.quanoto.android.miaojie_im_bundle.model.CustomTextChangeProductMessageRequest;
import com.quanoto.android.miaojie_im_bundle.model.ImProduct;
import com.quanoto.android.miaojie_im_bundle.model.TextMessageTypeChange;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomProductCardMessageHolder;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomProductCardReplyQuoteView;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomRightCardMessageHolder;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomRightCardReplyQuoteView;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomSystemMessageHolder;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomTextChangeProductCardMessageHolder;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.CustomTextChangeProductCardReplyQuoteView;
import com.quanoto.android.miaojie_im_bundle.utils.biztrc.BizTrcUtils;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction;
import com.tencent.qcloud.tuikit.timcommon.config.classicui.TUIConfigClassic;
import com.tencent.qcloud.tuikit.timcommon.interfaces.IMOpenUrlListener;
import com.tencent.qcloud.tuikit.timcommon.util.TIMMessageService;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService;
import com.tencent.qcloud.tuikit.tuichat.classicui.component.popmenu.ChatPopMenu;
import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.CustomMessageItemPopMenuDataSource;
import com.tencent.qcloud.tuikit.tuichat.classicui.interfaces.ImTextMessageLinkStrategy;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MessageInterceptionStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MessageShowStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TextMessageTypeChangeStrategy;
import com.tencent.qcloud.tuikit.tuichat.presenter.FriendProfilePresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.config.classicui.TUIConversationConfigClassic;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * im跟商品相关展示业务处理
 */
public class TUIKitUtils {
    /**
     * 设置IM中聊天背景、聊天气泡、自定义消息等基础配置
     */
    public static void setImGeneralAttribute(Context context) {
        //会话聊天细节
        TUIChatConfigClassic.setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.im_chat_bg)));
        TUIConfigClassic.setSendBubbleBackground(ContextCompat.getDrawable(context, R.drawable.im_sender_text_node_bkg));
        TUIConfigClassic.setReceiveBubbleBackground(ContextCompat.getDrawable(context, R.drawable.im_receiver_text_node_bkg));
        //头像尺寸
        int avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.im_message_list_avatar_size);
        // The radius is half the pixel size, so avatars are drawn as circles; for example, a 96px
        // size gives a 48px radius.
        TUIConfigClassic.setMessageListAvatarSize(avatarSize);
        TUIConfigClassic.setMessageListAvatarRadius(avatarSize / 2);

        //注册自定义消息
        TUIChatConfigs.registerCustomMessage("im_custom_message_product_card", CustomProductCardMessage.class, CustomProductCardMessageHolder.class);
        // Each businessID string registered here must match the one written into outgoing payloads
        // and checked by the predicates below. The product-card ID, for example, is also set by
        // sendProductCardMessage and tested in isCustomProductMessage.
        TUIChatConfigs.registerCustomMessage("im_custom_card", CustomRightCardMessage.class, CustomRightCardMessageHolder.class);
        TUIChatConfigs.registerCustomMessage("im_custom_message_text_change_product_card", CustomTextChangeProductCardMessage.class, CustomTextChangeProductCardMessageHolder.class);
        // Unlike the other three registrations, the system message is registered with two extra
        // arguments, 1 and true.
        TUIChatConfigs.registerCustomMessage("im_custom_message_system", CustomSystemMessage.class, CustomSystemMessageHolder.class, 1, true);

        // 针对回复消息，定制被回复的自定义消息 view
        ClassicUIService.getInstance().addReplyMessage(CustomTextChangeProductCardReplyQuote.class, CustomTextChangeProductCardReplyQuoteView.class);
        // Each quote class is paired with the view that draws it when a message of that kind is
        // quoted in a reply.
        ClassicUIService.getInstance().addReplyMessage(CustomProductCardReplyQuote.class, CustomProductCardReplyQuoteView.class);
        ClassicUIService.getInstance().addReplyMessage(CustomRightCardReplyQuote.class, CustomRightCardReplyQuoteView.class);

        // Every conversation gets the same hidden item and one pin toggle in its long-press menu.
        TUIConversationConfigClassic.setConversationMenuItemDataSource(new TUIConversationConfigClassic.ConversationMenuItemDataSource() {
            /**
             * 长按后隐藏的功能操作项
             * @param conversationInfo 会话信息
             * @return 需要隐藏的ID列表
             */
            @Override
            public List<Integer> conversationShouldHideItemsInMoreMenu(ConversationInfo conversationInfo) {
                // Item ID 1 is hidden for every conversation, whatever its state.
                return Arrays.asList(1);
            }

            /**
             * 长按后添加新的功能操作项：置顶/取消置顶会话
             * @param conversationInfo 会话信息
             * @return 新增操作项列表
             */
            @Override
            public List<PopMenuAction> conversationShouldAddNewItemsToMoreMenu(ConversationInfo conversationInfo) {
                // The label comes from the pinned state at the moment the menu is built: "cancel
                // pin" for a pinned chat, "pin" otherwise.
                PopMenuAction pinAction = new PopMenuAction();
                pinAction.setActionName(conversationInfo.getConversation().isPinned()
                        ? context.getString(R.string.im_cancel_pin_conversation)
                        : context.getString(R.string.im_pin_conversation));

                pinAction.setActionClickListener((position, data) -> {
                    // The click delegates to pinConversation, which reads isPinned again at click
                    // time instead of reusing the label choice.
                    pinConversation(context, conversationInfo);
                });
                return Arrays.asList(pinAction);
            }
        });

        //IM拦截规则设置
        TUIChatService.getInstance().registerMessageInterceptionStrategy(new MessageInterceptionStrategy() {
            // The kit passes messages that satisfy isInterception to processMessage. Text messages
            // and product-card custom messages qualify; null never does.
            @Override
            public boolean isInterception(V2TIMMessage v2TIMMessage) {
                if (v2TIMMessage == null) {
                    return false;
                }
                return v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT || isCustomProductMessage(v2TIMMessage);
            }

            @Override
            public V2TIMMessage processMessage(V2TIMMessage v2TIMMessage) {
                // BizTrcUtils.convertMessage does all of the rewriting, and its return value
                // replaces the incoming message.
                return BizTrcUtils.convertMessage(v2TIMMessage);
            }
        });

        //IM消息类型更正
        TUIChatService.getInstance().registerTextMessageTypeChangeStrategy(new TextMessageTypeChangeStrategy() {
            @Override
            public boolean isChangeMessageType(String linkUrl) {
                // A link becomes a product card only when it contains the goods-detail path and
                // has a non-empty itemId query parameter. For example, a URL with
                // "bara-goods/goodsDetail" and "itemId=123" returns true, while the same path
                // without itemId returns false. Any exception thrown while parsing also yields
                // false.
                try {
                    String itemId = (String) UrlParser.parseUrl(linkUrl).get("itemId");
                    if (linkUrl.contains("bara-goods/goodsDetail") && !TextUtils.isEmpty(itemId)) {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return false;
            }

            @Override
            public String getCloudCustomData(String linkUrl, String cloudCustomData) {
                // This UrlParser call sits outside any try block, so any exception it throws
                // propagates to the caller of getCloudCustomData.
                String itemId = (String) UrlParser.parseUrl(linkUrl).get("itemId");

                // The request carries the full link as content plus the extracted itemId, and is
                // stored as a nested JSON string under "data".
                CustomTextChangeProductMessageRequest customMessageRequest = new CustomTextChangeProductMessageRequest();
                customMessageRequest.setContent(linkUrl);
                customMessageRequest.setItemId(itemId);

                if (!TextUtils.isEmpty(cloudCustomData)) {
                    try {
                        // If the message already has cloud data that parses as a JSON object, that
                        // object is kept and only its "data" and "businessID" keys are set.
                        // Unrelated keys survive; for example, {"a":"1"} keeps "a" and gains both
                        // keys.
                        HashMap<String, String> data = JSON.parseObject(cloudCustomData, HashMap.class);
                        if (data != null) {
                            data.put("data", JSON.toJSONString(customMessageRequest));
                            data.put("businessID", "im_custom_message_text_change_product_card");
                            return JSON.toJSONString(data);
                        }
                    } catch (Exception e) {
                        // 非json，丢弃自定义消息数据
                    }
                }

                // This path runs when there was no cloud data, when it was not valid JSON, or when
                // it parsed to null. It returns a fresh wrapper with the same businessID and data.
                TextMessageTypeChange textMessageTypeChange = new TextMessageTypeChange();
                textMessageTypeChange.setBusinessID("im_custom_message_text_change_product_card");
                textMessageTypeChange.setData(JSON.toJSONString(customMessageRequest));
                return JSON.toJSONString(textMessageTypeChange);
            }
        });

        //自定义消息显示策略设置
        TUIChatService.getInstance().registerMessageShowStrategy(new MessageShowStrategy() {
            @Override
            public boolean isHidMessage(TUIMessageBean tuiMessageBean) {
                // A message is hidden when its cloud data restricts it by app version or by sender
                // side. Null beans, missing data and parse failures all leave it visible.
                try {
                    if (tuiMessageBean == null || tuiMessageBean.getV2TIMMessage() == null) {
                        return false;
                    }
                    V2TIMMessage v2TIMMessage = tuiMessageBean.getV2TIMMessage();
                    //隐藏指定版本显示的消息
                    String extra = v2TIMMessage.getCloudCustomData();
                    if (!TextUtils.isEmpty(extra)) {
                        CloudCustomData cloudCustomData = JSON.parseObject(extra, CloudCustomData.class);
                        if (cloudCustomData != null) {
                            String showInMaxVersion = cloudCustomData.getShowInMaxVersion();
                            String showInMinVersion = cloudCustomData.getShowInMinVersion();
                            if (!TextUtils.isEmpty(showInMaxVersion) && !TextUtils.isEmpty(showInMinVersion)) {
                                // The version window applies only when both bounds are set and max
                                // compares greater than min. Equal or reversed bounds skip the
                                // version check and go straight to the visibility type.
                                if (VersionUtil.compare(showInMaxVersion, showInMinVersion) > 0) {
                                    // Example: with min 1.0.0 and max 2.0.0, a local 2.1.0 hides
                                    // the message as above the window and a local 0.9.0 hides it
                                    // as below. A local 1.5.0 passes on to the type check.
                                    String version = MegaApp.createInstance().getVersion().getData();
                                    //本地版本号比要显示的版本号还高， 说明该条消息需要隐藏
                                    if (VersionUtil.compare(version, showInMaxVersion) > 0) {
                                        return true;
                                    }
                                    //本地版本号比要显示的版本号还小， 说明该条消息需要隐藏
                                    if (VersionUtil.compare(version, showInMinVersion) < 0) {
                                        return true;
                                    }
                                }
                            }
                            //隐藏指定类型的消息
                            String type = cloudCustomData.getVisibilityType();
                            // Type "1" shows the message only on the sender's side and type "2"
                            // only on the receiver's side. Any other non-empty value hides it on
                            // both sides. An empty type leaves the message visible.
                            if (!TextUtils.isEmpty(type)) {
                                boolean isSelfMsg = v2TIMMessage.isSelf();
                                //自己发的消息，类型为1时显示
                                if (isSelfMsg && "1".equals(type)) {
                                    return false;
                                }
                                //别人发的消息，类型为2时显示
                                if (!isSelfMsg && "2".equals(type)) {
                                    return false;
                                }
                                //其余情况隐藏
                                return true;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception, including cloud data that is not valid JSON, keeps the
                    // message visible.
                    return false;
                }
                return false;
            }
        });

        //文字消息链接跳转设置
        TUIChatService.getInstance().setImTextMessageLinkStrategy(new ImTextMessageLinkStrategy() {
            @Override
            public boolean isLinkMessage(String content) {
                // The substring list comes from OrangeUtils. A text counts as a link when it
                // contains any entry, so an empty list marks nothing as a link.
                List<String> strategy = OrangeUtils.getIMTextMessageLinkShowStrategy();
                for (String strategyUrl : strategy) {
                    if (content.contains(strategyUrl)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onTextMessageClick(String linkUrl) {
                // Link clicks in text messages go through MegaUtil.openURL, while URLs opened from
                // message views go through the MegaNavigator listener registered at the end of
                // this method.
                MegaUtil.openURL(linkUrl);
            }
        });

        //自定义消息长按菜单设置
        TUIChatService.getInstance().setCustomMessageItemPopMenuDataSource(new CustomMessageItemPopMenuDataSource() {
            @Override
            public List<ChatPopMenu.ChatPopMenuAction> addNewItemPopMenu(TUIMessageBean msg) {
                // Only product cards and text-change cards get the extra copy action; every other
                // message gets an empty list.
                if (!isCustomProductMessage(msg.getV2TIMMessage()) && !isTextChangeMessage(msg)) {
                    return Collections.emptyList();
                }

                ChatPopMenu.ChatPopMenuAction chatPopMenuAction = new ChatPopMenu.ChatPopMenuAction();
                chatPopMenuAction.setActionName(context.getString(com.tencent.qcloud.tuikit.tuichat.R.string.copy_action));
                chatPopMenuAction.setActionIcon(com.tencent.qcloud.tuikit.tuichat.R.drawable.pop_menu_message_copy);
                chatPopMenuAction.setPriority(10000);
                chatPopMenuAction.setActionClickListener(() -> {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null && msg != null) {
                        // The content starts empty and is replaced by the card URL for product
                        // cards or by the original link text for text-change cards. An empty
                        // string is still written to the clipboard, but no toast is shown for it.
                        String content = "";
                        // Both instanceof checks test the bean itself, so the copied text depends
                        // on which bean class the kit created for this message.
                        if (msg instanceof CustomTextChangeProductCardMessage) {
                            content = ((CustomTextChangeProductCardMessage) msg).getContent();
                        }
                        if (msg instanceof CustomProductCardMessage) {
                            content = ((CustomProductCardMessage) msg).getUrl();
                        }
                        ClipData mClipData = ClipData.newPlainText("message", content);
                        cm.setPrimaryClip(mClipData);

                        // 仅当粘贴的文本非空时，弹出提示
                        if (!TextUtils.isEmpty(content)) {
                            ToastUtil.toastShortMessage(context.getResources().getString(com.tencent.qcloud.tuikit.tuichat.R.string.copy_success_tip));
                        }
                    }
                });
                return Collections.singletonList(chatPopMenuAction);
            }

            @Override
            public List<Integer> showItemPopMenus(TUIMessageBean message) {
                if (isCustomProductMessage(message.getV2TIMMessage()) || isTextChangeMessage(message)) {
                    // Product cards and text-change cards show menu items 8 and 13, im_custom_card
                    // messages show only 13, and all other messages get none from this source.
                    return Arrays.asList(8, 13);
                }
                if (isCustomRightMessage(message.getV2TIMMessage())) {
                    return Arrays.asList(13);
                }
                return Collections.emptyList();
            }
        });

        TIMMessageService.getInstance().setIMOpenUrlListener(new IMOpenUrlListener() {
            @Override
            public void onOpenUrl(String url) {
                // URLs are forwarded to MegaNavigator with no extra options.
                MegaNavigator.createInstance().openURL(url, null);
            }
        });
    }

    /**
     * 判断云端自定义消息是否为商品卡片
     */
    public static boolean isCustomProductMessage(V2TIMMessage v2TIMMessage) {
        String businessId = "";
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // The business ID is read from the message's cloud custom data first and, if that is
            // empty, from the custom element payload. So a custom message whose cloud data lacks a
            // businessID but whose payload names the product card still matches. Non-custom
            // messages skip both reads and return false.
            businessId = ChatMessageParser.getCloudCustomDataBusinessId(v2TIMMessage);
            if (TextUtils.isEmpty(businessId)) {
                businessId = ChatMessageParser.getCustomBusinessId(v2TIMMessage);
            }
        }
        return v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && "im_custom_message_product_card".equals(businessId);
    }

    /**
     * 判断云端自定义消息是否为im_custom_card卡片消息
     */
    public static boolean isCustomRightMessage(V2TIMMessage v2TIMMessage) {
        // This uses the same lookup order as isCustomProductMessage but matches against
        // "im_custom_card".
        String businessId = "";
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            businessId = ChatMessageParser.getCloudCustomDataBusinessId(v2TIMMessage);
            if (TextUtils.isEmpty(businessId)) {
                businessId = ChatMessageParser.getCustomBusinessId(v2TIMMessage);
            }
        }
        return v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && "im_custom_card".equals(businessId);
    }


    /**
     * This is true only when the bean is a CustomTextChangeProductCardMessage whose underlying SDK
     * message is still a text element. A custom-element product card therefore does not count
     * here.
     */
    public static boolean isTextChangeMessage(TUIMessageBean tuiMessageBean) {
        return tuiMessageBean.getV2TIMMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                && tuiMessageBean instanceof CustomTextChangeProductCardMessage;
    }

    private static void pinConversation(Context context, ConversationInfo conversationInfo) {
        // A null conversation info does nothing.
        if (null == conversationInfo) {
            return;
        }
        V2TIMConversation conversation = conversationInfo.getConversation();
        // Each toggle creates a new presenter, and the peer is identified by the conversation's
        // user ID.
        FriendProfilePresenter friendProfilePresenter = new FriendProfilePresenter();
        // The pinned flag is inverted, so an unpinned chat becomes pinned and the reverse. The
        // toast text is chosen from the new state and appears only after the presenter's success
        // callback.
        boolean isPin = !conversation.isPinned();
        friendProfilePresenter.pinConversation(conversation.getUserID(), isPin, () -> ViewUtil.showToast(context, isPin ? context.getString(R.string.im_pin_conversation_success)
                : context.getString(R.string.im_pin_conversation_cancel_success)));
    }

    /**
     * Loads the item details first, then sends a C2C custom message whose bytes are the JSON
     * request. When an event is given, it receives every outcome, including a null product.
     */
    public static void sendProductCardMessage(Context context, String targetUserId, String itemId, IIMSendMessageEvent iimSendMessageEvent) {
        ImProductModel productModel = new ImProductModel();
        productModel.getItemDetail(context, itemId, new ResponseCallBack<ImProduct>() {
            @Override
            public void onSuccess(ImProduct imProduct) {
                // A successful lookup that returns no product is reported as an error instead of
                // sending an empty card.
                if (imProduct == null) {
                    if (iimSendMessageEvent != null) {
                        iimSendMessageEvent.onError(new ErrorResult("未查询到商品"));
                    }
                    return;
                }
                CustomProductCardMessageRequest customProductCardMessageRequest = new CustomProductCardMessageRequest();
                customProductCardMessageRequest.setBusinessID("im_custom_message_product_card");
                customProductCardMessageRequest.setPicUrl(imProduct.getPicUrl());
                customProductCardMessageRequest.setSubTitle(imProduct.getSubTitle());
                customProductCardMessageRequest.setTitle(imProduct.getTitle());
                // The price is passed through decimalPointSmallSize and stored as the resulting
                // plain string.
                customProductCardMessageRequest.setPrice(TextStrUtils.decimalPointSmallSize(imProduct.getPrice()).toString());
                // Tracking and share-key parameters are appended to the goods URL, with an empty
                // string as the second argument.
                customProductCardMessageRequest.setUrl(BizTrcUtils.appendBizTrcAndShareKey2GoodsUrl(imProduct.getUrl(), ""));

                String strCloudCustom = JSON.toJSONString(customProductCardMessageRequest);
                // The payload is the whole request JSON, converted to bytes with getBytes() in the
                // platform default charset.
                V2TIMManager.getInstance().sendC2CCustomMessage(strCloudCustom.getBytes(), targetUserId, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (iimSendMessageEvent != null) {
                            IMSendMessageResult sendResult = new IMSendMessageResult();
                            sendResult.codeResult = "发送成功";
                            iimSendMessageEvent.onSuccess(sendResult);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (iimSendMessageEvent != null) {
                            iimSendMessageEvent.onError(new ErrorResult(desc));
                        }
                    }
                });
            }

            // The lookup's onError and onFailure are handled the same way: each wraps its message
            // text in an ErrorResult.
            @Override
            public void onError(String errorMsg) {
                if (iimSendMessageEvent != null) {
                    iimSendMessageEvent.onError(new ErrorResult(errorMsg));
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                if (iimSendMessageEvent != null) {
                    iimSendMessageEvent.onError(new ErrorResult(errorMsg));
                }
            }
        });
    }

    /**
     * Sends a card the caller built, without a lookup. The businessID and URL on the passed
     * request are overwritten in place, and the send outcome is not reported anywhere.
     */
    public static void sendProductCardMessage(String targetUserId, CustomProductCardMessageRequest customProductCardMessageRequest) {
        customProductCardMessageRequest.setBusinessID("im_custom_message_product_card");
        customProductCardMessageRequest.setUrl(BizTrcUtils.appendBizTrcAndShareKey2GoodsUrl(customProductCardMessageRequest.getUrl(), ""));

        String strCloudCustom = JSON.toJSONString(customProductCardMessageRequest);
        V2TIMManager.getInstance().sendC2CCustomMessage(strCloudCustom.getBytes(), targetUserId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    public static void sendTextMessage(String text, String targetUserId, IIMSendMessageEvent iimSendMessageEvent) {
        String realMessage = text;
        // Only text recognized as a goods URL gets the tracking parameters appended; other text is
        // sent unchanged.
        if (BizTrcUtils.isGoodsUrl(text)) {
            realMessage = BizTrcUtils.appendBizTrcAndShareKey2GoodsUrl(text, "");
        }
        // 聊天内消息发送
        V2TIMManager.getInstance().sendC2CTextMessage(realMessage, targetUserId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                if (iimSendMessageEvent != null) {
                    IMSendMessageResult sendResult = new IMSendMessageResult();
                    sendResult.codeResult = "发送成功";
                    iimSendMessageEvent.onSuccess(sendResult);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (iimSendMessageEvent != null) {
                    // The SDK error code is dropped and only its description reaches the event.
                    iimSendMessageEvent.onError(new ErrorResult(desc));
                }
            }
        });
    }
}
