/*
 * Customizes the IM chat page. The type decided by ViewTypeDecider selects how URLs open and
 * whether a StoreView is drawn. Custom messages are read as JSON bodies: they render picture,
 * content and address fields, open a feed detail on click, and offer a delete dialog on long
 * click. The dialog is titled by a name resolved through several contact sources. When a chat
 * opens with a wrapper in the intent extras, the user profile is cached in UserProfileHelper
 * before the parent class chooses the message to send. The kit taken at construction is shared by
 * the contact lookups.
 */
package com.taobao.quatavio.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.FangleDetailActivity;
import com.taobao.quatavio.im.util.Util;
import com.taobao.quatavio.im.util.viewtype.ViewTypeDecider;
import com.taobao.quatavio.im.view.StoreView;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天界面的自定义操作类
 *
 */
public class ChattingOperationCustom extends IMChattingPageOperateion {

	private static final String TAG = "ChattingOperationCustom";
	/**
	 * Kit reference taken once at construction and used by the long-click and show-name lookups.
	 */
	YWIMKit mIMKit ;

	public static int count = 1;

	/**
	 * This class never assigns it, so useInCallMode returns false from here.
	 */
	private static boolean mUserInCallMode = false;

	private static YWConversation mConversation;

	public ChattingOperationCustom(Pointcut pointcut) {
		super(pointcut);
		mIMKit= IMLoginHelper.getInstance().getIMKit();
	}

	@Override
	public boolean onUrlClick(Fragment fragment,YWMessage msg, String url, YWConversation conversation){
		try{
			// Type 1 URLs open in-app through NavUtil, and all others go to a system ACTION_VIEW
			// intent. Failures such as no activity handling the intent are printed and swallowed.
			// The method always returns false.
			int type  = ViewTypeDecider.decideViewType(url);
			if(type ==  1){
				NavUtil.startWithUrl(fragment.getActivity(),url);
			}else{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				fragment.startActivity(intent);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 返回自定义消息的自定义布局
	 * @param message
	 * @return 开发者自定义的View
	 */
	@Override
	public View getCustomMessageView(Fragment fragment, YWMessage message) {
		// The fields are read in order and getString throws on a missing key, so later fields stay
		// null. For example, a body with picUrl and address but no content leaves both content and
		// address null, and the shop area is hidden.
		String picUrl = null;
		String content = null;
		String address = null;
		try{
			String body = message.getMessageBody().getContent();
			JSONObject jsonObject = new JSONObject(body);
			picUrl = jsonObject.getString("picUrl");
			content = jsonObject.getString("content");
			address = jsonObject.getString("address");
		}catch (Exception e){
			// malformed body: fields that were not parsed stay empty
		}

		// Inflated without a parent, so the kit decides where the view is placed.
		View window = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.miaoda_chatting_custom_msg, null,
				false);
		MJUrlImageView pic = (MJUrlImageView) window.findViewById(R.id.pic);
		TextView contentTv = (TextView) window.findViewById(R.id.content);
		View view = window.findViewById(R.id.shopinfo_area);
		TextView textView = (TextView) window.findViewById(R.id.shop_info);

		if(!TextUtils.isEmpty(picUrl)){
			pic.setImageUrl(picUrl);
		}
		// Empty or null content falls back to the default content string.
		if(!TextUtils.isEmpty(content)){
			contentTv.setText(content);
		}else {
			contentTv.setText(fragment.getString(R.string.miaoda_default_content));
		}

		// The shop info area is shown only when an address was parsed.
		if(!TextUtils.isEmpty(address)){
			view.setVisibility(View.VISIBLE);
			textView.setText(address);
		}else{
			view.setVisibility(View.GONE);
		}

		return window;
	}

	/**
	 * 返回自定义的url消息view，店铺类型的url返回StoreView，其它返回null
	 */
	@Override
	public View getCustomUrlView(Fragment fragment, YWMessage message,
			String url, YWConversation ywConversation) {

		// Only type 1 builds a StoreView; any other type returns null.
		int type  = ViewTypeDecider.decideViewType(url);

		String body = message.getMessageBody().getContent();

		LogUtil.logD(TAG, "getCustomUrlView, url: " + url + ", type: " + type + ", body: " + body);
		View customUrlView = null;

		switch (type){
			case 1:
				customUrlView = new StoreView(fragment.getActivity());
				((StoreView) customUrlView).setData(body, Util.isMyselfMsg((ChattingFragment) fragment,message));
				break;
		}

		return customUrlView;
	}

	@Override
	public void onCustomMessageClick(Fragment fragment, YWMessage message) {

		// id, type and ownerId are all required. A missing key throws, the exception is caught,
		// and no activity opens.
		try{
			String body = message.getMessageBody().getContent();
			JSONObject jsonObject = new JSONObject(body);
			long id = jsonObject.getLong("id");
			String type = jsonObject.getString("type");
			long ownerId = jsonObject.getLong("ownerId");
			// Opens the feed detail only for a positive id with type "timeline".
			if(id > 0 && type.equals("timeline")){
				Intent intent = new Intent(fragment.getActivity(), FangleDetailActivity.class);
				intent.putExtra("trans_feed_id",id);
				intent.putExtra("trans_feed_user_id",ownerId);
				fragment.getActivity().startActivity(intent);
			}
		}catch (Exception e){
			// ignore messages that are not timeline shares
		}

	}

	@Override
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		// Always false for ordinary message clicks.
		return false;
	}

	@Override
	public void onCustomMessageLongClick(Fragment fragment, final YWMessage message) {

		if(message != null){

			String pid = null;

			try{
				String body = message.getMessageBody().getContent();
				JSONObject jsonObject = new JSONObject(body);
				// personId is used only when the P2P contact has no show name.
				pid = jsonObject.getString("personId");
			}catch (Exception e){
				// personId stays null
			}

			String conversationId = message.getConversationId();
			// Without a conversation service, nothing is shown.
			if(ConversationHelper.getInstance().getConversationService() != null){

				String showName = "";
				final YWConversation conversation = ConversationHelper.getInstance().getConversationService()
						.getConversationByConversationId(conversationId);
				// Without a conversation no dialog is shown.
				if(conversation == null){
					return;
				}
				// Only a P2P conversation has a body contact; other types leave it null.
				YWP2PConversationBody conversationBody = conversation.getConversationBody() instanceof YWP2PConversationBody
						? (YWP2PConversationBody)conversation.getConversationBody() : null;
				// The P2P contact's show name is tried first, then the profile looked up by
				// personId under the IM app key.
				if(conversationBody != null && !TextUtils.isEmpty(conversationBody.getContact().getShowName())){
					showName = conversationBody.getContact().getShowName();
				}else {
					IYWContact contact = mIMKit.getContactService().getContactProfileInfo(pid,mIMKit.getIMCore().getAppKey());
					if(contact!=null&&!TextUtils.isEmpty(contact.getShowName()))
						showName = contact.getShowName();
				}

				// Falls back to the contact's userId, or the conversation's name for non-P2P chats,
				// when no show name was found.
				String title = showName.equals("") ? (conversationBody != null
						? conversationBody.getContact().getUserId() : getShowName(conversation)) : showName;

				// The dialog offers a single delete item, copied into an array for setItems.
				List<String> buttons = new ArrayList<String>();
				final Context context = fragment.getActivity();

				buttons.add(fragment.getString(ResourceLoader.getIdByName(context, "string","aliwx_del_message")));
				final String[] strs = new String[buttons.size()];
				buttons.toArray(strs);
				new WxAlertDialog.Builder(context).setTitle(title)
						.setItems(strs, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The chosen label is matched against the delete string resource,
								// not by index, before the message is deleted through the
								// conversation's loader.
								if (which < strs.length) {
									if (context.getResources()
											.getString(
													ResourceLoader
															.getIdByName(context,
																	"string","aliwx_del_message"))
											.equals(strs[which])) {
										conversation.getMessageLoader().deleteMessage(message);
									}
								}
							}
						}).setNegativeButton(
						context.getResources().getString(
								ResourceLoader.getIdByName(context,
										"string","aliwx_cancel")),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								// Cancel only closes the dialog.
								dialog.cancel();
							}
						}).create().show();

			}


		}
	}

	/**
	 * 获取显示名称
	 *
	 * @param conversation
	 * @return
	 */
	public String getShowName(YWConversation conversation) {

		// A null conversation gives an empty name.
		if (conversation == null) {
			return "";
		}

		YWConversationType conversationType = conversation.getConversationType();
		// Tribe conversations use the tribe name. Every other type is cast to a P2P body, so it
		// must hold one.
		if (conversationType == YWConversationType.Tribe) {
			// 群tribe
			YWTribeConversationBody tribeBody = (YWTribeConversationBody) conversation.getConversationBody();
			return tribeBody.getTribe().getTribeName();
		} else {
			YWP2PConversationBody p2PBody = (YWP2PConversationBody) conversation.getConversationBody();
			IYWContact contact = p2PBody.getContact();
			String userId = contact.getUserId();
			String appKey = contact.getAppKey();
			// Lookup order: the cross-app callback if registered, otherwise the profile callback,
			// then the built-in contact manager, and finally the raw userId.
			IYWCrossContactProfileCallback crossProfileContactCallback = mIMKit.getCrossProfileCallback();

			if(crossProfileContactCallback!=null){
				IYWContact profileContact = crossProfileContactCallback.onFetchContactInfo(userId, appKey);
				if ((profileContact != null) && !TextUtils.isEmpty(profileContact.getShowName())) {
					return profileContact.getShowName();
				}
			}else{
				IYWContactProfileCallback contactProfileCallback = mIMKit.getProfileCallback();
				if (contactProfileCallback != null) {
					// 如果用户通过mYWIMKit.setProfileCallback()注册了IYWContactProfileCallback，那么这里的IYWContact包含用户在回调接口中设置的昵称和头像
					IYWContact profileContact = contactProfileCallback.onFetchContactInfo(userId);
					if ((profileContact != null) && !TextUtils.isEmpty(profileContact.getShowName())) {
						return profileContact.getShowName();
					}
				}
			}
			// 获得的IYWContact包含用户昵称和头像，使用默认的联系人信息提供方案
			IYWContact profileContact = mIMKit.getIMCore().getContactManager().getWXIMContact(userId);
			if ((profileContact != null) && !TextUtils.isEmpty(profileContact.getShowName())) {
				return profileContact.getShowName();
			}
			return userId;
		}
	}

	@Override
	public boolean useInCallMode (Fragment fragment,YWMessage var2){
			// Returns the static flag for every message.
			return mUserInCallMode;
	}

	@Override
	public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {

		// P2P, SHOP and all other types return null here, so no text message is sent on open.
		int type = conversation.getConversationType().getValue();
		if (type == YWConversationType.P2P.getValue()) {
			return null;
		} else if (type == YWConversationType.SHOP.getValue()) {
		}

		return null;
	}

	/**
	 * 打开聊天时，若intent带有custom_message_info_wrapper，则先缓存对方的用户信息，
	 * 发送的消息仍由父类决定
	 */
	@Override
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment,
													 YWConversation conversation, boolean isConversationFirstCreated) {

		// Every exit path delegates to the parent class. The only added effect is the profile
		// cache write.
		if (fragment != null) {
			Intent intent = fragment.getActivity().getIntent();
			if (intent == null) {
				return super.ywMessageToSendWhenOpenChatting(fragment,
						conversation, isConversationFirstCreated);
			}

			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return super.ywMessageToSendWhenOpenChatting(fragment,
						conversation, isConversationFirstCreated);
			}

			// The extra must be a CustomMessageInfoWrapper, or the cast throws.
			CustomMessageInfoWrapper customMessageInfoWrapper = (CustomMessageInfoWrapper) bundle.get("custom_message_info_wrapper");
			if(customMessageInfoWrapper == null){
				return super.ywMessageToSendWhenOpenChatting(fragment,
						conversation, isConversationFirstCreated);
			}

			// Type 2 with storeId greater than 0 becomes 3 (for example storeId 15 gives 3), type
			// 2 otherwise stays 2, and any other type becomes 1.
			int userType = customMessageInfoWrapper.userType;
			if(userType == 2){
				if(customMessageInfoWrapper.storeId>0){
					userType = 3;
				}else{
					userType = 2;
				}

			}else{
				userType = 1;
			}

			UserProfileHelper.UserInfo userInfo = new UserProfileHelper.UserInfo(customMessageInfoWrapper.tbUserName,customMessageInfoWrapper.ownerId,customMessageInfoWrapper.tjUserName,customMessageInfoWrapper.userInfo,customMessageInfoWrapper.headPicUrl,userType);
			// The cached profile is keyed by tbUserName.
			UserProfileHelper.mUserInfo.put(customMessageInfoWrapper.tbUserName,userInfo);

			return super.ywMessageToSendWhenOpenChatting(fragment,
					conversation, isConversationFirstCreated);

		}

		return super.ywMessageToSendWhenOpenChatting(fragment,
				conversation, isConversationFirstCreated);
	}

	@Override
	public String getTipsForSendingMsgToBlackContact(Fragment fragment,
			YWConversation conversation) {
		// Shown when sending to a contact who has blocked the user.
		return fragment.getString(R.string.youare_blocked_hint);
	}

}
