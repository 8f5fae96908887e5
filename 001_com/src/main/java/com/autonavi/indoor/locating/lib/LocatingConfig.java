package com.autonavi.indoor.locating.lib;

/**
 * Holds process-wide tuning for fingerprint download and locating (block and item limits, query
 * radii, update intervals, download strategy) in one lazily created shared instance, and builds
 * the server base URL from the configured host.
 */
public class LocatingConfig {
	public static enum DownloadStrategy {
		ScanedOnly,			// 只下载已经扫描到的WiFi/BLE指纹
		KeepDownloading,	// 如果已经扫描到指纹点,就继续下载
	}
	
	int MaxBlockSizePerDownload = 64;	// 每个下载块最多包含的指纹个数
	int MaxItemCountPerDownload = 10000;	// 每个建筑物一次最多允许的下载数量,超过这个值的指纹数据将不下载
	
	int minScanInfoCount = 3; //从搜集的数据中抽取多少个作为特征信息
	int maxScanInfosListSize = 3; //底层要求更新的移动平均的的长度
	
	public int mMinRadius = 5, mMaxRadius = 20;	// 查询指纹半径，近端5m，远端20m
	
	private String mHost = "203.0.113.12";
	public String mSqlitePath = "/sdcard/IndoorMap/Locating/fingerprint.db";
	
	public int mWifiUpdateInteval = 2 * 1000;	// 更新底层WIFI数据时间间隔2秒
	public int mBleUpdateInteval = 3 * 1000;	// 更新底层BLE数据时间间隔3秒
	public int mLocatingUpdateInteval = 100;	// 定位回调时间间隔100毫秒
	
	public DownloadStrategy mDownloadStrategy = DownloadStrategy.KeepDownloading;		// 默认下载策略
	
	public int mExtraDownloadCount = 50;		// 在完成扫描到的指纹下载后，继续开始再下载未被扫描到的指纹数量
	public boolean mIsUploadLog = false; // 是否上传日志
	public int mDownloadPercentageBeforeLocating = 80;	// 定位前下载80%的指纹点
	
	static volatile LocatingConfig mInstance = null;
	
	/**
	 * Double-checked locking on the volatile field creates the instance once, even when several
	 * threads call this first.
	 */
	public static LocatingConfig getInstance() {
		if (mInstance == null) {
			synchronized (LocatingConfig.class) {
				if (null == mInstance) {
					mInstance = new LocatingConfig();
				}
			}
		}
		
		return mInstance;
	}
	
	public String getServerAdd() {
		if (mHost.startsWith("http://")) {
			return mHost + "/indoorlocation/";
		} else {
			return "http://" + mHost + "/indoorlocation/";
		}
	}
	public String getHost() {
		return mHost;
	}
	
	public void setHost(String mHost) {
		this.mHost = mHost;
	}
	
	public boolean needContinueDownload() {
		// Reads the shared instance's strategy, not this object's.
		return getInstance().mDownloadStrategy == DownloadStrategy.KeepDownloading;
	}
	
}
