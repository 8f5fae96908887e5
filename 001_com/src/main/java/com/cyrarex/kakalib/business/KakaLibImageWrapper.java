/*
 * Carries one image to the decode flows in one of several forms: a raw YUV byte buffer with width,
 * height and format, a Bitmap, a file path, or a YuvImage set from outside. Each constructor fills
 * one source and leaves the others null or zero, so a flow has to check which one is present. The
 * raw buffer becomes a YuvImage only on request and is then cached.
 */
package com.cyrarex.kakalib.business;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

/**
 * 这个引擎包装Java层解码的封装类
 *
 */

public class KakaLibImageWrapper {

	/****  图片可能来源的类型   *****/
	// 来自预览
	// 来自图片路径
	// 来自bitmap

	/*** 解码前的数据   **/
	// rawData 图片的byte数组
	// width 图片宽度
	// height 图片高度
	// imageFormat 图片格式

	private byte[] rawData;
	private int width;
	private int height;
	private int imageFormat;

	// 来自bitmap的图片
	private Bitmap bitmapData;

	// 外部传入的yuvImage对象
	private YuvImage yuvImageData;

	// 由byte数组还原出的yuvImage对象
	private YuvImage yuvImageDataFromRawBytes;
	// 图片路径
	private String imagePath;


	public KakaLibImageWrapper(byte[] rawData, int width, int height, int imageFormat) {
		super();
		this.rawData = rawData;
		this.width = width;
		this.height = height;
		this.imageFormat = imageFormat;
	}

	public KakaLibImageWrapper(Bitmap bitmap){
		this.bitmapData = bitmap;
	}

	public KakaLibImageWrapper(String pathUrl) {
		this.imagePath = pathUrl;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getImageFormat() {
		return imageFormat;
	}

	public void setImageFormat(int imageFormat) {
		this.imageFormat = imageFormat;
	}

	public YuvImage getYuvImageFromByteDatas(){
		// A missing buffer or a zero or negative width, height or format returns null. Once built,
		// the object is reused, so later setter calls do not change it. The null strides let
		// YuvImage derive row strides from the width.
		if(yuvImageDataFromRawBytes == null && rawData != null && imageFormat > 0 && width > 0 && height > 0){
			yuvImageDataFromRawBytes = new YuvImage(rawData, imageFormat, width, height, null);
 		}
		return yuvImageDataFromRawBytes;
	}

	public void setYuvImageData(YuvImage yuvImageData) {
		this.yuvImageData = yuvImageData;
	}

	public YuvImage getYuvImageData() {
		return yuvImageData;
	}

	public Bitmap getBitmapData() {
		return bitmapData;
	}

	public void setBitmapData(Bitmap bitmapData) {
		this.bitmapData = bitmapData;
	}


	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
