/*
 * Supplies the IM kit with contact display data and with the page opened on an avatar click. Users
 * are looked up first in PersonalModel for the signed-in account, then in the static mUserInfo
 * cache, then in the local TjUserInfoDaoManager store. initProfileCallback registers both
 * callbacks on the contact service of IMLoginHelper's current kit, so it has an effect only after
 * the kit exists; IMLoginHelper.initIMKit calls it each time it runs. Database hits found by
 * onFetchContactInfo are cached in mUserInfo, which the head-click callback also reads.
 */
package com.taobao.quatavio.im;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.taobao.shoppingstreets.activity.HomePageActivity;
import com.taobao.quatavio.db.entity.TjUserInfoDaoManager;
import com.taobao.quatavio.model.PersonalModel;

import java.util.HashMap;
import java.util.Map;

public class UserProfileHelper {
	private static final String TAG = UserProfileHelper.class.getSimpleName();
	// 设置是否使用用户名片Local数据
	private static boolean enableUseLocalUserProfile = true;

	/**
	 * Set by initProfileCallback while the flag is on, and read lazily by both callbacks.
	 */
	private static TjUserInfoDaoManager daoManager;
	// 使用Local数据，从本地缓冲获取用户昵称和头像,不会去网络请求，业务上需要自己维护好缓存数据
	public static Map<String, IYWContact> mUserInfo = new HashMap<String, IYWContact>();

	/**
	 * 获取用户名片数据，显示头像点击事件
	 * 
	 * @param context
	 */
	public static void initProfileCallback(final Context context) {
		if (enableUseLocalUserProfile) {
			daoManager = TjUserInfoDaoManager.getInstance();
			YWIMKit imKit = IMLoginHelper.getInstance().getIMKit();
			// Nothing is registered while the kit is null, so an earlier call cannot pre-register
			// callbacks.
			if (imKit != null) {
				final IYWContactService ycs = imKit.getIMCore()
						.getContactService();
				// 注册点击头像，跳转到个人资料页面面
				ycs.setContactHeadClickCallback(new IYWContactHeadClickCallback() {
					@Override
					public Intent onShowProfileActivity(String userId, String appKey) {
						// Uses the same lookup order as onFetchContactInfo. The intent carries the
						// user id as a string under trans_user_id_key, and null is returned when
						// no source knows the user.
						Intent intent = null;
						if (userId
								.equals(PersonalModel.getInstance().getTbUserName())) {
							intent = new Intent();
							intent.setClass(context, HomePageActivity.class);
							intent.putExtra(
									"trans_user_id_key",
									String.valueOf(PersonalModel.getInstance().getTbUserId()));
						} else if(mUserInfo.get(userId) != null){
							// This cast is why only UserInfo objects may be put into mUserInfo.
							UserInfo ui = (UserInfo) mUserInfo.get(userId);
							intent = new Intent();
							intent.setClass(context, HomePageActivity.class);
							intent.putExtra(
									"trans_user_id_key",
									String.valueOf(ui.tjUserId));
						} else {
							// A database hit here is not cached, unlike in onFetchContactInfo.
							TjUserInfoEntity entity = daoManager.queryEntity(userId);
							if (entity != null) {
								intent = new Intent();
								intent.setClass(context, HomePageActivity.class);
								intent.putExtra(
										"trans_user_id_key",
										String.valueOf(entity.getTjUserId()));
							}
						}
						return intent;
					}

					@Override
					public Intent onDisposeProfileHeadClick(Context con,
															String userId, String appKey) {

						return null;
					}
				});

				// 注册点击获取用户名片callback
				ycs.setContactProfileCallback(new IYWContactProfileCallback() {
					@Override
					public Intent onShowProfileActivity(String userId) {
						return null;
					}

					@Override
					public IYWContact onFetchContactInfo(String userId) {

						// The signed-in account gets a new UserInfo on every call, built from
						// PersonalModel's current values and never cached.
						if (userId.equals(PersonalModel.getInstance()
								.getTbUserName())) {
							return new UserInfo(PersonalModel
									.getInstance().getTbUserName(),
									PersonalModel.getInstance().getCurrentUserId(),
									PersonalModel.getInstance().getUserNick(),
									PersonalModel.getInstance().getUserInfo(), PersonalModel.getInstance()
									.getLogoUrl(),
									PersonalModel.getInstance().getUserType());
						}
						IYWContact actInfo = (IYWContact) mUserInfo.get(userId);
						if (actInfo == null) {
							TjUserInfoEntity entity = daoManager.queryEntity(userId);
							if (entity != null) {
								UserInfo userInfo = new UserInfo(entity.getTbUserName(),
										entity.getTjUserId(),
										entity.getTjUserNick(),
										entity.getUserInfo(),
										entity.getHeadPicUrl(),
										entity.getUserType());
								// A cache miss that the database can answer is stored, so later
								// lookups skip the database. A miss in both returns null and is
								// queried again on the next call.
								mUserInfo.put(userId, userInfo);
								return userInfo;
							}
						} else {
							return actInfo;
						}
						return null;
					}
				});
			}
		}
	}


	/**
	 * Adapts profile fields to IYWContact. The id it reports is tjUserId, not tbUserName, and
	 * getAppKey always returns null.
	 */
	public static class UserInfo implements IYWContact{

		public String tbUserName;
		public long tjUserId;
		public String tjUserNick;
		public String userInfo;
		public String headPicUrl;
		public int userType;

		public UserInfo(String tbUserName,long tjUserId,String tjUserNick,String userInfo,String headPicUrl,int userType){
			this.tbUserName = tbUserName;
			this.tjUserId = tjUserId;
			this.tjUserNick = tjUserNick;
			this.userInfo = userInfo;
			this.headPicUrl = headPicUrl;
			this.userType = userType;
		}


		@Override
		public String getAppKey() {
			return null;
		}

		@Override
		public String getAvatarPath() {
			return headPicUrl;
		}

		@Override
		public String getShowName() {
			return tjUserNick;
		}

		@Override
		public String getUserId() {
			// Decimal form of the long id; for example, tjUserId 42 is reported as "42".
			return String.valueOf(tjUserId);
		}
	};
}
