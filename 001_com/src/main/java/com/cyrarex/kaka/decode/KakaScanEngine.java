/*
 * Turns a raw image buffer into a Base64 feature string by calling the native PosterScanning
 * library: getPosterFeature reads the whole frame, and getLogoFeature reads only one rectangle of
 * it. Both fill a scratch buffer natively, keep the byte count it reports, encode those bytes and
 * log the elapsed time. They return an empty string on null or empty input, or when the native
 * code cannot be linked.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.taobao.verify.Verifier;

public class KakaScanEngine
{
	public static final String TAG = "KakaScanEngine";

	/**
	 * A load failure is only logged, so the class still initialises. Later native calls then throw
	 * UnsatisfiedLinkError, which both feature methods catch.
	 */
	static
	{
		try
		{
			System.loadLibrary("PosterScanning");
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
			KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
		}
	}

	public KakaScanEngine()
	{
		if (Boolean.FALSE)
		{
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * 获取Logo的特征码
	 */
	public static String getLogoFeature(byte[] data, int width, int height, Rect rect)
	{
		String feature = "";
		long time = System.currentTimeMillis();
		if (data != null && data.length >= 1)
		{
			byte[] bytes = new byte[9216];
			try
			{
				// The Rect edges become an origin plus a size, e.g. Rect(10, 20, 110, 70) gives
				// x=10, y=20, width=100, height=50.
				int size = GetLogoFeature(data, width, height, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, bytes);
				// A result of zero or less leaves feature empty, which the check below logs as a
				// failure.
				if (size > 0)
				{
					byte[] buff = new byte[size];
					System.arraycopy(bytes, 0, buff, 0, size);
					feature = Base64.encodeToString(buff, Base64.DEFAULT);
				}
				time = System.currentTimeMillis() - time;
				if (!TextUtils.isEmpty(feature) && feature.length() > 0)
				{
					KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码成功time=" + time + "----" + feature);

				} else
				{
					KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码失败，time" + time);
				}

			}
			catch (UnsatisfiedLinkError e)
			{
				e.printStackTrace();
				KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
			}
		}
		return feature;
	}

	/**
	 * 获取海报的特征码
	 */
	public static String getPosterFeature(byte[] data, int width, int height)
	{
		String feature = "";
		long time = System.currentTimeMillis();
		if (data != null && data.length >= 1)
		{
			byte[] bytes = new byte[9216];
			try
			{
				// A count of zero encodes to an empty string, which is logged as a failure below.
				int size = imgTest(data, width, height, bytes);
				byte[] buff = new byte[size];
				for (int i = 0; i < size; i++)
				{
					buff[i] = bytes[i];
				}
				feature = Base64.encodeToString(buff, Base64.DEFAULT);
				time = System.currentTimeMillis() - time;
				if (!TextUtils.isEmpty(feature) && feature.length() > 0)
				{
					KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码成功time=" + time + "----" + feature);

				} else
				{
					KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码失败，time" + time);
				}
			}
			catch (UnsatisfiedLinkError e)
			{
				e.printStackTrace();
				KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
			}
		}
		return feature;
	}

	private static native int initAr();

	private static native int imgTest(byte[] data, int width, int height, byte[] bytes);

	private static native int destroyAr();

	private static native int GetLogoFeature(byte[] data, int Iw, int Ih, int x, int y, int width, int height, byte[] buff);

}
