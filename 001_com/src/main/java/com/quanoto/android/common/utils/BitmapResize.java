/*
 * Static helpers that shrink images: JPEG re-encoding to about 300 KB or until quality reaches 0,
 * written to a file, plus reduced-size decoding from a file or bytes, and rotate-and-scale.
 */
package com.quanoto.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 * 
 * */
public class BitmapResize {
	
	public static String compressImage(Bitmap image,File outFile,boolean isMirror) {
		outFile.getParentFile().mkdirs();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Because of integer division, the loop continues only at 308224 bytes or more; quality
		// steps down through 90, 80 and on to 0, so there are at most ten re-encodes.
		while (baos.toByteArray().length / 1024 > 300 && options > 0) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		FileOutputStream fos= null;
		try {
			fos=new FileOutputStream(outFile);
			baos.writeTo(fos);
		} catch (IOException e) {
			// A failed open or write returns null; the finally block still closes both streams.
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
			}
		}
	 // The path is returned only when the write succeeded; otherwise null is returned.
	 return outFile.getAbsolutePath();
	}

	
	public static final Bitmap lessenUriImage(String filePath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 只读边,不读内容
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		// The sample size is the height divided by 720, truncated: a 2000 px tall image gives 2,
		// and anything under 720 px gives 0, which is raised to 1 below.
		int scale = (int) (options.outHeight / (float) 720);
		if (scale <= 0) {
			scale = 1;
		}
		options.inSampleSize = scale;
		Bitmap releaseBitmap=BitmapFactory.decodeFile(filePath, options);
		if (releaseBitmap == null) {
			return null;
		}
		releaseBitmap.getWidth();
		releaseBitmap.getHeight();
		return releaseBitmap;
	}
	
	public final static Bitmap lessenImage(byte[] data,int reqWidth,int reqHeight){
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;  
  		int height = options.outHeight;  
  		int inSampleSize = 1;  
  		// Doubles the sample size until both dimensions fit: 4000 by 3000 with 1000 by 1000
  		// requested goes 1, 2, 4, giving 1000 by 750.
  		while (width/inSampleSize > reqWidth || height/inSampleSize > reqHeight) {  
  			inSampleSize *= 2;  
  		}  
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
	public final static Bitmap lessenImageMl(byte[] data, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		int rotationAngle = RoatePictureUtil.readPictureDegree(inputStream);
		// The larger of the two ratios is used so the scaled image covers both requested sizes:
		// 2000 by 1000 into 1000 by 1000 gives 0.5 and 1.0, so 1.0 keeps it at 2000 by 1000.
		float s1=reqWidth/(float)bitmap.getWidth();
		float s2=(float)reqHeight/(float)bitmap.getHeight();
		Matrix matrix=new Matrix();
		matrix.postRotate(rotationAngle);//旋转并缩放
		if(s1>s2)
			matrix.postScale(s1, s1);
		else {
			matrix.postScale(s2, s2);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * 使用当前时间戳作为文件名
	 * @return
	 */
	private static String getPhotoFileName() {
		return String.valueOf(System.currentTimeMillis());
	}
	
	private static File getOutPutFile(File dir){
		File file=null;
		try {
			file=new File(dir, getPhotoFileName() + ".jpg");
		} catch (Exception e) {
		}
		return file;
	}
	
}
