/*
 * Serves bitmaps by name, first from an in-memory map and then from IndoorCache. On a miss it
 * downloads the image on a background pool and hands it to the registered callback. downloadImage
 * returns at once with the cached bitmap or null, so a null return means the result arrives later
 * through onImageLoadingEnded. Downloaded bitmaps are not stored here. cancelTask stops the pool
 * and empties the map, and the next download creates a new pool.
 */
package com.autonavi.indoor2d.sdk.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.autonavi.indoor2d.sdk.util.IndoorCache;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 异步下载并缓存图片
 */
public class ImageDownLoader {

	public interface ImageLoaderCallback {

		/**
		 * Called on a pool thread, not on the caller's thread; bmp is null when the download or
		 * decoding failed.
		 */
		void onImageLoadingEnded(String preId, Bitmap bmp);
	}

	private LruCache<String, Bitmap> mMemoryCache = null;
	private ExecutorService mImageThreadPool = null;
	private ImageLoaderCallback mImageCallback = null;
	/**
	 * Holds bitmaps by name for the life of the loader, with nothing removed until cancelTask.
	 */
	private Map<String, Bitmap> mBrandBitmaps = new HashMap<String, Bitmap>();

	public ImageDownLoader(ImageLoaderCallback imageCallback) {
		mImageCallback = imageCallback;
	}

	/**
	 * Lazily creates a two-thread pool. cancelTask shuts this pool down, and downloadImage submits
	 * work to it.
	 */
	public ExecutorService getThreadPool() {
		if (mImageThreadPool == null) {
			synchronized (ExecutorService.class) {
				if (mImageThreadPool == null) {
					mImageThreadPool = Executors.newFixedThreadPool(2);
				}
			}
		}
		return mImageThreadPool;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// First write wins: an existing key is kept and a null bitmap is ignored.
		if (mBrandBitmaps != null && getBitmapFromMemCache(key) == null) {
			if (bitmap != null) {
				mBrandBitmaps.put(key, bitmap);
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mBrandBitmaps.get(key);
	}

	public Bitmap getCacheBitmap(String preId) {
		if (getBitmapFromMemCache(preId) != null) {
			return getBitmapFromMemCache(preId);
		}
		// A hit here is not copied into the memory map; getCachtBitmap does that when asked to.
		return IndoorCache.getBrandIconFromCache(preId);
	}

	public Bitmap getCachtBitmap(String name, boolean isAddToMemoryCache) {
		if (getBitmapFromMemCache(name) != null) {
			return getBitmapFromMemCache(name);
		}
		Bitmap bitmap = IndoorCache.getBrandIconFromCache(name);
		if (isAddToMemoryCache && bitmap != null) {
			addBitmapToMemoryCache(name, bitmap);
		}
		return bitmap;
	}

	public Bitmap downloadImage(final String url, final String imageName) {
		Bitmap bmp = getCacheBitmap(imageName);
		if (bmp == null) {
			/**
			 * 当缓存中没有时，下载网络中的图片
			 */
			getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = getBitmapFromUrl(url);
					// A worker interrupted by shutdownNow in cancelTask skips the callback while
					// its interrupt flag is set. The key passed back is imageName, not the URL.
					if (!Thread.currentThread().isInterrupted()) {
						mImageCallback.onImageLoadingEnded(imageName, bitmap);
					}
				}
			});
		}
		return bmp;
	}

	private Bitmap getBitmapFromUrl(String url) {
		Bitmap img = null;
		HttpClient httpclient = null;
		try {
			if (TextUtils.isEmpty(url)) {
				throw new Exception("The given URL cannot be null or empty");
			}
			HttpGet httpRequest = new HttpGet(url);

			httpclient = new DefaultHttpClient();
			BasicHttpParams httpParams = new BasicHttpParams();
			// Connecting and reading each time out after 20 seconds; these params are attached to
			// the request, not to the client.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpProtocolParams.setUserAgent(httpParams,
					"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:0.9.4)");

			httpRequest.setHeader("Referer", "http://www.baidu.com");
			httpRequest.setParams(httpParams);
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// Buffering reads the whole body into memory before BitmapFactory decodes it.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream inputStream = bufHttpEntity.getContent();

			img = BitmapFactory.decodeStream(inputStream);
			inputStream.close();

		} catch (Exception e) {
			// An empty URL, a network error or an undecodable body all end here, and null is
			// returned.
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return img;
	}

	public synchronized void cancelTask() {
		if (mImageThreadPool != null) {
			mImageThreadPool.shutdownNow();
			// Clearing the field lets getThreadPool build a fresh pool on the next download.
			mImageThreadPool = null;
		}
		if (mBrandBitmaps != null) {
			mBrandBitmaps.clear();
		}
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}
}
