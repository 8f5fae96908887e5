/*
 * Decodes, downsizes, rotates, compresses and Base64-encodes Android bitmaps, and builds image
 * urls that carry OSS processing parameters. File decoding usually takes two passes. A bounds-only
 * decode reads the stored size, and a sample size or scale is derived from it. A real decode
 * follows, and the result is rotated to match its EXIF orientation. sampleFileToFileNoRotate
 * chains sampleFileToBitmap into compressBitmapToFile, and getCompressedBitmap falls back to the
 * lower-memory file decoder when it runs out of memory.
 */
package com.taobao.quatavio.utils;

import android.net.Uri;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Encodes at quality 80, then 70, 60 and so on, until the bytes fit outImageMaxSize or quality
     * reaches 10. The last attempt is written even if it is still too large. Example: with a limit
     * of 100000, where 80 gives 150000 and 70 gives 90000, the file is written at 70. A null
     * bitmap writes nothing, and write errors are only printed.
     */
    public static void compressBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, int outImageMaxSize,
                                            String outImage) {

        if (null != bitmap) {
            File imageFile = new File(outImage);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 80;
            bitmap.compress(format, quality, baos);

            while (baos.toByteArray().length > outImageMaxSize) {
                baos.reset();

                quality -= 10;
                bitmap.compress(format, quality, baos);
                LogUtil.logD(TAG, "The compressed size is " + baos.toByteArray().length);

                // The check follows the encode, so 10 is the lowest quality tried, and at most
                // seven re-encodes follow the first.
                if (quality <= 10) {
                    break;
                }
            }
            LogUtil.logD(TAG, "The compress quality is " + quality);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outImage);
                try {
                    fos.write(baos.toByteArray());
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IOUtil.closeSafely(fos);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A zero target width or height decodes at full size; otherwise getSampleRate runs its own
     * bounds pass first. An undecodable file returns null without rotation.
     */
    public static Bitmap sampleFileToBitmap(String imagePath, int objectImageWidth, int objectImageHeight) {
        Bitmap bm;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if ((objectImageWidth == 0) || (objectImageHeight == 0)) {
            opts.inSampleSize = 1;
        } else {
            opts.inSampleSize = ImageUtils.getSampleRate(imagePath, objectImageWidth, objectImageHeight);
        }
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        bm = BitmapFactory.decodeFile(imagePath, opts);

        int degree = ImageUtils.readPictureDegree(imagePath);
        if (degree != 0 && bm != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }


        return bm;

    }

    /**
     * Rounds each dimension ratio and keeps the smaller, so the sampled image stays near or above
     * the target on both sides. Example: 4000x3000 toward 1000x1000 gives ratios 4 and 3, so the
     * rate is 3.
     */
    public static int getSampleRate(String srcImagePath, int objectImageWidth, int objectImageHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImagePath, opts);
        int nWidth = opts.outWidth;
        int nHeight = opts.outHeight;
        LogUtil.logD(TAG, "Image original size, width:" + nWidth + " height:" + nHeight);
        LogUtil.logD(TAG, "Image object size, width:" + objectImageWidth + " height:" + objectImageHeight);

        int nSampleRate = 1;

        if (nWidth > objectImageWidth || nHeight > objectImageHeight) {
            int widthRatio = Math.round((float) nWidth / (float) objectImageWidth);
            int heightRatio = Math.round((float) nHeight / (float) objectImageHeight);

            LogUtil.logD(TAG, "The widthRatio:" + widthRatio + " heightRatio:" + heightRatio);

            nSampleRate = widthRatio > heightRatio ? heightRatio : widthRatio;
        }

        // Rounding can reach 0: 1200x400 toward 1000x1000 gives round(1.2)=1 and round(0.4)=0, so
        // the rate is forced back to 1.
        if (nSampleRate <= 0) {
            nSampleRate = 1;
        }

        LogUtil.logD(TAG, "The sample rate is " + nSampleRate);

        return nSampleRate;
    }

    /**
     * sampleFileToBitmap still applies the EXIF rotation; the result is saved as JPEG within
     * imageMaxSize and then recycled. The method returns false only when decoding fails, because
     * write errors inside compressBitmapToFile are not reported.
     */
    public static boolean sampleFileToFileNoRotate(String src, int objectWidth, int objectHeight, int imageMaxSize, String output) {
        boolean success = true;
        Bitmap bitmap = ImageUtils.sampleFileToBitmap(src, objectWidth, objectHeight);
        if (null == bitmap) {
            success = false;
        } else {
            ImageUtils.compressBitmapToFile(bitmap, Bitmap.CompressFormat.JPEG, imageMaxSize, output);
            bitmap.recycle();
        }
        return success;
    }

    /**
     * PNG is lossless, so the quality of 90 has no effect. A null file and any write errors are
     * only logged.
     */
    public static void storeImage(Bitmap image, File pictureFile) {
        if (pictureFile == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * A missing tag, an unreadable file, a null path and the mirrored orientations all give 0
     * degrees.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        if (null != path) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return degree;
    }

    /**
     * Divides the request by the smaller of the two view-relative factors, each clamped to at
     * least 1, so the request is never enlarged. Example: a 200x100 view and 800x600 give factors
     * 4 and 6, so the result is 200x150. Negative layout sizes such as MATCH_PARENT fall back to
     * the measured size; when no positive size is known, the result is null.
     */
    public static int[] getImageScale(View view, int width, int height) {
        int[] size = null;
        if (null != view && 0 < width && 0 < height) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int oriWidth = params.width;
            int oriHeight = params.height;
            if (oriWidth <= 0 && view.getWidth() > 0) {
                oriWidth = view.getWidth();
            }

            if (oriHeight <= 0 && view.getHeight() > 0) {
                oriHeight = view.getHeight();
            }

            if (oriWidth > 0 && oriHeight > 0) {
                float scaleW = width / (float) oriWidth;
                float scaleH = height / (float) oriHeight;

                if (scaleW < 1.0F) {
                    scaleW = 1.0F;
                }

                if (scaleH < 1.0F) {
                    scaleH = 1.0F;
                }

                scaleW = scaleW > scaleH ? scaleH : scaleW;

                size = new int[2];

                size[0] = (int) (width / scaleW);
                size[1] = (int) (height / scaleW);
            }
        }
        return size;
    }

    /**
     * Returns null unless the request is at least the original size on both sides. Example:
     * 200x100 with 400x300 gives factors 2 and 3, so the result is 200x150.
     */
    public static int[] getImageScale(int oriWidth, int oriHeight, int width, int height) {
        int[] size = null;

        if (oriWidth > 0 && oriHeight > 0) {
            float scaleW = width / (float) oriWidth;
            float scaleH = height / (float) oriHeight;
            if (scaleW >= 1.0F && scaleH >= 1.0F) {
                scaleW = scaleW > scaleH ? scaleH : scaleW;

                size = new int[2];

                size[0] = (int) (width / scaleW);
                size[1] = (int) (height / scaleW);
            }
        }
        return size;
    }

    public static Bitmap getCompressedBitmap(String filePath, int reqSize) {
        return getCompressedBitmap(filePath, reqSize, Bitmap.Config.ARGB_8888 );
    }

    /**
     * Fits the longer side to reqSize in two steps: a cheap subsampled decode, then
     * createScaledBitmap to the exact size. Example: 4000x3000 with reqSize 1000 samples by 4 and
     * then scales to 1000x750. An image already within reqSize is left unscaled, and an
     * out-of-memory error in either step switches to getBitmapWithoutOOM.
     */
    public static Bitmap getCompressedBitmap(String filePath, int reqSize, Bitmap.Config config) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int nWidth = opts.outWidth;
        int nHeight = opts.outHeight;
        float sampleSize = 1;
        int newWidth = nWidth;
        int newHeight = nHeight;

        if (nWidth > nHeight) {
            if (nWidth > reqSize) {
                // Integer division truncates (2500/1000 = 2), so the sampled side never falls
                // below reqSize before the exact scale.
                sampleSize = nWidth / reqSize;
                newWidth = reqSize;
                // Dividing by the float ratio keeps the aspect: 3000 / (4000 / 1000f) = 750.
                newHeight = (int) (nHeight / (nWidth / (float) reqSize));
            }
        } else {
            if (nHeight > reqSize) {
                sampleSize = nHeight / reqSize;
                newHeight = reqSize;
                newWidth = (int) (nWidth / (nHeight / (float) reqSize));
            }
        }

        opts.inSampleSize = (int) sampleSize;
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = config;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError error) {
            bitmap = getBitmapWithoutOOM(filePath, reqSize, config);
        }
        if (newHeight != nHeight || newWidth != nWidth) {
            Bitmap b;
            try {
                b = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                // createScaledBitmap may return its own input, so the input is recycled only when
                // a new bitmap was made.
                if (b != bitmap) {
                    bitmap.recycle();
                    bitmap = b;
                }
            } catch (OutOfMemoryError er) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = getBitmapWithoutOOM(filePath, reqSize, config);
            }
        }
        // The rotation source region is the full bitmap, which is newWidth x newHeight after
        // normal scaling.
        int angle = getFileExifRotation(filePath);
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (newBitmap != bitmap) {
                bitmap.recycle();
                bitmap = newBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Decodes as RGB_565 and scales by density, with inDensity set to the longer side, so the
     * decoded longer side is about reqSize / scale. Each out-of-memory failure halves that target,
     * for up to three tries. With reqSize 1000 the targets are 500, 250 and 125 pixels, and the
     * result is null if all three fail.
     */
    @SuppressWarnings("deprecation")
    private static Bitmap getBitmapWithoutOOM(String filePath, int reqSize, Bitmap.Config config) {
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, opts);
        int nWidth = opts.outWidth;
        int nHeight = opts.outHeight;

        int size = nWidth > nHeight ? nWidth : nHeight;

        opts.inJustDecodeBounds = false;
        opts.inTargetDensity = reqSize / 2;
        opts.inDensity = size;
        opts.inScaled = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        int scale = 2;
        boolean hasException = true;
        int count = 0;
        // Retry with a smaller target density after each out-of-memory failure
        while (hasException && count < 3) {
            try {
                opts.inTargetDensity = reqSize / scale;
                bitmap = BitmapFactory.decodeFile(filePath, opts);
                hasException = false;
            } catch (OutOfMemoryError error) {
                hasException = true;
            }
            scale = scale * 2;
            count++;
        }
        return bitmap;
    }

    /**
     * Same orientation-to-degrees mapping as readPictureDegree, without its null-path check; an
     * IOException gives 0.
     */
    private static int getFileExifRotation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }


    /**
     * JPEG at quality 100 drops any alpha, and Base64.DEFAULT wraps the text with newlines; a null
     * bitmap gives null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Undecodable image bytes give null, while malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes a raw resource as RGB_565, doubling inSampleSize (1, 2, 4) after each failure, for
     * up to three tries. A failed decode has consumed part of the stream, so the resource is
     * reopened before the next try.
     */
    public static Bitmap getBitmapWithoutOOM(Context context, int resID) {

        Bitmap bitmap = null;
        InputStream is = context.getResources().openRawResource(resID);
        if (null != is) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = 1;

            int count = 0;
            boolean isFlag = true;
            int numOOM = 3;
            while (isFlag && count < numOOM) {
                try {
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                    isFlag = false;
                } catch (Throwable e) {
                    opts.inSampleSize *= 2;
                    isFlag = true;
                    IOUtil.closeSafely(is);
                    is = context.getResources().openRawResource(resID);
                } finally {
                    // Close once decoding returns, or after the last attempt
                    if (!isFlag || count == numOOM - 1) {
                        IOUtil.closeSafely(is);
                    }
                }
                count++;
            }
        }

        return bitmap;
    }

    public static Drawable getDrawableByName(Context myCtx, String name) {
        if (null == myCtx || TextUtils.isEmpty(name)) {
            return null;
        }
        // getIdentifier returns 0 when no drawable has that name, which gives null.
        int id = myCtx.getResources().getIdentifier(name, "drawable", myCtx.getPackageName());
        if (0 != id) {
            return myCtx.getResources().getDrawable(id);
        }
        return null;
    }

    /** The query parameter that carries OSS image processing ("image/op1/op2..."). */
    private static final String OSS_PROCESS = "x-oss-process";

    /** The url with one more OSS image operation after any it already has. */
    private static String appendOssProcess(String url, String operation) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // An existing chain gets the operation appended before the next & if one follows:
        // "a.jpg?x-oss-process=image/resize,w_100&v=2" plus "blur,r_30,s_20" becomes
        // "a.jpg?x-oss-process=image/resize,w_100/blur,r_30,s_20&v=2".
        int at = url.indexOf(OSS_PROCESS + "=");
        if (at >= 0) {
            int end = url.indexOf('&', at);
            if (end < 0) {
                return url + "/" + operation;
            }
            return url.substring(0, end) + "/" + operation + url.substring(end);
        }
        // With no chain yet, a new parameter is added after ? or &: "a.jpg" becomes
        // "a.jpg?x-oss-process=image/blur,r_30,s_20".
        return url + (url.contains("?") ? "&" : "?") + OSS_PROCESS + "=image/" + operation;
    }

    /** The image url asking OSS for a blurred picture. */
    public static String ossBlur(String url) {
        return appendOssProcess(url, "blur,r_30,s_20");
    }

    /**
     * The image url asking OSS to crop the picture to {@code width} x {@code height} pixels from the
     * given corner or edge ("nw", "north", "center", ...).
     */
    public static String ossCrop(String url, int width, int height, String gravity) {
        // Example: 300, 200 and "center" give "crop,w_300,h_200,g_center"; an empty gravity omits
        // the g_ part.
        String operation = "crop,w_" + width + ",h_" + height;
        if (!TextUtils.isEmpty(gravity)) {
            operation += ",g_" + gravity;
        }
        return appendOssProcess(url, operation);
    }

    /** The bytes behind a content uri (e.g. a picked picture), null when it cannot be read. */
    public static byte[] uri2Byte(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // The whole content is buffered in memory, and try-with-resources closes the stream on
        // every path; a null provider stream, an I/O error or a denied permission each return
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
