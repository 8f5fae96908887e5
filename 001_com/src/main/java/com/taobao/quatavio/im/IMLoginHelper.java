/*
 * Keeps one process-wide helper that sets up the IM SDK environment, creates the IM kit for the
 * signed-in user and logs that user in with a login token. initSDK_Sample picks the environment
 * from GlobalVar.mode and registers the auto-login callback. doLogin then retries on a delay until
 * the SDK has its application and a kit exists, and logs in with the stored token or requests a
 * new one. A listener on the kit forwards reconnect and disconnect events to each entry of
 * imNetWorkStatusListenerMap; disconnect code -3 instead logs the user out and returns to
 * FirstActivity. Delayed retries run on a main-thread Handler.
 */
package com.taobao.quatavio.im;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.accs.ACCSManager;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.quatavio.activity.FirstActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginService;
import com.taobao.quatavio.service.MiaojieLogin;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class IMLoginHelper {

	/**
	 * Retry ceiling shared by both waiting stages of doLogin: a stage schedules another attempt
	 * while reCount <= 10, so at most 11 delayed retries run (reCount 1 through 11) before the
	 * attempt at reCount 11 gives up.
	 */
	private static final int TRY_COUNT = 10;
	/**
	 * Delay in milliseconds between doLogin retries; 11 retries add up to about 550 ms of waiting.
	 */
	private static final int TRY_INTERVAL_TIME = 50;
	/**
	 * Set by initSDK_Sample and handed to UserProfileHelper in initIMKit, so it stays null until
	 * initSDK_Sample has run.
	 */
	private Application mApp;
	/**
	 * Stays null until initIMKit finds both a user name and an app key.
	 */
	private YWIMKit mIMKit;

	final public static String APP_KEY_TEST = "60026702";

	/**
	 * Chosen by initSDK_Sample; it reads ONLINE until that method runs.
	 */
	public static YWEnvType sEnvType = YWEnvType.ONLINE;

	private static IMLoginHelper sInstance = new IMLoginHelper();


	/**
	 * Bound to the main looper, so retry runnables run on the main thread whichever thread called
	 * doLogin.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * YWSDK生命周期监听类
	 */
	private YWConnectionListenerImpl mYWConnectionListenerImpl = new YWConnectionListenerImpl();

	/**
	 * Inner class so its callbacks read the outer listener map at event time. Only one instance
	 * exists, which lets addConnectionListener remove and re-add the same object.
	 */
	class YWConnectionListenerImpl implements IYWConnectionListener{

		private YWConnectionListenerImpl() {}

		@Override
		public void onReConnecting() {
			if(imNetWorkStatusListenerMap != null && imNetWorkStatusListenerMap.size() > 0){
				for (Map.Entry<String, IMNetWorkStatusListener> entry : imNetWorkStatusListenerMap.entrySet()) {
					IMNetWorkStatusListener imNetWorkStatusListener = entry.getValue();
					imNetWorkStatusListener.onReConnecting();
				}
			}
			// Sets the same WxLog level that initIMKit sets.
			WxLog.initLogLevel(10);
		}

		@Override
		public void onReConnected() {
			if(imNetWorkStatusListenerMap != null && imNetWorkStatusListenerMap.size() > 0){
				for (Map.Entry<String, IMNetWorkStatusListener> entry : imNetWorkStatusListenerMap.entrySet()) {
					IMNetWorkStatusListener imNetWorkStatusListener = entry.getValue();
					imNetWorkStatusListener.onReConnected();
				}
			}
		}


		@Override
		public void onDisconnect(int code, String info) {

			// -3: kicked off by another login
			if(code == -3){
				// Only code -3 marks the auto-login state as disconnect before logging out; every
				// other code leaves mAutoLoginState unchanged.
				sendAutoLoginState(YWLoginState.disconnect);
				IMLoginHelper.getInstance().setAutoLoginState(YWLoginState.disconnect);
				ViewUtil.showToast(info);
				// onSuccess delegates to onLogout, so either outcome unbinds the push user, clears
				// stored user info and returns to the guide page.
				MiaojieLogin.logout(new LoginCallBack() {
					@Override
					public void onSuccess() {
						onLogout();
					}

					@Override
					public void onLogout() {
						ACCSManager.unbindUser(CommonApplication.application);
						LoginService.getInstance().clearUserInfo();
						switchtoLastGuidePage();
					}
				});
			}else{
				// Any code other than -3 only notifies listeners; the user stays logged in.
				if(imNetWorkStatusListenerMap != null && imNetWorkStatusListenerMap.size() > 0){
					for (Map.Entry<String, IMNetWorkStatusListener> entry : imNetWorkStatusListenerMap.entrySet()) {
						IMNetWorkStatusListener imNetWorkStatusListener = entry.getValue();
						imNetWorkStatusListener.onDisconnect();
					}
				}
			}
		}
	};

	/**
	 * Keyed by a caller-chosen string, so adding under an existing key replaces the earlier
	 * listener. HashMap iteration gives no order to the notifications.
	 */
	private Map<String,IMNetWorkStatusListener> imNetWorkStatusListenerMap = new HashMap<String,IMNetWorkStatusListener>();

	/**
	 * Returns the live map, and callers register or remove listeners on it directly.
	 */
	public Map<String, IMNetWorkStatusListener> getImNetWorkStatusListenerMap() {
		return imNetWorkStatusListenerMap;
	}

	/**
	 * The connection listener reads this field at each event, so a replacement map is used from
	 * the next event on; a null map is skipped by the listener's null checks.
	 */
	public void setImNetWorkStatusListenerMap(Map<String, IMNetWorkStatusListener> imNetWorkStatusListenerMap) {
		this.imNetWorkStatusListenerMap = imNetWorkStatusListenerMap;
	}


	private YWLoginState mAutoLoginState = YWLoginState.idle;

	public static IMLoginHelper getInstance() {
		return sInstance;
	}

	/**
	 * The kit is created only when both the app key and Login's user name are non-empty; otherwise
	 * mIMKit keeps its earlier value, which is null on the first call. The profile callback and
	 * notification setup run either way, but initProfileCallback registers nothing while the kit
	 * is null.
	 */
	public void initIMKit() {

		String appKey = CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null);
		String userId = Login.getUserName();
		LogUtil.logD("IMBundleImpl","initIMKit userId :"+userId);
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appKey)) {
			mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userId.toString(), appKey);
			// The connection listener and the blacklist need the kit, so they are attached only
			// after it is created.
			addConnectionListener();
			enableBlackList();
		}
		UserProfileHelper.initProfileCallback(mApp);
		NotificationInitHelper.init();
		WxLog.initLogLevel(10);
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public void setAutoLoginState(YWLoginState state) {
		this.mAutoLoginState = state;
	}

	private void addConnectionListener() {
		if (mIMKit != null) {
			YWIMCore imCore = mIMKit.getIMCore();
			// Removing before adding keeps a single registration of the shared listener when
			// doLogin retries call initIMKit several times.
			imCore.removeConnectionListener(mYWConnectionListenerImpl);
			imCore.addConnectionListener(mYWConnectionListenerImpl);
		}
	}

	/**
	 * 开启黑名单功能
	 */
	private void enableBlackList() {
		// Does nothing while the kit is null.
		if (mIMKit != null) {
			IYWContactService contactService = mIMKit.getIMCore()
					.getContactService();
			contactService.enableBlackList();
		}
	}

	/**
	 * Broadcasts the app-exit action, then starts FirstActivity. FLAG_ACTIVITY_NEW_TASK is needed
	 * because the start comes from the application context rather than an activity, and CLEAR_TOP
	 * drops any activities stacked above an existing FirstActivity.
	 */
	public void switchtoLastGuidePage() {
		CommonApplication.application.sendBroadcast(new Intent("com.taobao.quatavio.action.BROARDCAST_EXTI_APP"));
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setClass(CommonApplication.application, FirstActivity.class);
		CommonApplication.application.startActivity(i);

	}

	private void sendAutoLoginState(final YWLoginState state) {


	}

	/**
	 * Each callback method records the matching auto-login state: success, logining or fail.
	 */
	private void initAutoLoginStateCallback() {
		IWxCallback autoLoginCallBack = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				mAutoLoginState = YWLoginState.success;
				sendAutoLoginState(mAutoLoginState);
				LogUtil.logD("IMBundleImpl","initAutoLoginStateCallback onSuccess");
			}

			@Override
			public void onProgress(int progress) {
				mAutoLoginState = YWLoginState.logining;
				sendAutoLoginState(mAutoLoginState);
				LogUtil.logD("IMBundleImpl","initSDK_Sample");
			}

			@Override
			public void onError(int code, String info) {
				mAutoLoginState = YWLoginState.fail;
				sendAutoLoginState(mAutoLoginState);
				LogUtil.logD("IMBundleImpl","initAutoLoginStateCallback onError"+info);
			}

		};
		// 单独通道灌入这个注册状态的回调(注意，是单独通道)
		YWChannel.setAutoLoginCallBack(autoLoginCallBack);
	}

	/**
	 * Must run before doLogin. GlobalVar.mode is compared case-insensitively: "test" selects TEST,
	 * "dev" selects PRE, and anything else, including null, selects ONLINE for both environment
	 * types.
	 */
	public void initSDK_Sample(Application application) {

		LogUtil.logD("IMBundleImpl","initSDK_Sample");
		mApp = application;
		TcmsEnvType tcmsEnvType = TcmsEnvType.ONLINE;

		if ("test".equalsIgnoreCase(GlobalVar.mode)) {
			sEnvType = YWEnvType.TEST;
			tcmsEnvType = TcmsEnvType.TEST;
		} else if ("dev".equalsIgnoreCase(GlobalVar.mode)) {
			sEnvType = YWEnvType.PRE;
			tcmsEnvType = TcmsEnvType.PRE;
		} else {
			sEnvType = YWEnvType.ONLINE;
			tcmsEnvType = TcmsEnvType.ONLINE;
		}
		//openIM
		String appkey = CommonUtil.getEnvValue(ApiEnvEnum.WXAPPKEY, null);
		// The TCMS environment is reset before YWAPI.init.
		EnvManager.getInstance().resetEnvType(application.getApplicationContext(), tcmsEnvType);
		// Every branch above assigns one of these three values, so YWAPI.init runs on each call.
		if (tcmsEnvType == TcmsEnvType.ONLINE || tcmsEnvType == TcmsEnvType.PRE || tcmsEnvType == TcmsEnvType.TEST) {
			YWAPI.init(mApp, appkey);
		}

		initAutoLoginStateCallback();
	}

	/**
	 * Public entry point; the retry counter starts at 0.
	 */
	public void doLogin() {
		doLogin(0);
	}

	/**
	 * Works in three stages: wait for the SDK's application, wait for a kit, then log in. For
	 * example, if the application appears at reCount 3 but no user name exists yet, the kit stage
	 * retries from reCount 3 up to 11 and then stops, because both stages share one counter.
	 */
	private void doLogin(final int reCount) {

		LogUtil.logD("IMBundleImpl","doLogin reCount :"+reCount);
		// A null SysUtil application means the SDK is not initialized yet; initSDK is requested
		// again before each retry. After the ceiling is passed, the code falls through to the kit
		// stage anyway.
		if (SysUtil.getApplication() == null && reCount <= TRY_COUNT) {
			LogUtil.logD("IMBundleImpl","doLogin fail "+System.currentTimeMillis());
			final int newRecount = reCount + 1;
			IMInitHelper.initSDK();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					LogUtil.logD("IMBundleImpl","doLogin fail run "+System.currentTimeMillis());
					doLogin(newRecount);
					LogUtil.logD("IMBundleImpl","doLogin fail run fin "+System.currentTimeMillis());

				}
			}, TRY_INTERVAL_TIME);
			LogUtil.logD("IMBundleImpl","doLogin fail fin"+System.currentTimeMillis());
		} else {
			initIMKit();
			if(mIMKit == null){
				// Reaching this point with reCount past the ceiling ends the whole login attempt
				// without logging in.
				if (reCount > TRY_COUNT) {
					LogUtil.logD("IMBundleImpl","doLogin mIMKit null, stop retry");
					return;
				}
				final int newRecount = reCount + 1;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						LogUtil.logD("IMBundleImpl","doLogin mIMKit fail run "+System.currentTimeMillis());
						doLogin(newRecount);
						LogUtil.logD("IMBundleImpl","doLogin mIMKit fail run fin "+System.currentTimeMillis());

					}
				}, TRY_INTERVAL_TIME);
			}else{
				// A stored token allows login at once.
				if(!TextUtils.isEmpty(UserLoginInfo.getInstance().getHavanaToken())){
					LogUtil.logD("IMBundleImpl","doLogin getHavanaToken "+System.currentTimeMillis());
					imLogin(null);
					LogUtil.logD("IMBundleImpl","doLogin getHavanaToken fin "+System.currentTimeMillis());
				}else{
					LogUtil.logD("IMBundleImpl","doLogin not getHavanaToken");
					// Without a token it waits once for 300 ms and checks again, then falls back
					// to requesting a fresh token; there is no further retry.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LogUtil.logD("IMBundleImpl","doLogin handler "+System.currentTimeMillis());
							if(!TextUtils.isEmpty(UserLoginInfo.getInstance().getHavanaToken())){
								imLogin(null);
							}else{
								getLoginToken();
							}
							LogUtil.logD("IMBundleImpl","doLogin handler fin "+System.currentTimeMillis());
						}
					},300);
				}
			}
			// Logged on each pass through this branch unless retries ran out, including passes
			// that only scheduled another attempt, so it does not mean the IM login succeeded.
			LogUtil.logD("IMBundleImpl","doLogin success");
		}
	}

	/**
	 * A token that arrives goes straight to imLogin; a failure is only logged and not retried.
	 */
	private void getLoginToken(){
		LogUtil.logD("IMBundleImpl","getLoginToken");
		Login.applyToken(new InternalTokenCallback() {
			@Override
			public void onSucess(String havanaToken) {
				LogUtil.logD("IMBundleImpl","getLoginToken onSucess");
				imLogin(havanaToken);
			}

			@Override
			public void onFail(String errorCode, String errorMessage) {
				LogUtil.logD("IMBundleImpl","getLoginToken onFail "+errorCode+" "+errorMessage);
			}
		});
	}

	private void imLogin(String havanaToken){
		// Null or empty input falls back to the stored token, so imLogin(null) uses the stored
		// one.
		if(TextUtils.isEmpty(havanaToken)){
			havanaToken = UserLoginInfo.getInstance().getHavanaToken();
		}
		LogUtil.logD("IMBundleImpl","IMLoginHelper hasToken :"+!TextUtils.isEmpty(havanaToken));
		//打开旺旺登录过程（lifeCycle）
		IMLoginHelper imLoginHelper = IMLoginHelper
				.getInstance();
		// The local mIMKit shadows the field but holds the same kit, because getInstance returns
		// this singleton. Nothing happens while it is null.
		final YWIMKit mIMKit = imLoginHelper.getIMKit();
		if (mIMKit != null) {
			IYWLoginService loginService = mIMKit.getLoginService();
			//创建YWLoginParam
			YWLoginParam loginParam = YWLoginParam.createLoginParam(UserLoginInfo.getInstance().getUserName(), havanaToken);
			// Tells the login service that the password field holds a login token rather than a
			// password.
			loginParam.setPwdType(YWPwdType.havana_token);
			LogUtil.logD("IMBundleImpl","loginService login");
			//IMLogin
			loginService.login(loginParam, new IWxCallback() {
				@Override
				public void onSuccess(Object... objects) {
					LogUtil.logD("IMBundleImpl","onSuccess");
				}

				@Override
				public void onError(int errorCode, final String description) {
					LogUtil.logD("IMBundleImpl","onError "+description);
				}

				@Override
				public void onProgress(int progress) {
					LogUtil.logD("IMBundleImpl","onProgress");
				}
			});

		}
	}

}
