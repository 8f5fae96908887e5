/*
 * Scales and compresses bitmaps for the picture picker. One path re-encodes a bitmap as JPEG,
 * lowering quality until it fits about 300 KB, and writes it to a file. The others decode image
 * bytes or a file at reduced size: by power-of-two sampling, by a fixed target height, or by
 * decoding fully and then rotating by the EXIF angle and scaling with a matrix. All methods are
 * static and share no state.
 */
package com.taobao.quatavio.choosepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.taobao.quatavio.photo.utils.RoatePictureUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapResize {

    private static final String TAG = "BitmapResize";

    /**
     * Returns the absolute path, or null when writing fails; IO errors are logged. Parent
     * directories are created first so the FileOutputStream can open.
     */
    public static String compressImage(Bitmap bitmap, File f,boolean isSetRotate) {

		f.getParentFile().mkdirs();

		/* Now update ByteArrayOutputStream */
		ByteArrayOutputStream resizeOstream = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, resizeOstream);
		// Quality steps down by 10 from 100. The loop stops once the integer KB count is at most
		// 300 (under 308,224 bytes) or after the quality-0 attempt, so at most 11 encodings are
		// made.
		int q = 100;
		while (q > 0 && resizeOstream.toByteArray().length / 1024 > 300) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
			resizeOstream.reset();// 重置resizeOstream
			q -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, q, resizeOstream);
		}

		FileOutputStream out = null;

		try {
			out = new FileOutputStream(f);
			resizeOstream.writeTo(out);

		} catch (IOException e) {

            MJLogUtil.logE(TAG, e.toString());
			return null;

		} finally {
			/* Close Stream if finished */
			if (out != null) {
				try {
					out.close();
					resizeOstream.close();
				} catch (IOException e) {

                    MJLogUtil.logE(TAG, e.toString());
				}
			}

		}

        /*
		 * Finally we return the file absolute path of our resized image file
		 */
        return f.getAbsolutePath();
    }

    private static File getOutPutFile(File destDir) {
        File file = null;
        try {
            file = new File(destDir, getPhotoFileName() + ".jpg");
        } catch (Exception e) {
            return null;
        }
        return file;
    }

    /**
     * The name is the current time in milliseconds, so two calls within the same millisecond
     * produce the same file name.
     */
    private static String getPhotoFileName() {
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * 按目标宽高计算采样率并解码图片
     *
     * @param bytes     图片数据
     * @param reqWidth  缩放的目标宽度
     * @param reqHeight 缩放的目标高度
     * @return 解码后的图片
     */
    public static final Bitmap lessenImage(byte[] bytes, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        // Doubles the sample size until both sampled sides fit the targets. For example, 4000x3000
        // into 1000x1000 goes 1, 2, 4 and yields 1000x750; the targets must be positive for the
        // loop to end.
        while (width / inSampleSize > reqWidth || height / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static final Bitmap lessenImageMl(byte[] bytes, int reqWidth, int reqHeight) {
        final Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        InputStream isBm = new ByteArrayInputStream(bytes);
        // The EXIF angle is read from a second stream over the same bytes, because BitmapFactory
        // decoding does not apply EXIF orientation.
        int degree = RoatePictureUtil.readPictureDegree(isBm); //获取旋转角度

        // The larger of the two ratios is applied to both axes, so the result covers the target
        // box. For example, 2000x1000 into 500x500 gives ratios 0.25 and 0.5, uses 0.5 and yields
        // 1000x500, with the sides swapped for a 90 or 270 degree angle.
        float scaleWidth = ((float) reqWidth) / bm.getWidth();
        float scaleHeight = ((float) reqHeight) / bm.getHeight();

        Matrix matrix = new Matrix();
        int rotate = degree;
        matrix.postRotate(rotate);
        // 取得想要缩放的matrix参数
        if (scaleWidth > scaleHeight) {
            matrix.postScale(scaleWidth, scaleWidth);
        } else {
            matrix.postScale(scaleHeight, scaleHeight);
        }
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }


    public static final Bitmap lessenUriImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // w holds the source height. The sample size is height / 720 truncated: 2880 gives 4 and
        // about 720 px, while any height under 720 gives 0, which is raised to 1.
        int w = options.outHeight;
        int hh = 720;// 目标高度
        int be = (int) (w / (float) hh);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
        Bitmap bit = BitmapFactory.decodeFile(path, options);
        MJLogUtil.logE(TAG, "w " + bit.getWidth() + " h " + bit.getHeight());
        return bit;
    }

}
