/*
 * Runs indoor positioning on its own message thread: getInstance starts a looper thread, builds
 * the single instance there and blocks until it exists, and the public calls (start, stop,
 * switchBuilding, destroy) post numbered messages that handleMessage dispatches on that thread.
 * While the status is LOCATING, scan messages go to the online locator until a building is known,
 * then either to online indoor locating or to a download check whose answer feeds scan strings
 * into the native engine. Step callbacks from the pedestrian provider push step count, heading and
 * pressure into the engine and pull back a position. Results and errors go to the app Handler
 * given to getInstance. Status, method, mode and building fields are shared by nearly every step,
 * so their order matters: status becomes LOCATING only after the providers start, and initBuilding
 * depends on that.
 */
package com.autonavi.indoor.locating.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import com.autonavi.indoor.locating.data.BuildingData;
import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.lib.JNIWrapper;
import com.autonavi.indoor.locating.lib.LocatingConfig;
import com.autonavi.indoor.locating.lib.OnlineLocator;
import com.autonavi.indoor.locating.sensorprovider.BLEHelper;
import com.autonavi.indoor.locating.sensorprovider.BLEProvider;
import com.autonavi.indoor.locating.sensorprovider.PedData;
import com.autonavi.indoor.locating.sensorprovider.PedProvider;
import com.autonavi.indoor.locating.sensorprovider.WiFiProvider;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;
import com.autonavi.indoor.locating.utils.RecordResult;
import com.autonavi.indoor.locating.utils.WorldPoint;

import java.util.ArrayList;

/**
 * 
 * 定位的真正入口类， 外部定位项目里面，直接操作这个类，不能直接操作LocatingHandler
 * 这个类会开启一个后台线程处理定位算法相关消息
 * 
 */
public class LocatingManager extends LocatingHandler implements PedProvider.PedNavigatorListener {
	/** <li>wifi上网
	 * */
	public static final short NETWORK_WIFI = 0x01;
	/** <li>2g上网
	 * */
	public static final short NETWORK_2G = 0x02;
	/** <li>3g上网
	 * */
	public static final short NETWORK_3G = 0x04;
	/** <li>4g上网
	 * */
	public static final short NETWORK_4G = 0x08;
	/** <li>所有网络都可以上网
	 * */
	public static final short NETWORK_ALL = 0x0f;
	/** App设置的可以用来上网下载数据的网络， 默认所有网络都可以 */
	short mDownloadNetwork = NETWORK_ALL;
	
	/** 内部定位状态 */
	enum LocatingStatus
	{
		IDLE,
		PREPARE,
		LOCATING,
		/**
		 * Set by stop() on the caller thread before the stop message is queued, so isLocating
		 * turns false at once and any queued scan, step or result messages are ignored until
		 * onStop runs.
		 */
		STOPING,
		/**
		 * Set last in onQuit, which also clears mInstance, so a later start() reports
		 * InstanceDestroyed.
		 */
		DESTROYED
	}
	/** 内部定位状态，默认是IDLE状态 */
	LocatingStatus mStatus = LocatingStatus.IDLE;
	
	/** 定位模式
	 * */
	public enum LocatingMode
	{
		/** 在线定位方式, 需要网络请求建筑物id和指纹 */
		ONLINE,	
		/** 离线方式定位， 前提是用户指纹已经下载完成
		 * */
		OFFLINE,	
		/** 自动， 离线数据满足要求时离线定位，否则在线定位 */
		AUTO,
	}
	
	/** App设置的当前的定位方式， 默认是OFFLINE */
	LocatingMode mMode = LocatingMode.OFFLINE;	
	
	/* <li>WIFI 使用wifi定位
	 * <li>BLE 使用蓝牙4.0定位
	 * <li>FUSION_WIFI_BLE 使用wifi和蓝牙混合定位
	 * */	
	public enum LocatingMethod
	{
		/* 使用wifi定位 */
		WIFI,
		/* 使用蓝牙4.0定位 */
		BLE,
		/* 使用wifi和蓝牙混合定位 */
		FUSION_WIFI_BLE,
	}
	
	/* <li>NoError 没有错误
	 * <li>WIFINotEnabled wifi未开启
	 * <li>BLENotEnabled 蓝牙未开启
	 * */
	public enum ErrorCode
	{
		/** 没有错误 */
		NoError,
		/** 定位实例已经释放  */
		InstanceDestroyed,
		/** wifi未开启  */
		WIFINotEnabled,
		/** 蓝牙未开启  */
		BLENotEnabled,
		/** 步导功能未启动  */
		PEDNotEnabled
	}

	
	/** App设置的当前的定位方式， 默认是WIFI */
	LocatingMethod mMethod = LocatingMethod.WIFI;

	/** 当前设定下定位的建筑物信息 */
	BuildingData mBuildingData = null;
	/** 指纹数据下载管理器，通过DownloadManager.getInstance()获取到  */
	DownloadManager mDownloadManager = null;
	/** wifi扫描管理器  */
	WiFiProvider mWiFiProvider = null;
	/** 蓝牙扫描管理器  */
	BLEProvider mBLEProvider = null;
	/** 步导管理器 */
	PedProvider mPEDProvider = null;
	/** 在线定位代理， 用来定位建筑物和in-door 定位  */
	OnlineLocator mOnlineLocator = null;

	// 定位控制相关变量
	/** 上次定位时间  */
	long mLastLocatingTime = 0;
	/** 最多定位失败超时, 10秒内一次都没有定位成功,就返回失败  */
	int mLocatingFailTime = 10 * 1000;
	/** 定位时间间隔 <br>*ms* */
	int mLocatingInteval = 1000; //ms
	/** 上次更新定位结果的时间 */
	long mLastUpdateTime = 0;
	/** 开始下载指纹的时间 */
	long mStartDownloadTime = 0;

	/** 当前定位的建筑物 */
	String mBuildingID = "";
	/** 是否初次定位完成 */
	boolean mIsFirstLocateCompleted = false;
	/** 传感器类型，0表示传感器缺失 */
	private int mSensorType = 0;
	/** 上次pdr状态检查时间， 每隔5秒检查一次状态用来判断错误信息  */
	long mLastPEDCheckTime = 0;
	/** pdr状态检查间隔<br>*ms* */
	int mPEDCheckInteval = 5000;
	
	
	/** 定位管理的唯一实例 */
	static LocatingManager mInstance;
	/**
	 * Created closed by destroy() and opened by onQuit on the locating thread, so destroy returns
	 * only after the quit message has been handled.
	 */
	static ConditionVariable mDestoryCondition;	
	/** 处理线程的looper  */
	static Looper mLooper;
	/** 调用LocatingManager的上下文，主要用来判断网络连接和读取系统服务 */
	Context mContext;
	/** 接收定位结果和错误消息的外部handler，在获取LocatingManager实例的时候指定
	 * */
	Handler mHandler;
	/**
	 * Set by start(); onLocateReturned uses it to log the seconds until the first good result.
	 */
	long mFirstLocatingTime = 0;
	
	/** 网络变化广播接收器
	 * */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// On a connectivity change while locating, with both Wi-Fi and mobile disconnected, checks
		// whether the list data for the current method is complete: the Wi-Fi list for WIFI, the
		// BLE list for BLE, both for fusion. If it is not, it posts 39 to the app handler. With no
		// building data the list counts as complete and nothing is sent. Any exception, including
		// a missing NetworkInfo, is logged and swallowed.
		@Override
		public void onReceive(Context context, Intent intent) {
			try
			{
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) 
					{  
					ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo infoWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					MapLog.logd("网络状态改变:"+infoWifi.isConnected()+" 3g:"+info.isConnected());
					if(!infoWifi.isConnected() && !info.isConnected() && isLocating())
					{
						boolean bMacListDownloaded = true;
						if(mBuildingData != null)
						{
							if(mMethod==LocatingMethod.WIFI)
								bMacListDownloaded = mBuildingData.isDownloadComplete(true);
							else if(mMethod == LocatingMethod.BLE)
								bMacListDownloaded = mBuildingData.isDownloadComplete(false);
							else if(mMethod == LocatingMethod.FUSION_WIFI_BLE)
								bMacListDownloaded = mBuildingData.isAllDownloaded();
						}

						if(!bMacListDownloaded)
						{
							MapLog.logd("网络连接已断开，但指纹数据还没有下载完成");
							//提示用户，网络状态已断开，但指纹数据还没有下载完成
							mHandler.sendEmptyMessage(39);
						}
					}
					}
			}catch(Throwable e)
			{
				MapLog.logd(e);
			}
		}
	};
	
	/**
	 * Context and handler are stored before init() because init builds the providers from
	 * mContext; the download manager is the shared instance.
	 */
	LocatingManager (Context context, Handler handler)
	{
		mContext = context;
		mHandler = handler;
		mOnlineLocator = new OnlineLocator();
		mDownloadManager = DownloadManager.getInstance();	
		init();
	}
	
	/**
	 * Creates the Wi-Fi and pedestrian providers every time, but the BLE provider only when
	 * BLEHelper reports Bluetooth hardware. mBLEProvider can therefore stay null, which is why the
	 * BLE branches in start, setMethod, onStart and onStop test it.
	 */
	void init()
	{
		MapLog.logd("init");
		MapUtils.getImei(mContext);
		MapUtils.getImsi(mContext);
		MapUtils.getWifiAddress(mContext);
		
		mWiFiProvider = new WiFiProvider(mContext, this);
		BLEHelper helper = new BLEHelper(mContext);
		if(helper.hasBluetooth())
		{
			mBLEProvider = new BLEProvider(mContext, this);
		}
		else
		{
			MapLog.logd("手机不支持蓝牙设备，不启动蓝牙");
		}
		mPEDProvider = new PedProvider(mContext, this);
	}
	
	/**
	 * 销毁定位对象， 销毁后定位线程退出<br>
	 * 	1.【同步函数】会等待定位线程退出
	 * */
	public static int destroy()
	{
		// ret is never changed, so callers always get 0. The null check is repeated under the
		// class lock, and the wait happens inside the lock, so a second concurrent caller finds
		// mInstance already cleared and posts no second quit message.
		int ret = 0;
		MapLog.logd("mInstance="+mInstance);
		try
		{
			if(mInstance != null)
			{
				synchronized(LocatingManager.class) {
					if(mInstance != null)
					{
						try
						{
							// The condition is closed before message 29 is posted, so block()
							// cannot pass until onQuit opens it. For that reason this must not be
							// called from the locating thread while it still has to handle message
							// 29.
							mDestoryCondition = new ConditionVariable();
							mDestoryCondition.close();
							mInstance.sendEmptyMessage(29);
							mDestoryCondition.block();
						}catch(Throwable t)
						{
							MapLog.logd(t);
						}
					}
				}
			}
		}catch(Throwable t)
		{
			MapLog.logd(t);
		}
		return ret;	
	}
	
	/**
	 * 设置可以用来下载指纹、列表等数据的网络环境
	 *  @param byNetwork 新的下载数据可用网络环境
	 *  		{@link #NETWORK_2G}, {@link #NETWORK_3G},{@link #NETWORK_4G}, {@link #NETWORK_ALL},{@link #NETWORK_WIFI}
	 */
	void setDownloadNetwork(short byNetwork)
	{
		// No check is done; the value is a set of NETWORK_ bit flags, e.g. NETWORK_WIFI |
		// NETWORK_4G gives 0x09.
		mDownloadNetwork = byNetwork;
	}
	
	/**
	 * 获取可以用来下载指纹、MAC列表等数据的网络环境
	 * @return  可以用来下载指纹、MAC列表等数据的网络环境
	 * 		{@link #NETWORK_2G}, {@link #NETWORK_3G},{@link #NETWORK_4G}, {@link #NETWORK_ALL},{@link #NETWORK_WIFI}
	 */
	short getDownloadNetwork()
	{
		return mDownloadNetwork;
	}
	
	/** 当前网络是否满足下载数据
	 * @return  true 可以下载数据
	 * 			false 不满足下载数据条件
	 * */
	boolean isDownloadNetworkOK()
	{
		// NETWORK_ALL (0x0f) returns true without querying any system service.
		if(mDownloadNetwork == NETWORK_ALL) return true;
		
		// A connected Wi-Fi is accepted only when the Wi-Fi flag is set. If it is not connected,
		// the cellular check below still runs.
		if((mDownloadNetwork& NETWORK_WIFI)!=0)
		{
			//检查wifi是否可用
			ConnectivityManager   manager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo infoWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(infoWifi != null && infoWifi.isConnected())
			{
				MapLog.logd("检查网络环境,WIFI可用");
				return true;    
			}
		}
		
		//检查手机网络是否可用
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The radio type is grouped into 2G, 3G and 4G and compared with the matching flag. With
		// 0x09 on LTE and no Wi-Fi, 0x09 & 0x08 is set, so the result is true. On HSPA, 0x09 &
		// 0x04 is 0, so it breaks and the result is false. Unlisted types also give false.
		switch(tm.getNetworkType())
		{
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			MapLog.logd("检查网络环境,3G可用");
			if((mDownloadNetwork& NETWORK_3G)!=0)
				return true;
			break;
			
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			MapLog.logd("检查网络环境,2G可用");
			if((mDownloadNetwork& NETWORK_2G)!=0)
				return true;
			break;
			
		case TelephonyManager.NETWORK_TYPE_LTE:
			MapLog.logd("检查网络环境,4G可用");
			if((mDownloadNetwork& NETWORK_4G)!=0)
				return true;
			break;
			
		default:
			break;
		}
		MapLog.logd("检查网络环境, 不满足用户设置的要求:"+mDownloadNetwork);
		return false;
	}
	
	/**
	 * 更换定位的建筑物<br>
	 * <li>正在定位时，发送更换建筑消息给定位线程处理
	 * <li>不在定位时，直接更换建筑物信息
	 * @param bid  新建筑物的bid, 为空则清空当前建筑物信息
	 * */
	public void switchBuilding(String bid)
	{		
		// While locating, the change is handed to the locating thread as message 42, so building
		// fields change on the same thread that reads them for scans. Otherwise the fields are set
		// directly here, and an empty bid clears both.
		if(isLocating())
		{
			try
			{
				MapLog.logd("发送更换建筑请求："+bid);
				Message msg = obtainMessage(42);
				setMessageString(msg, bid);
				sendMessage(msg);
			}catch(Throwable t)
			{
				MapLog.logd(t);
			}
		}
		else
		{
			MapLog.logd("不在定位, 直接更换建筑："+bid);
		
			if(MapUtils.isEmpty(bid))
			{
				mBuildingID = "";
				mBuildingData = null;
			}
			else
			{
				mBuildingID = bid;
				mBuildingData = new BuildingData(bid);
			}
		}
	}
	
	/**
	 * 切换建筑物<br>
	 * 	1.建筑物id，如果为空，则停止底层jni并清空建筑物信息<br>
	 * 	2.如果前后id不一致，则更新mBuildingData，正在定位时重新配置底层<br>
	 * @param msg<br>
	 * 		<li>新建筑物id, null 或empty 表示清空
	 * */
	void onSwitchBuilding(Message msg)
	{
		String newid =  getMessageString(msg);
		MapLog.logd("更换建筑："+newid);
		// An empty id stops the native engine only while locating. Status stays LOCATING and
		// mBuildingData becomes null, so the next scan goes to locateBuilding to find a building
		// online.
		if(MapUtils.isEmpty(newid))
		{
			// 停止底层jni
			if(isLocating())
			{
				MapLog.logd("更换建筑，停止底层jni");
				stopJNI();
			}
			MapLog.logd("更换建筑，清空建筑物信息");
			mBuildingID = "";
			mBuildingData = null;
		}
		else
		{
			// The compare uses mBuildingData.mBid, so asking again for the current building does
			// not restart the engine.
			if(mBuildingData!=null && mBuildingData.mBid.equals(newid))
			{
				//和当前的建筑物相同
				MapLog.logd("更换建筑：和现在的建筑物相同，不做任何处理");
				return;
			}
			else
			{
				if(mBuildingData!=null)
					MapLog.logd("mBuildingData.mBid"+mBuildingData.mBid+","+newid);
				else
					MapLog.logd("mBuildingData == null");
			}	
		
			//重置定位
			mBuildingID = newid;
			mBuildingData = new BuildingData(newid);
			// The id is assigned first because startJNI reads mBuildingID. After stopping and
			// restarting the engine, initBuilding queues a new list download for the new building.
			if(isLocating())
			{
				// 重新开始底层jni, 
				MapLog.logd("更换建筑，正在定位，需要重新配置底层bid");
				stopJNI();
				startJNI();
				initBuilding();
			}
		}
	}
	
	/**
	 *  获取当前定位的建筑物BID <br>
	 * 	<li>返回 "" 表示未定位成功
	 * */
	public String getBuildingID()
	{
		return mBuildingID;
	}
	
	/**
	 *  是否已经确定了当前定位的建筑物 <br>
	 * */
	public boolean isBuildingLocated()
	{
		// Looks at mBuildingData only, not at mBuildingID.
		return (mBuildingData!=null && !MapUtils.isEmpty(mBuildingData.mBid));
	}
	
	/**
	 * 设置离线定位前,需满足的最小下载建筑物指纹数据的比率. <br>
	 * 离线定位时，判断当前定位建筑物的指纹数据下载率是否高于该指定阈值。
	 * <li>类型： int
	 * <li>值范围：0－100。
	 * @param iPercentage  下载比例（0～100）
	 */
	public void setDownloadRatioBeforeOfflineLocating(int iPercentage)
	{
		// Values outside 0..100 are ignored and keep the previous threshold, e.g. 120 changes
		// nothing.
		if(iPercentage >= 0 && iPercentage <= 100)
			LocatingConfig.getInstance().mDownloadPercentageBeforeLocating = iPercentage;
	}
	
	/**
	 *   发送开始定位消息，异步响应
	 *   @return 错误代码 NoError表示执行正确，
	 *   	InstanceDestroyed表示LocatingManager已经调用过destroy了，实例已经不可用了。
	 *   	WIFINotEnabled 表示wifi没有开启
	 *   	BLENotEnabled  表示蓝牙没有开启
	 *   	返回错误码，将不会执行开始定位操作
	 */
	public ErrorCode start()
	{
		// The checks run on the caller thread. Wi-Fi is checked only for WIFI and BLE only for
		// BLE, so fusion passes unchecked. NoError means only that the start message was queued:
		// onStart can still return early when a provider fails to start, and a caught exception
		// also ends in NoError.
		try
		{
			if(mInstance == null)
			{
				MapLog.logd("mInstance == null");
				return ErrorCode.InstanceDestroyed;
			}
			if(mMethod==LocatingMethod.WIFI && !mWiFiProvider.isEnabled())
			{
				return ErrorCode.WIFINotEnabled;
			}
			if(mMethod == LocatingMethod.BLE && (mBLEProvider==null || !mBLEProvider.isEnabled()))
			{
				return ErrorCode.BLENotEnabled;
			}
			
			sendEmptyMessage(24);
			mFirstLocatingTime = System.currentTimeMillis();
		}catch(Throwable t)
		{
			MapLog.logd(t);
		}
		return ErrorCode.NoError;
	}
	
	/**
	 *  发送结束定位消息，异步响应 <br>
	 * */
	public void stop()
	{
		try
		{
			if(mInstance == null) 
			{
				MapLog.logd("mInstance == null");
				return;
			}
			
			MapLog.logd("请求停止定位");
			// The status is set here rather than in onStop so that isLocating is false before the
			// queued messages run.
			mStatus = LocatingStatus.STOPING;
			sendEmptyMessage(25);
		}catch(Throwable t)
		{
			MapLog.logd(t);
		}
	}

	/**
	 * <b>功能</b>：  开启或关闭debug<br>
	 * <b>输入参数</b>：enable -- true 开启， false 关闭 <br>
	 * <b>调用方法</b>： boolean ret = enableDebug(true);
	 * 			 		 boolean ret = enableDebug(false);
	 * <b>返回值</b>： 底层设置的返回值
	*/	
	public static boolean enableDebug(boolean bEnable)
	{
		MapLog.isDebug(bEnable );
		return JNIWrapper.jniSetDebug(bEnable);
	}

	/**
	 * 获取当前算法的子场景<br>
	 * 	<li>没有建筑物信息时返回0
	 * */
	public int getAlgoScene()
	{
		if(mBuildingData!=null)
			return mBuildingData.mAlgoScene.getValue();
		return 0;
	}
	
	/**
	 * 获取当前使用的定位方式
	 * <li>返回定位类型LocatingMethod
	 * */
	public LocatingMethod getMethod()
	{
		return mMethod;
	}

	/**
	 * 设置定位类型 <br>
	 * 如果正在定位，会停止原来的传感器并开启新的传感器<br>
	 * @return NoError 设置成功， WIFINotEnabled / BLENotEnabled 对应的传感器不可用
	 * */
	public ErrorCode setMethod(LocatingMethod bt)
	{
		// Choosing the current method again returns NoError with no checks at all.
		if(mMethod == bt)
			return ErrorCode.NoError;
		
		try
		{
			if(bt==LocatingMethod.WIFI && !mWiFiProvider.isEnabled())
			{
				return ErrorCode.WIFINotEnabled;
			}
			if(bt == LocatingMethod.BLE && (mBLEProvider == null || !mBLEProvider.isEnabled()))
			{
				MapLog.logd("本机不支持蓝牙，不能使用蓝牙定位");
				return ErrorCode.BLENotEnabled;
			}
			// 如果正在定位，先停止相应的传感器
			if(isLocating())
			{
				// This runs on the caller thread. Only providers of the old method that are
				// actually running are stopped.
				if((mMethod==LocatingMethod.WIFI || mMethod==LocatingMethod.FUSION_WIFI_BLE) && mWiFiProvider.mIsStarted)
				{
					mWiFiProvider.stop();
				}
				if((mMethod == LocatingMethod.BLE || mMethod==LocatingMethod.FUSION_WIFI_BLE) && mBLEProvider!=null && mBLEProvider.mIsStarted)
				{
					mBLEProvider.stop();
				}
			}
			// 切换定位方式
			mMethod = bt;
			if(isLocating())
			{
				if(mMethod==LocatingMethod.WIFI || mMethod==LocatingMethod.FUSION_WIFI_BLE)
				{
					mWiFiProvider.start();
				}
				// Any method other than WIFI, i.e. BLE or fusion, starts BLE when the provider
				// exists.
				if(mMethod!=LocatingMethod.WIFI && mBLEProvider!=null)
				{
					mBLEProvider.start();
				}
			}
		}catch(Throwable t)
		{
			MapLog.logd(t);
		}
		return ErrorCode.NoError;
	}
	
	
	/**
	 * 获取定位模式 <br>
	 * @return mode 定位模式LocatingMode对象
	 * */
	public LocatingMode getMode()
	{
		return mMode;
	}

	/**
	 * 设置定位模式<br>
	 * 如果正在定位且不是在线模式，会重新初始化建筑物数据<br>
	 * @param eMode   定位方式 ONLINE -- 在线方式， OFFLINE -- 离线方式， AUTO -- 自动
	 */
	public void setMode(LocatingMode eMode)
	{
		// 如果正在定位 ONLINE 模式不需要更新指纹等信息
		mMode = eMode;
		// ONLINE needs no local lists. For OFFLINE and AUTO while locating, initBuilding queues a
		// list download.
		if(mMode != LocatingMode.ONLINE)
		{
			if(isLocating())
				initBuilding();
		}
	}
	
	/**
	 * 定位算法是否正在定位<br>
	 * @return true 表示正在定位
	 * */
	public boolean isLocating()
	{
		// Only LOCATING counts; STOPING already returns false.
		return mStatus==LocatingStatus.LOCATING;
	}
	
	/**
	 * 发送下载MAC列表消息给本handler
	 * */
	void DownloadMacList()
	{		
		// Posting message 31 makes the download start from the locating thread, in
		// onDownloadMacList.
		sendEmptyMessage(31);
	}
	
	/**
	 * 下载指纹信息<br>
	 * 		1.扫描触发的请求直接发送
	 * 		2.额外的下载请求延时10秒发送，队列中已有时不再追加
	 * @param bIsWIFI 发起的请求是否是WIFI指纹
	 * @param objPerson 需要下载的指纹列表
	 * @param bOriginalDLRequest 是否扫描触发的下载请求
	 * */
	void DownLoadFingerprints(boolean bIsWIFI, ArrayList<ScanData> objPerson, boolean bOriginalDLRequest)
	{
		// The list is stored under the key "List" + 32, i.e. "List32", next to the Wi-Fi and
		// scan-triggered flags.
		Bundle bd = new Bundle();
		bd.putParcelableArrayList("List"+32, objPerson);
		bd.putBoolean("isWIFI", bIsWIFI);
		bd.putBoolean("isScaned", bOriginalDLRequest);
		
		Message mg = obtainMessage(32);
		mg.setData(bd);
		// Scan-triggered requests go out at once. Other requests wait 10 s and are dropped when
		// any message 32 is already queued, even an immediate one. Two extra requests within 10 s
		// therefore queue only the first.
		if(bOriginalDLRequest)
		{
			sendMessage(mg);
		}
		else
		{
			if(hasMessages(32))
			{
				MapLog.logd("已经有额外下载请求消息了，不再追加新的下载请求消息!!!!!!!!!!!!");
			}
			else
			{
				MapLog.logd("发送额外下载请求消息!");
				sendMessageDelayed(mg, 10000);
			}				
		}
	}
	
	/** 获取上下文 */
	Context getContext()
	{
		return mContext;
	}
	
	/**
	 * 处理定位线程的消息
	 * */
	@Override
	public void handleMessage(Message msg) {
		// Dispatches by msg.what to the handlers below, all on the locating thread. Codes without
		// a branch are ignored, and any exception is logged so that one bad message does not end
		// the loop.
		try
		{
			if(msg.what == 24)
			{
				onStart(msg);
			}
			else if(msg.what == 25)
			{
				onStop(msg);
			}
			else if(msg.what == 29)
			{
				onQuit(msg);
			}
			else if(msg.what == 31)
			{
				onDownloadMacList();
			}
			else if(msg.what == 41)
			{		
				// Message 41 comes from sendFailedMessage. If a previously stored list is still
				// valid, it is marked ready for that list kind. Otherwise a retry of message 31 is
				// scheduled 10 s later, unless one is already queued, and a copy of the failure
				// goes to the app.
				if(!isLocating()) return;
				
				Bundle bd = msg.getData();
				boolean isWIFI = bd.getBoolean("isWIFI");
				
				 
					if(this.mBuildingData.isMacListValide())
					{
						MapLog.logd("下载版本信息failed, use sqlite");
						this.mBuildingData.setMacListReady(isWIFI);
					}
					else
					{
						MapLog.logd("下载MACLIST失败， "+"通知app, 应该停止定位");
						if(!hasMessages(31))
						{
							MapLog.logd("底层间隔10秒再请求指纹列表一次");
							sendMessageDelayed(this.obtainMessage(31), 10000);
						}
						// Message.obtain(msg) forwards a copy, because the original belongs to
						// this dispatch.
						mHandler.sendMessage(Message.obtain(msg));
					}

			}
			
			else if(msg.what == 6)
			{
				if(!isLocating()) return;
			
				// The building data stores the downloaded list. A list that has been checked and
				// found invalid is reported to the app as 41, so it is not used for locating.
				this.mBuildingData.saveDownloadedMacList(msg, mHandler);
				// 当前指纹数据下载有问题，不能干扰定位
				if(mBuildingData.isMaclistChecked() && !mBuildingData.isMacListValide())
				{	
					MapLog.logd("MacList数据无效，不能用来定位。");
					mHandler.sendEmptyMessage(41);
				}				
			}
			// 扫描结果处理
			else if(msg.what == 34 
					|| msg.what == 33)
			{
				// Both codes carry a scan list and take the same path.
				onSensorScaned(msg);
			}
			
			else if(msg.what == 4)
			{
				onBuildingLocated(msg);
			}
			
			else if(msg.what == 40)
			{
				onDownloadFingerprintFailed(msg);
			}
		
			else if(msg.what == 3)
			{
				onLocateReturned(msg);
			}
			
			else if(msg.what == 37)
			{
				onPedReturned(msg);
			}
			
			else if(msg.what == 42)
			{	
				onSwitchBuilding(msg);	
			}
			
			else if(msg.what == 43)
			{
				onUploadLogFailed(msg);
			}
			
			else if(msg.what == 44)
			{
				onUploadLogSuccess(msg);
			}
			
			else if(msg.what == 46)
			{
				MapLog.logd("msg.what == MSG_ISDOWNLOADED");
				onIsDownload(msg);
			}
		}catch(Throwable t)
		{
			MapLog.logd(t);
		}
	}

	/**
	 * 给本handler发送MAC列表下载失败消息<br>
	 * @param isWIFI 
	 * */
	void sendFailedMessage(boolean isWIFI)
	{
		// Each call queues one message 41 for this handler, carrying which list kind failed.
		Bundle bd = new Bundle();
		bd.putBoolean("isWIFI", isWIFI);
		Message mg = this.obtainMessage(41);
		mg.setData(bd);
		this.sendMessage(mg);
	}
	
	/** 下载 */
	void onDownloadMacList()
	{
		if(!isLocating()) return;
		
		// A network the app does not allow counts as a failure for both list kinds, so each goes
		// through the message 41 path with its retry.
		if(!isDownloadNetworkOK())
		{
			sendFailedMessage(true);
			sendFailedMessage(false);
			return;
		}
			
		// A download needs a bid. WIFI downloads the Wi-Fi list, BLE the BLE list, and fusion
		// both.
		if(mBuildingData!=null && !MapUtils.isEmpty(mBuildingData.mBid))
		{
			
			if(this.mMethod == LocatingMethod.FUSION_WIFI_BLE || this.mMethod == LocatingMethod.WIFI)
				mDownloadManager.download(mBuildingData.mBid, LocatingMethod.WIFI, ConfigManager.getInstance().getDownloadNetworkType(), this);
			if(this.mMethod == LocatingMethod.FUSION_WIFI_BLE || this.mMethod == LocatingMethod.BLE)
			mDownloadManager.download(mBuildingData.mBid, LocatingMethod.BLE, ConfigManager.getInstance().getDownloadNetworkType(), this);
		}
	}
	
	/**
	 * 指纹数据下载失败<br>
	 * 	把消息转发给App
	 * */
	void onDownloadFingerprintFailed(Message msg)
	{
		// Forwards a copy so the app gets its own message.
		mHandler.sendMessage(Message.obtain(msg));	
	}
	
	/** 获取实例
	 * @param messageHandler 【必须】定位的结果都放在这个messageHandler中回显给用户，
	 * 		所以，这个handler最好是个后台线程的handler
	 * @param context 【必须】上下文, 必须是页面或者 application的context
	 * @return LocatingManager
	 */
	public static LocatingManager getInstance(Context context, Handler messageHandler)
	{
		// The null check is repeated under the class lock, so concurrent first calls create only
		// one thread and one instance.
		if(mInstance == null)
		{
			MapLog.logd("getInstance mInstance is null");
			synchronized(LocatingManager.class){
				if(mInstance == null)
				{
					// Two-step handshake: the caller blocks on this condition until the new thread
					// has built the instance (or failed to, then getInstance returns null). The
					// instance is created after Looper.prepare() on that thread, so the
					// messages it posts to itself are handled there.
					final ConditionVariable mCondition = new ConditionVariable();
					mCondition.close();
					Thread t = new Thread("IndoorLocation")
					{
						@Override
						public void run()
						{
							try
							{
								// The thread runs at maximum priority because every locating step
								// runs on it.
								Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
								// 准备本地消息处理
								Looper.prepare();
								mInstance = new LocatingManager(context,messageHandler);
								MapLog.logd("getInstance mCondition.open");
								mCondition.open();
								// The looper is recorded so onQuit can end this loop.
								mLooper = Looper.myLooper();
								// 开始消息循环
								MapLog.logd("getInstance loop");
								// loop() returns only after onQuit quits the looper. By then
								// mInstance is null, so the destroy() call after it returns at
								// once.
								Looper.loop();	
								LocatingManager.destroy();
								
							}catch(Throwable t)
							{
								MapLog.logd(t);
								// On failure the condition is still opened, so the waiting caller
								// wakes and gets null instead of hanging.
								mInstance = null;
								mCondition.open();
							}
						}
					};
					
					t.start();
					MapLog.logd("getInstance before mCondition.block");
					mCondition.block();
					MapLog.logd("getInstance after mCondition.block");
				}
			}
		}
		else
		{
			// 更新messageHandler和context
			mInstance.mHandler = messageHandler;
			mInstance.mContext = context;
		}
		
		return mInstance;
	}
	
	/**
	 * <li>启动算法
	 * <li>准备wiFi
	 * <li>准备定位数据
	 * <li>开始定位
	 * */
	void onStart(Message msg)
	{
		// A second start while locating is ignored.
		if(mStatus==LocatingStatus.LOCATING)
		{
			return;
		}
		
		mDownloadManager = DownloadManager.getInstance();
		mDownloadManager.clearCache();
		sendEmptyMessageDelayed(19, 1000);
		// The engine is started before the providers so that the first scans find it running.
		startJNI();
		// If a provider fails to start, this returns before the status becomes LOCATING, so scan
		// messages keep being ignored.
		if((mMethod==LocatingMethod.WIFI || mMethod == LocatingMethod.FUSION_WIFI_BLE) && !mWiFiProvider.start())
		{
			MapLog.logd("打开wifi失败!");
			return;
		}
		if((mMethod == LocatingMethod.BLE || mMethod == LocatingMethod.FUSION_WIFI_BLE ) && mBLEProvider!=null 
				&& !mBLEProvider.start())
		{
			MapLog.logd("打开BLE失败!");
			return;
		}	
		// Resetting the flag makes onLocateReturned log the first-result time and set the Wi-Fi
		// update interval once per session.
		mIsFirstLocateCompleted = false;
		// The status must be LOCATING before initBuilding, which returns early otherwise.
		mStatus = LocatingStatus.LOCATING;
		// 如果已经定位过建筑物， 就初始化建筑物数据
		if(isBuildingLocated())
		{
			initBuilding();
		}
		MapLog.logd("开始定位服务");
		
		// Starting also tries to upload one stored log record.
		uploadLog();		
	}
	
	/** 建筑物初始化：<br>
	 * 		非在线模式且正在定位时，开始下载MAC列表<br>
	 */
	void initBuilding()
	{
		// There are three guards: no building, online mode (which needs no list), or not locating.
		// Any of them skips the list download.
		if(mBuildingData == null) return;
		
		if(mMode == LocatingMode.ONLINE) 
		{
			return;
		}
		if(!isLocating()) return;
		//start download mac list
		this.DownloadMacList();
	}
	
	/**
	 * 开始底层jni和pdr
	 * */
	void startJNI()
	{
		// The engine is opened on the SQLite path even without a building. Without a bid it stops
		// there, and onBuildingLocated calls this again once a bid is known.
		JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, true);
		if(MapUtils.isEmpty(mBuildingID)) 
		{
			MapLog.logd("start JNI Failed, no bid assigned");
			return;
		}
		MapLog.logd("start JNI, mBuildingID"+mBuildingID);
		// A sensor type of 0 disables PDR in the engine, and onOfflineLocate then pulls results
		// itself after each scan.
		mSensorType = mPEDProvider.getSensorType();
		if(mSensorType == 0)
		{
			MapLog.logd("start JNI, 传感器缺失，算法中将禁掉PDR");
		}
		JNIWrapper.jniLocStart(mBuildingID,mSensorType , LocatingConfig.getInstance().mIsUploadLog);
		MapLog.logd("start JNI returned, mBuildingID"+mBuildingID);
		
		//打开PEDListener	
		if(!mPEDProvider.registerPEDListener(this))
		{
			MapLog.logd("打开步导失败!");
			return;
		}		
	
	}
	
	/**
	 * 停止底层jni <br>
	 * <li>先停止底层定位
	 * <li>再释放底层
	 * */
	void stopJNI()
	{
		MapLog.logd("stop JNI, mBuildingID"+mBuildingID);
		// Location is stopped before the engine is released.
		JNIWrapper.jniLocStop();
		JNIWrapper.stopJni(true);
		
		MapLog.logd("stop JNI return");
		// Reset so onOfflineLocate treats PDR as absent until startJNI reads the sensor type
		// again.
		mSensorType = 0;
	}
	
	/**
	 * <li>停止算法
	 * <li>关闭wiFi
	 * */
	void onStop(Message msg)
	{	
		MapLog.logd("正在停止...");
		// Only IDLE is skipped, so the STOPING status set by stop() still runs the full shutdown.
		if(mStatus==LocatingStatus.IDLE)
		{
			MapLog.logd("定位程序没有在运行，不需要停止");
			return;
		}

		//closing pdr listener
		this.mPEDProvider.unregisterPEDListener(this);
		// Providers are stopped by the current method.
		if((mMethod==LocatingMethod.WIFI||mMethod==LocatingMethod.FUSION_WIFI_BLE))
		{
			mWiFiProvider.stop();
		}
		if(mMethod == LocatingMethod.BLE || mMethod == LocatingMethod.FUSION_WIFI_BLE )
		{
			if(mBLEProvider!=null)
			mBLEProvider.stop();
		}
		
		// 停止底层算法
		stopJNI();
		mStatus = LocatingStatus.IDLE;
		if(mBuildingData!=null)
			mBuildingData.reset();
		
		MapLog.logd("定位已经停止");
	
	}
	
	/** 销毁当前对象 */
	void onQuit(Message msg)
	{
		MapLog.logd("Destroy");
		if(mInstance != null)
		{
			// A non-idle instance is shut down synchronously here, through STOPING, before the
			// shared download manager is released.
			if(mStatus != LocatingStatus.IDLE)
			{
				mStatus = LocatingStatus.STOPING;
				onStop(msg);
				mStatus = LocatingStatus.IDLE;
			}
			DownloadManager.destroyByLocation();
			// Clearing the singleton makes start() and stop() refuse, and lets getInstance build a
			// new instance on a new thread.
			mInstance = null;
		}

		if(mLooper != null)
		{
			// Quitting the looper ends Looper.loop() in getInstance's thread; pending messages are
			// not delivered after that.
			mLooper.quit();
			mLooper = null;
		}

		mStatus = LocatingStatus.DESTROYED;
			
		// This must come last: it wakes destroy(), which assumes all teardown is done.
		mDestoryCondition.open();
	}
	
	/** 扫描结果回调<br>
	 *  1.还没有定位到建筑物时，先定位建筑物  <br>
	 *  2.否则按定位模式进行在线或离线定位<br>
	 * */
	void onSensorScaned(Message msg)
	{
		if(!isLocating()) return;
		
		ArrayList<ScanData> infos =  getMessageList(msg);
		// An empty scan is reported to the app as 47 and not used for locating.
		if(infos.isEmpty())
		{
			MapLog.logd("infos.isEmpty()");
			mHandler.sendEmptyMessage(47);
			return;
		}

		// Until a building is known, every scan goes to online building location.
		if(!isBuildingLocated())
		{
			locateBuilding(infos);
		}
		else
		{
			MapLog.logd("void onSensorScaned " + " Mode:" + mMode + ", infos.size:" + infos.size());
			mDownloadManager = DownloadManager.getInstance();// 重新获取一次DownloadManager
			// ONLINE locates at once. Other modes first ask the download manager whether enough
			// list data covers these scans against the configured percentage; its answer returns
			// as message 46 to onIsDownload. Only WIFI checks Wi-Fi data, while BLE and fusion
			// both check BLE data.
			if(mMode == LocatingMode.ONLINE)
			{
				mOnlineLocator.indoorLocate(mBuildingData.mBid, infos, this, isUsingWiFi());
			}
			else
			{// for offline locate   	 
				MapLog.logd("mDownloadManager.isDownloaded");
				mDownloadManager.isDownloaded(mBuildingID, isUsingWiFi()?LocatingMethod.WIFI:LocatingMethod.BLE, infos, LocatingConfig.getInstance().mDownloadPercentageBeforeLocating, this);
			}
		}
	}
	
	


	
	/**
	 * 是否使用wifi定位
	 * */
	boolean isUsingWiFi()
	{
		// Fusion counts as not Wi-Fi here, so fusion uses the BLE path for checks and online
		// requests.
		return mMethod == LocatingMethod.WIFI;
	}
	
	/**
	 * 离线计算前的检查 <br>
	 * @return  false 没有建筑物信息，或者MAC列表已经检查过 <br>
	 * 			true  MAC列表还没有检查 <br>
	 * */
	boolean isReadyForOffline(ArrayList<ScanData> infos)
	{
		
		// Returns false when there is no building data or the list has already been checked.
		if(mBuildingData == null)
		{
			return false;
		}
		
		if(mBuildingData.isMaclistChecked())
		{
			return false;
		}

		return true;
	}	
	
	/**
	 * 根据指纹数据下载状态， 决定要走在线还是离线定位 <br>
	 * @param msg <br>
	 * 		<li>obj[0] 要处理的扫描列表
	 * 		<li>obj[1] 指纹数据下载情况
	 * 		<li>arg2 不为1时表示wifi
	 * */
	void onIsDownload(Message msg)
	{		
		// msg.obj must be an Object[] holding the scan list at index 0 and a DownloadCode at index
		// 1. Anything else is logged and dropped.
		if(!(msg.obj instanceof Object[]))
		{
			MapLog.logd("onIsDownload msg.obj 无效!!!");
			return ;
		}
		final Object[] dataObject = (Object[]) msg.obj;
		final ArrayList<ScanData> infos = (ArrayList<ScanData>)dataObject[0];
		
		// arg2 equal to 1 marks a BLE list; any other value is treated as Wi-Fi.
		final boolean isWIFI = msg.arg2 != 1;
		final DownloadManager.DownloadCode eDownloadCode = (DownloadManager.DownloadCode)dataObject[1];
		// NOTHING (app gets 21) and CANCEL (app gets 22) are handled before the mode. After that,
		// OFFLINE goes offline with any other code, even when below the threshold.
		if( eDownloadCode == DownloadManager.DownloadCode.NOTHING )
		{
			MapLog.logd("onIsDownload : Not Here");
			mHandler.sendEmptyMessage(21);
		}else if(eDownloadCode == DownloadManager.DownloadCode.CANCEL )
		{
			MapLog.logd("onIsDownload : Not Sure");
			mHandler.sendEmptyMessage(22);
		}else if(mMode == LocatingMode.OFFLINE)
		{
			onOfflineLocate(isWIFI, infos);
		}
		else if(mMode == LocatingMode.AUTO)
		{
			// In AUTO, only OK goes offline; other codes go online for this scan.
			if(eDownloadCode == DownloadManager.DownloadCode.OK)
			{
				MapLog.logd("扫描到的AP的离线定位数据满足用户设定的百分比%%了, 使用离线定位");
				onOfflineLocate(isWIFI, infos);
			}
			else if( eDownloadCode == DownloadManager.DownloadCode.NOTHING )
			{
				MapLog.logd("onIsDownload : Not Here");
				mHandler.sendEmptyMessage(21);
			}else if(eDownloadCode == DownloadManager.DownloadCode.CANCEL )
			{
				MapLog.logd("onIsDownload : Not Sure");
				mHandler.sendEmptyMessage(22);
			}
			else
			{
				MapLog.logd("离线定位数据不全, 在线定位, down:" + eDownloadCode);
				mOnlineLocator.indoorLocate(mBuildingData.mBid, infos, this, isUsingWiFi());
			}
		}
	}
	
	/** 
	 * 开始离线定位阶段<br>
	 * 	输入参数：<br>
	 * 		1.isWIFI  发本次触发计算的列表是不是和wifi相关<br>
	 * 		2.infos 本次扫描到的列表<br>
	 */
	void onOfflineLocate(boolean isWIFI, ArrayList<ScanData> infos)
	{
		if(mBuildingData!=null)
			mBuildingData.isMaclistChecked();
		
		MapLog.logd("室内离线定位...: ScanData size = " + infos.size());

		// The flag from the download answer chooses the formatter.
		if(isWIFI)
			onWiFiScaned(infos);			
		else
			onBLEScaned(infos);
		
		// Without PDR no step callback will pull a result, so one is pulled now, with the current
		// orientation as heading.
		if(mSensorType==0)
		{
			// 没有步导时直接用当前方向更新定位点
			this.updateResult(mPEDProvider.getOrientation());
		}
	}
	
	
	/** wifi回调 
	 * @param infos*/
	void onWiFiScaned(ArrayList<ScanData> infos)
	{
		// 格式如下：id_1#rssi_1$id_2#rssi_2$…$id_n#rssi_n
		String scans = "";
		// Builds "id#rssi" pairs joined by "$"; entries A at -60 and B at -72 give "A#-60$B#-72".
		for(int i=0; i<infos.size(); i++)
		{
			if(i > 0)
				scans = scans + "$";
			scans = scans + infos.get(i).mID + "#" + infos.get(i).mRSSI ;
		}
		
		MapLog.logd("onWiFiScaned and jniLocUpdateScan:" + infos.size() + ", " + scans);
		JNIWrapper.jniLocUpdateScan(scans);		
	}
	/** 蓝牙回调 */
	void onBLEScaned(ArrayList<ScanData> infos)
	{
		// Uses the same string format as onWiFiScaned, so the engine gets BLE and Wi-Fi scans
		// through one call.
		MapLog.logd("onBLEScaned and jniLocUpdateScan:" + infos.size());
		// 格式如下：id_1#rssi_1$id_2#rssi_2$…$id_n#rssi_n
		String scans = "";
		for(int i=0; i<infos.size(); i++)
		{
			if(i > 0)
				scans = scans + "$";
			scans = scans + infos.get(i).mID + "#" + infos.get(i).mRSSI ;
		}
		MapLog.logd(scans);
		JNIWrapper.jniLocUpdateScan(scans);	
	}
	
	/** 
	 * 在线定位建筑物
	 * @param infos */
	void locateBuilding(ArrayList<ScanData> infos)
	{
		MapLog.logd("进行初定位...., 扫描到设备个数" + infos.size());		
		// The Wi-Fi flag is true only for WIFI, so fusion locates the building through BLE.
		this.mOnlineLocator.locateBuilding(infos, this, mMethod == LocatingMethod.WIFI);
	}
	
	/**
	 * 处理在线请求建筑物的回调 <br>
	 *  1.定位成功，把消息转发给App <br>
	 *  2.定位到新的建筑物，重新开始底层并初始化建筑物数据 <br>
	 *  3.定位失败并超过失败时间，通知App <br>
	 * @param msg<br>
	 * 		<li>getMessageString(msg) 返回定位的建筑物的bid，如果为空表示定位失败
	 */
	void onBuildingLocated(Message msg)
	{
		if(!isLocating()) return;
		
		// A non-empty bid is a success. The app gets a copy and the failure timer restarts.
		String bid = getMessageString(msg);
		if(bid!=null && bid.length()>0)
		{
			MapLog.logd("在线初定位成功!!!!"+bid);
			mHandler.sendMessage(Message.obtain(msg));	
			mLastLocatingTime = System.currentTimeMillis();
			// Only a different building restarts the engine and queues a new list download; the
			// same bid is simply reported again.
			if(!bid.equals(this.mBuildingID))
			{
				MapLog.logd("定位到新的建筑物上，重新初始化底层..."+bid);
				this.mBuildingID = bid;
				this.mBuildingData = new BuildingData(bid);
				
				startJNI();
				// 更新建筑物数据		
				initBuilding();			
			}
		}
		//无效
		else
		{
			// 在规定时间内还没有定位到，则告知app
			if(System.currentTimeMillis()-mLastLocatingTime > mLocatingFailTime)
			{
				mHandler.sendEmptyMessage(8);
				mLastLocatingTime = System.currentTimeMillis();
			}
		}		
	}
	
	/** 
	 * 定位结果回调<br>
	 * 	返回码为0的时候，表示成功返回了，整理结果后发送给App
	 */
	void onLocateReturned(Message msg)
	{
		if(!isLocating()) return;
		
		// A non-zero return code drops the result with only a log.
		int iResult = getMessageReturnCode(msg);
		//1.失败了。。
		if(iResult != 0)
		{
			MapLog.logd("定位失败，返回值是："+iResult);
			return ;
		}
		//2.成功了
		ArrayList<LocatingResult> reslist = getMessageList(msg);
		if(MapUtils.isEmpty(reslist))
		{
			MapLog.logd("定位返回结果都是无效的，不能用来定位!");
			return ;
		}
		
		//3.赋值权重和半径
		int num = reslist.size()+1;
		for (LocatingResult lr : reslist) {
			if(lr.w==0)
			{
				lr.w = num--;
			}
			// The radius is clamped to the configured minimum and maximum.
			lr.r = Math.max(LocatingConfig.getInstance().mMinRadius, Math.min(LocatingConfig.getInstance().mMaxRadius, lr.r));
		}
		
		if(MapUtils.isEmpty(reslist)) 
		{
			MapLog.logd("定位返回结果都是无效的，不能用来定位!");
			return ;
		}
		
		// On the first good result of a session, the Wi-Fi provider switches to the configured
		// update interval.
		if(!this.mIsFirstLocateCompleted)
		{
			MapLog.logd(String.format("初次定位耗时:%d", (System.currentTimeMillis()-mFirstLocatingTime)/1000));
			mIsFirstLocateCompleted = true;
			if(mWiFiProvider!=null)
				mWiFiProvider.mUpdateInteval = LocatingConfig.getInstance().mWifiUpdateInteval;
		}
		// 保存数据, 并返回UI
		mLastLocatingTime = System.currentTimeMillis();
		// Results closer than the configured interval are dropped. With 1000 ms, a result 400 ms
		// after the last sent one is not forwarded.
		if(mLastLocatingTime-mLastUpdateTime<LocatingConfig.getInstance().mLocatingUpdateInteval) return;
		MapLog.logd("定位结束:"+reslist.get(0).x+","+reslist.get(0).y+", mMode="+mMode);
		mLastUpdateTime = mLastLocatingTime;
		
		// A new message carries the whole list and the first result separately.
		Message msg1 = this.obtainMessage(3);
		setMessageData(msg1, reslist);
		setMessageData(msg1, (Parcelable) reslist.get(0));
		
		
		// An offline single result also carries the engine debug text and the step error code
		// before the coordinates.
		if(mMode != LocatingMode.ONLINE 
				&& reslist.size() ==1
				)
		{
			String str =  String.valueOf(JNIWrapper.jniLocGetDebugString());
			str += "error code = "+mPEDProvider.GetErrorCode()+"\n";
			// 在ui上设置最大3位小数
			str += Math.round(reslist.get(0).x*1000)/1000.0 + ", "+Math.round(reslist.get(0).y*1000)/1000.0+", "+Math.round(reslist.get(0).z*1000)/1000.0
					+", "+ Math.round(reslist.get(0).a*1000)/1000.0+"\n";
			setMessageString(msg1, str);	
		}
		else
		{
			// 在ui上设置最大3位小数
			String str = Math.round(reslist.get(0).x*1000)/1000.0 + ", "+Math.round(reslist.get(0).y*1000)/1000.0+", "+Math.round(reslist.get(0).z*1000)/1000.0
					+", "+ Math.round(reslist.get(0).a*1000)/1000.0+"\n";
			setMessageString(msg1, str);	
		}
	
		this.mHandler.sendMessage(msg1);
	}
	
	/**
	 * 步导的结果回调点 <br>
	 * @param msg PED 返回的步数、角度
	 * */
	void onPedReturned(Message msg)
	{
		if(!isLocating()) return;
		
		// A negative step count updates no steps, but pressure and the pulled result still go
		// through.
		PedData data =  (PedData)getMessageData(msg);
		if(data!=null)
		{
			if(data.step_num_>=0)
			{
				//update step and heading to c
				JNIWrapper.jniLocUpdateStep(data.step_num_, data.angle_);
			}
			//update press to c
			
			if(mPEDProvider.isPressureAvailable())
				JNIWrapper.jniLocUpdatePress(mPEDProvider.getPressure());
		}
		this.updateResult(data.angle_);
	}
	
	
	/**
	 * 从底层获取最新定位结果并发送<br>
	 * 每隔mPEDCheckInteval检查一次步导错误码，有错误时通知App
	 * */
	void updateResult(float variance)
	{
		// Pulls the engine's current point and floor; the heading given by the caller is stored in
		// the result's a field.
		WorldPoint p = JNIWrapper.jniLocGetLocationResult();   // 获取定位点、楼层			
		MapLog.logd("WP : x = "+p.x+",p.y = "+p.y +",layer = "+p.layerId );
		// 楼层大于-100时结果有效
		if(p.layerId > -100)
		{
			ArrayList<LocatingResult> results = new ArrayList<LocatingResult>();
			LocatingResult result = new LocatingResult();
			result.x = p.x;
			result.y = p.y;
			result.z = p.layerId;
			result.r = 3.0f;
			result.a = variance;
			result.o = 1;
			results.add(result);
			this.send(3, 0, results);
		}
		
		
		long nowTime = System.currentTimeMillis();
		// The first call only starts the timer. After that the step error code is checked at most
		// once per mPEDCheckInteval (5000 ms) and sent to the app as 45 when non-zero.
		if(mLastPEDCheckTime == 0) mLastPEDCheckTime = nowTime;
		else if(nowTime - mLastPEDCheckTime > mPEDCheckInteval)
		{
			mLastPEDCheckTime = nowTime;
			long errno = this.mPEDProvider.GetErrorCode();
			if(mPEDProvider!=null &&  errno != 0)
			{
				Message msg = this.obtainMessage(45);
				Bundle data = new Bundle();
				data.putLong("errno", errno);
				msg.setData(data);
				this.mHandler.sendMessage(msg);
			}
			
		}
	}
	/** 返回错误代码对应的字符串信息 */
	public String GetErrorString(long errno)
	{
		// Each set bit appends its text, and some pairs add a combined note: errno 0x03 lists both
		// the accelerometer and gravity texts and then the heading warning. Zero gives "".
		String retstr = "";
		if((long)(errno&0x01)!=0L)
			retstr += "加速度计不可用,";
		if((long)(errno&0x02)!=0L)
			retstr += "重力计不可用,";
		if(((long)(errno&0x01)!=0L) && ((long)(errno&0x02)!=0L))
			retstr += " 定位方向会不准确";
		
		if((long)(errno&0x04)!=0L)
			retstr += "陀螺仪不可用,";
		if((long)(errno&0x08)!=0L)
			retstr += "地磁计不可用,";
		if(((long)(errno&0x04)!=0L) && ((long)(errno&0x08)!=0L))
			retstr += "定位结果可能会存在跳点现象";
		
		if((long)(errno&0x10)!=0L)
			retstr += "气压计不可用，楼层判断可能不准确。";
		
		if((long)(errno&0x20)!=0L)
			retstr += "加速度计更新错误，"+"监测到了此传感器，但是一段时间内没有接收到回调数据.";
		if((long)(errno&0x40)!=0L)
			retstr += "重力计更新错误"+"监测到了此传感器，但是一段时间内没有接收到回调数据.";
		if(((long)(errno&0x20)!=0L) && ((long)(errno&0x40)!=0L))
			retstr += " 定位方向会不准确";
		
		if((long)(errno&0x80)!=0L)
			retstr += "陀螺仪更新错误"+"监测到了此传感器，但是一段时间内没有接收到回调数据.";
		if((long)(errno&0x100)!=0L)
			retstr += "地磁更新错误"+"监测到了此传感器，但是一段时间内没有接收到回调数据.";
		if(((long)(errno&0x80)!=0L) && ((long)(errno&0x100)!=0L))
			retstr += "定位结果可能会存在跳点现象";
		
		if((long)(errno&0x200)!=0L)
			retstr += "气压计更新错误"+"监测到了此传感器，但是一段时间内没有接收到回调数据."+"，楼层判断可能不准确。";
		if((long)(errno&0x400)!=0L)
			retstr += "时间戳错误，传感器"+"陀螺仪或磁传感器的时间戳不在同一维度，将用系统时间代替，最后角度精度可能下降";
		if((long)(errno&0x800)!=0L)
			retstr += "时间戳错误"+"陀螺仪或磁传感器的时间戳不在同一维度，将用系统时间代替，最后角度精度可能下降";
		if((long)(errno&0x1000)!=0L)
			retstr += "时间戳错误";
		if((long)(errno&0x2000)!=0L)
			retstr += "时间戳错误";
		if((long)(errno&0x4000)!=0L)
			retstr += "时间戳错误";
		
		return retstr;
	}
	
	/**
	 * wifi连接时，上传一条本地保存的日志<br>
	 * */
	void uploadLog()
	{
		// Uploads only over Wi-Fi and one stored record at a time; onUploadLogSuccess deletes it
		// and calls this again, so the chain runs until no record is left.
		if(!MapUtils.isWifiConnected(mContext)) return;
		RecordResult result = JNIWrapper.jniloadRecordResults();
		if(result == null)
		{
			MapLog.logd("没有需要上传的日志。");
			return;
		}
		MapLog.logd("WIFI 网络下，开始上传日志:"+result.id);
		mDownloadManager.upload(result, this);
	}
	
	/** 上传日志失败 */
	void onUploadLogFailed(Message msg)
	{
		// A failure ends the chain; the remaining records wait for the next start.
		getMessageInt(msg);
		MapLog.logd("!!!!!日志上传失败，停止上传!!!");
	}
	
	/** 上传日志成功 */
	void onUploadLogSuccess(Message msg)
	{
		// The chain continues only while locating, and stops if the local delete fails so the same
		// record is not sent again.
		if(!isLocating()) return;
		int id = getMessageInt(msg);
		MapLog.logd("日志上传成功:"+id);
		boolean ret = JNIWrapper.jnideleteRecordResult(id);
		if(ret)
		{
			MapLog.logd("删除日志成功:"+id+", 继续上传下一条");
			uploadLog();
		}
		else
		{
			
			MapLog.logd("!!!!!日志上传成功，但是从本地sqlite中删除失败了，停止上传!!!");
		}
	}
	
	/**
	 * 获取指纹列表状态$版本信息
	 * @return String 
	 * */
	public String getDataStatus() 
	{	
		// Returns null when no building is set.
		if(mBuildingData != null)
		{
			return mBuildingData.getDataStatus();
		}
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 用户采集接口
	////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 保存当前log, 用户自行点击<br>
	 * */
	public int recordLocationData(double x, double y, int layer)
	{
		// The result comes straight from the native call.
		return JNIWrapper.jniRecordLocationData(x, y, layer);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 步导相关接口                                                                                  
	////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 获取PEDManager的状态信息<br>
	 * @return long 0x00 表示正常， -1 表示步导不可用
				   0x01 加速度计不可用  0x02 重力计不可用
				   0x04 陀螺仪不可用      0x08 地磁计不可用
				   0x10 气压计不可用 
				   0x20 加速度计更新错误  0x40 重力计更新错误
				   0x80 陀螺仪更新错误       0x100 地磁计更新错误
				   0x200 气压计更新错误 
	 * */
	public long getPEDStatus()
	{
		// Returns -1 when no pedestrian provider exists; otherwise the provider's bit flags, as
		// decoded by GetErrorString.
		if(this.mPEDProvider!=null)
			return this.mPEDProvider.GetErrorCode();
		return -1;
	}

	/**
	 * 注册步导采集监听
	 * */
	public boolean RegisterPEDListener(PedProvider.PedNavigatorListener listener)
	{
		// Returns false when no provider exists; otherwise the result of the provider's own call.
		if(mPEDProvider==null) return false;
		return this.mPEDProvider.registerPEDListener(listener);
	}
	
	
	/**
	 * 取消注册步导采集监听
	 * */
	public boolean UnRegisterPEDListener(PedProvider.PedNavigatorListener listener)
	{
		if(mPEDProvider==null) return false;
		return this.mPEDProvider.unregisterPEDListener(listener);
	}

	/**
	 * The step callback is turned into message 37, so step handling runs on the locating thread in
	 * onPedReturned.
	 */
	@Override
	public void onPedDataChanged(int stepCount, double degree) 
	{
		this.send(37, 0, new PedData(stepCount, (float)degree));
	}
	
	/**
	 * 是否启动步导数据
	 * */
	public void enablePDR(boolean b)
	{
		// The flag is static on PedProvider, so it applies to every provider, not only this
		// instance.
		PedProvider.mEnablePDR = b;
		MapLog.logd("mPEDProvider.mEnablePDR="+PedProvider.mEnablePDR);
	}
	
	/**
	 * Reads the same static flag that enablePDR(boolean) sets.
	 */
	public boolean enablePDR()
	{
		return PedProvider.mEnablePDR;
	}

}
