/*
 * Puts a shop button in the group chat header and sends head clicks on certain members to that
 * shop. When the base layer's header interface becomes available and the biz type is "1",
 * requestShopUrl takes the first role "2" member and asks the remote API for that user's shop
 * link. It then stores the link with an spm parameter in mShopUrl and shows it as the header's
 * right item. Role "1", "2" and "4" members are collected into mMembers. handleEvent uses
 * mMembers, mShopUrl and the config-driven mIsJumpShop flag to decide whether a head click opens
 * the shop instead of the default handling.
 */
package com.taobao.message.groupchat.compat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@ExportExtension
public class EnterShopTitleFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.enterShopTitle";
    private static final String TAG = "EnterShopTitleFeature";

    /**
     * Shop link with the spm parameter appended; stays null until the remote reply yields a
     * non-empty URL, and isSeller treats it being empty as "no redirect".
     */
    private String mShopUrl;
    /**
     * Set only in componentWillMount from config; head-click redirection happens only when this is
     * true.
     */
    private boolean mIsJumpShop = false;
    /**
     * Shared list filled by two separate streams (role "2", then roles "1" and "4"), so its
     * contents and order depend on which reply arrives first; duplicates are not removed.
     */
    private List<GroupMember> mMembers = new ArrayList<>();

    /**
     * Filled by InjectHelper.injectService in componentWillMount, so it must not be used before
     * that call.
     */
    @RxService(dataSource = "im_cc")
    public RxGroupMemberService mRxGroupMemberService;


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The redirect is enabled only when the config value is non-empty and contains
        // "personal-homepage"; an empty or missing config leaves mIsJumpShop false.
        String value = ConfigCenterManager.getBusinessConfig(CONFIG_KEY_NEW_PROFILE_URL, "");
        if (!TextUtils.isEmpty(value) && value.contains("personal-homepage")) {
            mIsJumpShop = true;
        }
        // Injection has to run before the transactor subscription below, because its callback
        // checks mRxGroupMemberService.
        InjectHelper.injectService(this, mIdentity);
        // The callback runs once the remote transactor for "layer.key.base.common" is delivered,
        // which is when the header interface can be looked up.
        mDisposables.add(LayerTransactor
            .createRemoteTransactor("layer.key.base.common", mLayerManager)
            .subscribe(layerTransactor -> {
                // mBizType is compared as a string, so both a numeric 1 and the text "1" match;
                // other biz types never get a shop button.
                if ("1".equals(String.valueOf(mBizType)) && mRxGroupMemberService != null) {
                    HeaderContract.Interface anInterface = layerTransactor.getRemoteInterface(HeaderContract.Interface.class);
                    requestShopUrl(anInterface);
                }
            }, throwable -> MessageLog.e(TAG, throwable.toString())));
    }

    /**
     * True only if the feature has both a shop URL and a loaded member list, and targetId belongs
     * to a member whose group role is "1", "2" or "4". For example, a member with id "100" and
     * role "4" matches goal "100", while the same id with role "3" does not.
     */
    private boolean isSeller(String targetId) {
        if (CollectionUtil.isEmpty(mMembers) || TextUtils.isEmpty(mShopUrl) || TextUtils.isEmpty(targetId)) {
            return false;
        }
        for (GroupMember member : mMembers) {
            if (TextUtils.equals(member.getTargetId(), targetId)
                && ("2".equals(member.getGroupRole()) || "1".equals(member.getGroupRole()) || "4".equals(member.getGroupRole()))) {
                return true;
            }
        }
        return false;
    }

    public static final String CONFIG_KEY_NEW_PROFILE_URL = "profileNewPageV2";

    /**
     * A null header interface stops everything here, so neither the shop button nor the role
     * "1"/"4" member list gets loaded.
     */
    private void requestShopUrl(final HeaderContract.Interface anInterface) {
        if (anInterface == null) {
            return;
        }
        // Falls back to a fixed default spm when the page parameters carry none, so the link
        // always gets an spm query parameter.
        String spm = mParam.getString("mpm_page_spm");
        if (TextUtils.isEmpty(spm)) {
            MessageLog.e(TAG, "spm is null");
            spm = "a2141.11557394.0.0";
        }
        // A final copy is needed because spm is reassigned above and the lambda below captures it.
        final String concenSpm = spm;

        // The role "2" lookup runs on the io scheduler; only its first member's id is used to ask
        // for the shop.
        mDisposables.add(mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "2")
            .subscribeOn(Schedulers.io())
            .map(new Function<List<GroupMember>, String>() {

                @Override
                public String apply(List<GroupMember> members) throws Exception {
                    if (members != null && members.size() > 0) {
                        // Every role "2" member is added to mMembers, not just the first one, so
                        // isSeller recognises all of them.
                        mMembers.addAll(members);
                        GroupMember member = members.get(0);
                        if (member != null && !TextUtils.isEmpty(member.getTargetId())) {
                            return member.getTargetId();
                        }
                    }
                    // An empty string means "no usable member" and is dropped by the next filter,
                    // which ends the chain without a request.
                    return "";
                }
            })
            .filter(s -> !TextUtils.isEmpty(s))
            .flatMap((Function<String, ObservableSource<org.json.JSONObject>>) userId -> {
                com.alibaba.fastjson.JSONObject paramJson = new com.alibaba.fastjson.JSONObject();
                paramJson.put("groupId", mCCode);
                paramJson.put("userId", userId);
                // Sends the group code and the chosen member id, with the current account's
                // numeric user id as the caller, to the remote shop lookup.
                return RemoteUtil.requestRemote("mtop.taobao.chatting.group.getusershop", "1.0", paramJson.toJSONString(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()));
            })
            .map((Function<org.json.JSONObject, String>) jsonObject -> {
                try {
                    String url = "";
                    // A URL is kept only when canShow is true and openUrl is present; otherwise ""
                    // is returned and the filter after this map stops the chain. A JSONException
                    // is logged and treated the same way.
                    if (jsonObject.getBoolean("canShow")) {
                        if (jsonObject.getString("openUrl") != null) {
                            url = jsonObject.getString("openUrl");
                        }
                    }
                    return url;
                } catch (JSONException e) {
                    MessageLog.e(TAG, e.toString());
                    return "";
                }
            })
            .filter(s -> !TextUtils.isEmpty(s))
            .subscribe(url -> {
                // Builds the new right item, reusing the header's current right item attr and
                // style when they exist so the button keeps the existing look.
                DynamicViewVO shopVO = new DynamicViewVO();
                DynamicViewVO resultRightItem = anInterface.getItemVO("right");
                if (resultRightItem != null && resultRightItem.attr != null) {
                    shopVO.attr = resultRightItem.attr;
                } else {
                    shopVO.attr = new Attr();
                    shopVO.attr.viewType = "text";
                    // Default label when the header has no right item attr: a text view showing
                    // the shop label.
                    shopVO.attr.viewValue = "店铺";
                }
                shopVO.action = new Action();
                shopVO.action.actionType = "link";
                Uri uri = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("spm", concenSpm).build();
                // mShopUrl is set here, inside the final subscriber, so head-click redirection is
                // possible only after the button has been built.
                mShopUrl = uri != null ? uri.toString() : url;
                shopVO.action.actionValue = mShopUrl;
                if (resultRightItem != null && resultRightItem.style != null) {
                    shopVO.style = resultRightItem.style;
                } else {
                    shopVO.style = new Style();
                    shopVO.style.width = 82;
                    shopVO.style.height = 50;
                    shopVO.style.fontSize = 24;
                    shopVO.style.fontColor = "#111111";
                    shopVO.style.bgCornerRadius = 180;
                    shopVO.style.stroke = new Style.Stroke();
                    shopVO.style.stroke.color = "#878787";
                    shopVO.style.stroke.width = 1;
                }
                // Replaces the header's right item with the shop button that links to mShopUrl.
                anInterface.setRightItem(shopVO);
            }, throwable -> {
                MessageLog.e(TAG, throwable.toString());
            })
        );

        // Fetches role "1" and role "4" members in parallel; zip emits one merged list only when
        // both lookups have emitted, and an error in either one only logs it.
        mDisposables.add(Observable.zip(
            mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "1"),
            mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "4"),
            new BiFunction<List<GroupMember>, List<GroupMember>, List<GroupMember>>() {
                @Override
                public List<GroupMember> apply(List<GroupMember> groupMembers, List<GroupMember> groupMembers2) throws Exception {
                    List<GroupMember> members = new ArrayList<>();
                    // Role "1" members come first, then role "4"; this order does not affect
                    // isSeller, which only tests membership.
                    members.addAll(groupMembers);
                    members.addAll(groupMembers2);
                    return members;
                }
            }
        ).subscribe(listObservableEmitter -> mMembers.addAll(listObservableEmitter), throwable -> MessageLog.e(TAG, Log.getStackTraceString(throwable))));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        // Only head clicks are redirected, and only when the config flag is on; every other event
        // goes straight to the default handling.
        if (CommonBizFeature.equalsEvent(event, "event.message.msgflow.headClick") && mIsJumpShop) {
            Map data = event.data;
            if (data != null) {
                // The clicked member's id comes from the event data map under "goalTargetId".
                String goalId = ValueUtil.getString(data, "goalTargetId");
                if (isSeller(goalId)) {
                    // Opens the shop link and returns true to consume the event, so the default
                    // head-click behaviour does not run.
                    Nav.from(mContext).toUri(mShopUrl);
                    return true;
                }
            }
        }
        return super.handleEvent(event);
    }

}
