/*
 * Loads bitmaps and text from the app's assets: default icons from indoor/pubicon/, brand icons
 * from indoor/brandicon/, and any text file by its full asset path. Each method opens the asset
 * through the context's AssetManager and returns null or an empty string instead of throwing.
 */
package com.autonavi.indoor2d.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsManager {

	//默认图标地址
	private static final String ASSETS_PUBPATH = "indoor/pubicon/";
	//品牌图标地址
	private static final String ASSETS_BRANDPATH = "indoor/brandicon/";
	
	/**
	 * Returns null, with nothing logged, when the asset is missing or unreadable or is not a
	 * decodable image.
	 */
	public static Bitmap getPubImageFromAssetsFile(Context context,String fileName) {
		Bitmap image = null;			
		
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(ASSETS_PUBPATH + fileName);
			if(is != null){
				image = BitmapFactory.decodeStream( is );
				is.close();
			}
		} catch (IOException e) {
		}
		return image;
	}
		
	public static Bitmap getBrandImageFromAssetsFile(Context context,String fileName){
		Bitmap image = null;
		
		AssetManager am = context.getResources().getAssets();
		try {
			am.getLocales();
			InputStream is = am.open(ASSETS_BRANDPATH + fileName);
			if(is != null){
				image = BitmapFactory.decodeStream( is );
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return image;
	}
	/**
	 * readLine drops line terminators, so lines are joined with no separator; for example, "a\nb"
	 * becomes "ab". On failure, whatever was read so far is returned.
	 */
	public static String getStringFromAssetsFile(Context context,String fileName)
	{
		StringBuffer buffer = new StringBuffer();
		AssetManager am = context.getResources().getAssets();		
		try {
			InputStreamReader reader = new InputStreamReader(am.open(fileName));
			BufferedReader br = new BufferedReader(reader);
			String line;
			while ((line = br.readLine()) != null){
			    buffer.append(line);
			}
			br.close();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
