/*
 * Loads brand icon bitmaps in two ways: by URL, or by brand type. URL loads check a memory LRU
 * cache first, then a disk cache keyed by the URL's MD5, and finally start a background HTTP
 * download. Type loads read bundled asset PNGs and keep them in a plain map. One process-wide
 * instance is made by createInstance and read by getInstance, and destoryInstance empties both
 * caches and drops the listener. A URL missing from both caches returns null at once, and the
 * downloaded bitmap reaches the registered listener later.
 */
package com.taobao.indoor2d_mjex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.autonavi.indoor2d.sdk.request.ThreadPoolUtils;
import com.autonavi.indoor2d.sdk.util.AssetsManager;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.autonavi.indoor2d.sdk.util.MD5;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ImageLoader {
	public static final String TAG = ImageLoader.class.getSimpleName();
	/**
	 * The asset 88888.png for this type is preloaded into the local map under the key "88888".
	 */
	public static final int DEFAULT_LOCAL_BITMAP_TYPE = 88888;
	private Context mContext;

	private Map<String, Bitmap> mLocalBitmapMap;
	private LruCache<String, Bitmap> mBrandLruCache;

	private ImageLoaderListener mImageLoaderListener;
	private static ImageLoader mInstance;

	/**
	 * Each call replaces the shared instance, so getInstance stops returning any earlier one.
	 */
	public static ImageLoader createInstance(Context context) {
		mInstance = new ImageLoader(context);
		return mInstance;
	}

	/**
	 * Afterwards getInstance returns null until createInstance runs again. A download still
	 * running keeps its own reference to the old object and finds its cache set to null.
	 */
	public static void destoryInstance() {
		if (mInstance != null) {
			mInstance.mLocalBitmapMap.clear();
			mInstance.mLocalBitmapMap = null;
			mInstance.mBrandLruCache.evictAll();
			mInstance.mBrandLruCache = null;
			mInstance.mImageLoaderListener = null;
			mInstance = null;
		}
	}

	public static ImageLoader getInstance() {
		return mInstance;
	}

	private ImageLoader(Context context) {
		mContext = context;
		mLocalBitmapMap = new HashMap<String, Bitmap>();
		Bitmap defaultBitmap = AssetsManager.getPubImageFromAssetsFile(mContext,
				DEFAULT_LOCAL_BITMAP_TYPE + ".png");

		if (defaultBitmap != null) {
			mLocalBitmapMap.put(String.valueOf(DEFAULT_LOCAL_BITMAP_TYPE), defaultBitmap);
		}

		// 品牌Bitmap缓存最多用的内存大小
		int size = (int) Runtime.getRuntime().maxMemory() / 12;
		// The budget in bytes is a twelfth of the heap limit, so a 64 MiB limit gives 67108864 /
		// 12 = 5592405 bytes. sizeOf charges each bitmap rowBytes times height, so a 100x100
		// ARGB_8888 icon costs 400 * 100 = 40000 bytes.
		mBrandLruCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public void setImageLoaderListener(ImageLoaderListener imageLoaderListener) {
		this.mImageLoaderListener = imageLoaderListener;
	}

	/** 通过url异步加载图片 */
	public Bitmap loadImageByUrl(final String url) {
		Bitmap bitmap = mBrandLruCache.get(url);
		if (bitmap != null) { // 内存中有
			return bitmap;
		}

		// The disk cache is keyed by the MD5 of the URL, while the memory cache uses the URL
		// itself.
		final String urlMd5 = MD5.getMD5(url);
		bitmap = IndoorCache.getBrandIconFromCache(urlMd5);
		if (bitmap != null) { // sdcard中有，则将bitmap加入到内存中
			mBrandLruCache.put(url, bitmap);
			return bitmap;
		}

		// 内存和sdcard中都没有，则需要网络请求
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Each call that misses both caches submits its own download, even for a URL that
				// is already being fetched.
				Bitmap bitmap = getBitmapFromUrl(url);
				// The field is read into a local once because destoryInstance may set it to null
				// while the download runs.
				LruCache<String, Bitmap> brandLruCache = mBrandLruCache;
				if (bitmap != null) {
					if (brandLruCache != null) {
						brandLruCache.put(url, bitmap);
					}
					IndoorCache.saveBrandIconToCache(urlMd5, bitmap);
					// The listener fires only after a successful decode, from the pool's thread,
					// so a failed download gives the caller no signal.
					if (mImageLoaderListener != null) {
						mImageLoaderListener.onImageLoadingFinish(url, bitmap);
					}
				}
			}
		};

		ThreadPoolUtils.getThreadPool().execute(runnable);

		// Null here tells the caller to wait for onImageLoadingFinish.
		return bitmap; // null
	}

	private Bitmap getBitmapFromUrl(String url) {
		Bitmap bitmap = null;
		HttpClient httpClient = null;
		try {
			// An empty or null URL is caught below like any other failure, so the method returns
			// null instead of throwing.
			if (TextUtils.isEmpty(url)) {
				// 异常抛出
				throw new Exception("The given URL cannot be null or empty");
			}
			HttpGet requestString = new HttpGet(url);
			httpClient = new DefaultHttpClient();
			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read time out after 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpProtocolParams.setUserAgent(httpParameters, "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:0.9.4)");
			requestString.setHeader("Referer", "http://www.baidu.com");
			requestString.setParams(httpParameters);
			HttpResponse httpResponse = httpClient.execute(requestString);
			HttpEntity httpEntity = httpResponse.getEntity();
			// The body is buffered in full before decoding, and decodeStream yields null for data
			// that is not an image.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(httpEntity);
			InputStream inputStream = bufHttpEntity.getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				// Shutting down the connection manager frees this per-call client's connections
				// whether the request succeeded or not.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return bitmap;
	}

	/** 根据类型加载本地图片，找不到时使用默认图片 */
	public Bitmap loadImageByType(String brandType) {
		Bitmap bitmap = mLocalBitmapMap.get(brandType);
		// A recycled bitmap is reloaded from assets instead of being returned.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, brandType
					+ ".png");
			if (bitmap == null) {
				// An unknown type falls back to 0.png, which is then stored under the requested
				// type so later lookups skip the asset read.
				bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, "0.png");
			}
			if (bitmap != null) {
				mLocalBitmapMap.put(brandType, bitmap);
			}
		}

		return bitmap;
	}

	public interface ImageLoaderListener {
		public void onImageLoadingFinish(String urlString, Bitmap bitmap);
	}
}
