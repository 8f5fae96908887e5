/*
 * Decodes encoded images into Bitmaps, either through BitmapFactory or, for WebP, through a native
 * library loaded when the class initializes. Static flags record whether that library loaded and
 * whether WebP and ashmem-backed (purgeable) bitmaps are usable. A counter of fallback successes
 * can switch ashmem off for the rest of the process. The WebP path reads size and alpha natively
 * and gets a target bitmap from createFillingBitmap, which may be pooled, purgeable or plain heap.
 * Native code then writes pixels either to a pinned pixel address or to a byte buffer. The
 * BitmapFactory path decodes once with the ashmem setting and retries without it when that yields
 * null.
 */
package com.taobao.phenix.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.MemoryFile;
import android.text.TextUtils;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.toolbox.NdkCore;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class BitmapDecodeHelper {
    public static final int SO_WEBP_LIBRARY_VERSION = 4;

    /**
     * Both flags are written only by onInstallWebPSoEnd; WebP support can be true while the
     * library failed to load, because SDK versions above 17 set it regardless.
     */
    private static boolean sIsSupportWebp = false;
    private static boolean sIsSoLoadSuccess = false;
    /**
     * Cached by getCpuType; null means not yet resolved.
     */
    private static String sCpuType = null;
    /**
     * Reflective handle to Bitmap's private mBuffer field, resolved lazily by
     * ensureBitmapBufferField and kept for later calls.
     */
    private static Field sBitmapBufferField;
    /**
     * Counts decodes that succeeded only after the ashmem attempt returned null; reaching 10
     * clears sEnabledAshmemSupport, and nothing in this class sets that flag back to true.
     */
    private static int sRetrySuccessCount;
    private static boolean sEnabledAshmemSupport = true;

    static {
        // Runs at class initialization, so the library is loaded before any native method here can
        // be called; a link failure is reported as a failed install instead of propagating.
        try {
            System.loadLibrary(getInstallSoName());
            onInstallWebPSoEnd(true);
        } catch (UnsatisfiedLinkError e) {
            onInstallWebPSoEnd(false);
        }
    }

    /**
     * Prefers the ABI reported by NdkCore's native code when that library is loaded. It falls back
     * to Build.CPU_ABI when the native call is unavailable or returns an empty string. The answer
     * is computed once and cached.
     */
    private static String getCpuType() {
        if (sCpuType == null) {
            try {
                if (NdkCore.isLoadedSuccess()) {
                    sCpuType = NdkCore.nativeGetCpuAbi(Build.CPU_ABI);
                }
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sCpuType)) {
                sCpuType = Build.CPU_ABI;
            }
        }
        return sCpuType;
    }

    public static String getInstallSoName() {
        // Only an ABI of exactly "armeabi-v7a" selects webp-v7a; every other ABI string loads the
        // plain webp library.
        return "armeabi-v7a".equals(getCpuType()) ? "webp-v7a" : "webp";
    }

    public static void onInstallWebPSoEnd(boolean ret) {
        if (ret) {
            // The loaded library must also pass its native self-test before either flag becomes
            // true; on a failed load the flags keep their previous values.
            sIsSoLoadSuccess = sIsSupportWebp = nativeTestLibraryLoaded();
        }
        // 4.3及以上系统原生支持webp
        if (android.os.Build.VERSION.SDK_INT > 17) {
            sIsSupportWebp = true;
        }
        Logger.d("PHENIX.ALL", "[DecodeHelper] cpu:%s load webp.so result:%s support webp:%s", getCpuType(), sIsSoLoadSuccess, sIsSupportWebp);
    }

    public static boolean isSoLoadSuccess() {
        return sIsSoLoadSuccess;
    }

    public static boolean isSupportWebp() {
        return sIsSupportWebp;
    }

    /**
     * A null array is checked with length 0 instead of being dereferenced.
     */
    public static boolean isWebpFormat(byte[] bytes) {
        return ImageFormatChecker.isWebpHeader(bytes, bytes != null ? bytes.length : 0);
    }

    /**
     * Target of a WebP decode: native code writes to pixelsAddr when purgeable and to backBuffer
     * otherwise. invalidOutput marks that neither is available, so the caller decodes into a
     * temporary buffer and copies it into bitmap. purgeable is true only when pixelsAddr is
     * non-zero.
     */
    public static class FillingBitmap {
        public Bitmap bitmap;
        public byte[] backBuffer;
        public boolean purgeable;
        public long pixelsAddr;
        public boolean invalidOutput;
    }

    /**
     * Returns false when this platform's Bitmap has no mBuffer field; sBitmapBufferField then
     * stays null, so later calls repeat the lookup.
     */
    private static boolean ensureBitmapBufferField() {
        boolean res = true;
        if (sBitmapBufferField == null) {
            try {
                sBitmapBufferField = android.graphics.Bitmap.class.getDeclaredField("mBuffer");
                sBitmapBufferField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                res = false;
            }
        }
        return res;
    }

    /**
     * Returns the bitmap's Java-heap pixel array, or null when the field is missing, unset, or
     * reading it fails. A null result is how createFillingBitmap tells an address-backed bitmap
     * from a heap-backed one.
     */
    public static byte[] getBitmapBuffer(Bitmap bitmap) {
        byte[] buffer = null;
        try {
            if (ensureBitmapBufferField()) {
                buffer = (byte[]) sBitmapBufferField.get(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Returns null without decoding when input is null or shorter than 20 bytes. It throws
     * WebPFormatException when the features call reports zero width and height, or when the
     * dimensions fail checkWebPDimensions. length is passed to native code separately from
     * input.length.
     */
    public static Bitmap decodeWebP(byte[] input, int length, boolean purgeable) throws Exception {
        Bitmap out = null;
        if (input != null && input.length >= 20) {
            boolean hasAlpha;
            // Single-element arrays act as out-parameters filled by the native features call.
            int[] width = new int[] {0};
            int[] height = new int[] {0};
            int[] hasAlphaFlag = new int[] {0};
            nativeGetWebPFeatures(input, length, width, height, hasAlphaFlag);
            if (width[0] == 0 && height[0] == 0) {
                throw new WebPFormatException();
            }
            hasAlpha = hasAlphaFlag[0] == 1;
            checkWebPDimensions(width[0], height[0], hasAlpha);
            FillingBitmap fillingBitmap = createFillingBitmap(width[0], height[0], hasAlpha, purgeable);
            // 没有可写入的像素地址或缓冲时，临时分配一块缓冲
            if (fillingBitmap.invalidOutput) {
                // Uses 4 bytes per pixel for ARGB_8888 and 2 for RGB_565, matching the config
                // chosen in createFillingBitmap; for example, 100x50 with alpha gives 20000 bytes
                // and without alpha 10000.
                fillingBitmap.backBuffer = new byte[width[0] * height[0] * (hasAlpha ? 4 : 2)];
            }
            // The address variants are reached only when purgeable is true, so they never receive
            // a zero address. The buffer variants get backBuffer, which is either the bitmap's own
            // array or the temporary one allocated above.
            if (hasAlpha && fillingBitmap.purgeable) {
                // 带alpha，写入像素地址
                nativeDecodeARGBWebPWithOutputAddr(input, length, width, height, fillingBitmap.pixelsAddr);
            } else if (hasAlpha) {
                // 带alpha，写入字节缓冲
                nativeDecodeARGBWebP(input, length, width, height, fillingBitmap.backBuffer);
            } else if (fillingBitmap.purgeable) {
                // 不带alpha，写入像素地址
                nativeDecodeRGBWebPWithOutputAddr(input, length, width, height, fillingBitmap.pixelsAddr);
            } else {
                // 不带alpha，写入字节缓冲
                nativeDecodeRGBWebP(input, length, width, height, fillingBitmap.backBuffer);
            }
            // Needed only for the temporary buffer: when backBuffer is the bitmap's own array or
            // the write went to pixelsAddr, the pixels are already in place.
            if (fillingBitmap.invalidOutput) {
                // 更新位图内容
                fillingBitmap.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(fillingBitmap.backBuffer));
            }
            out = fillingBitmap.bitmap;
        }
        return out;
    }

    //input:: 调用处要保证传入的地址在JAVA侧有效，不被手工或系统回收
    //purgeable: 为true时优先写入位图像素地址，失败则退回字节缓冲
    public static Bitmap decodeWebP(long inputAddr, int length, boolean purgeable) throws Exception {
        // Same flow as the byte-array overload, but input is read from a native address; a zero
        // address or a length under 20 returns null without decoding.
        Bitmap out = null;
        if (inputAddr != 0 && length >= 20) {
            boolean hasAlpha;
            int[] width = new int[] {0};
            int[] height = new int[] {0};
            int[] hasAlphaFlag = new int[] {0};
            nativeGetWebPFeaturesWithInputAddr(inputAddr, length, width, height, hasAlphaFlag);
            if (width[0] == 0 && height[0] == 0) {
                throw new WebPFormatException();
            }
            hasAlpha = hasAlphaFlag[0] == 1;
            checkWebPDimensions(width[0], height[0], hasAlpha);
            FillingBitmap fillingBitmap = createFillingBitmap(width[0], height[0], hasAlpha, purgeable);
            // 没有可写入的像素地址或缓冲时，临时分配一块缓冲
            if (fillingBitmap.invalidOutput) {
                fillingBitmap.backBuffer = new byte[width[0] * height[0] * (hasAlpha ? 4 : 2)];
            }
            if (hasAlpha && fillingBitmap.purgeable) {
                // ashmem带alpha
                nativeDecodeARGBWebPWithInAndOutAddr(inputAddr, length, width, height, fillingBitmap.pixelsAddr);
            } else if (hasAlpha) {
                // dalvik带alpha
                nativeDecodeARGBWebPWithInputAddr(inputAddr, length, width, height, fillingBitmap.backBuffer);
            } else if (fillingBitmap.purgeable) {
                // ashmem不带alpha
                nativeDecodeRGBWebPWithInAndOutAddr(inputAddr, length, width, height, fillingBitmap.pixelsAddr);
            } else {
                // dalvik不带alpha
                nativeDecodeRGBWebPWithInputAddr(inputAddr, length, width, height, fillingBitmap.backBuffer);
            }
            if (fillingBitmap.invalidOutput) {
                // 更新位图内容
                fillingBitmap.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(fillingBitmap.backBuffer));
            }
            out = fillingBitmap.bitmap;
        }
        return out;
    }

    /**
     * Rejects non-positive sizes and any pixel buffer whose byte count would exceed
     * Integer.MAX_VALUE, computing in long so the product cannot wrap. For example, 30000x30000
     * with alpha needs 3.6 billion bytes and throws, while the same size without alpha needs 1.8
     * billion and passes.
     */
    private static void checkWebPDimensions(int width, int height, boolean hasAlpha) throws Exception {
        if (width <= 0 || height <= 0 || (long) width * height * (hasAlpha ? 4 : 2) > Integer.MAX_VALUE) {
            throw new WebPFormatException();
        }
    }

    /**
     * Pins the bitmap through NdkCore and returns its pixel address, or 0 when the bitmap is null
     * or pinning throws an Exception; callers treat 0 as no writable address.
     */
    private static long getBitmapPixelsAddr(Bitmap bitmap) {
        long[] pixelsAddr = new long[]{0};
        try {
            if (bitmap != null) {
                NdkCore.nativePinBitmapWithAddr(bitmap, pixelsAddr);
            }
        } catch (Exception e) {
            Logger.e("PHENIX.ALL","[DecodeHelper] native pin bitmap error:%s when getBitmapPixelsAddr", e.getMessage());
        }
        return pixelsAddr[0];
    }

    /**
     * Applies the decoded alpha flag and recomputes invalidOutput; expects the inner bitmap to be
     * non-null whenever the wrapper is.
     */
    private static FillingBitmap resetFillingBitmap(FillingBitmap bitmap, boolean hasAlphaChannel) {
        if (bitmap != null) {
            bitmap.bitmap.setHasAlpha(hasAlphaChannel);
            bitmap.invalidOutput = bitmap.pixelsAddr == 0 && bitmap.backBuffer == null;
        }
        return bitmap;
    }

    /**
     * Tries three sources in order: a pooled bitmap whose backing matches the request, then an
     * empty purgeable bitmap decoded from a generated blank JPEG and pinned, then
     * Bitmap.createBitmap. A step that cannot supply an address or buffer falls through, so the
     * result can be a heap bitmap even when createReusePurgeableBitmap is true.
     */
    private static FillingBitmap createFillingBitmap(int width, int height, boolean hasAlphaChannel, boolean createReusePurgeableBitmap) {
        FillingBitmap fillingBitmap = new FillingBitmap();
        if (Phenix.instance().getBitmapPool() != null) {
            Bitmap reusableBitmap = Phenix.instance().getBitmapPool().get(width, height, hasAlphaChannel ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            if (reusableBitmap != null) {
                Logger.d("PHENIX.ALL","[DecodeHelper] get reusable bitmap when createFillingBitmap w:%d h:%d alpha:%s", width, height, hasAlphaChannel);
                byte[] decodeByteBuffer = getBitmapBuffer(reusableBitmap);
                // Accepted cases are no heap array when purgeable is wanted, and a heap array when
                // it is not; any other pooled bitmap is left unused and a new one is made below.
                if ((decodeByteBuffer == null && createReusePurgeableBitmap) || (decodeByteBuffer != null && !createReusePurgeableBitmap)) {
                    // 复用位图的内存类型须与purgeable要求一致
                    fillingBitmap.backBuffer = decodeByteBuffer;
                    fillingBitmap.bitmap = reusableBitmap;
                    fillingBitmap.purgeable = createReusePurgeableBitmap;
                    if (fillingBitmap.purgeable) {
                        fillingBitmap.pixelsAddr = getBitmapPixelsAddr(fillingBitmap.bitmap);
                        // A failed pin downgrades the reuse to non-purgeable with no buffer, which
                        // resetFillingBitmap then flags as invalidOutput.
                        fillingBitmap.purgeable = fillingBitmap.pixelsAddr != 0;
                    }
                    Logger.i("PHENIX.ALL","[DecodeHelper] reuse a bitmap when createFillingBitmap w:%d h:%d alpha:%s purgeable:%s", width, height, hasAlphaChannel, createReusePurgeableBitmap);
                    return resetFillingBitmap(fillingBitmap, hasAlphaChannel);
                }
            }
        }

        // purgeable 空位图
        if (createReusePurgeableBitmap) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            updateBitmapOptions(options, hasAlphaChannel, true);

            // With full MemoryFile support, the blank JPEG is decoded from a memory file
            // descriptor and the memory file is closed right after. Otherwise the JPEG is built in
            // a byte array borrowed from the pool when one exists, and that array is handed back
            // after decoding.
            if(MemoryFileHelper.isSupportCompletely()) {
                MemoryFile tempMemoryFile = EmptyJpegGenerator.generate(width, height);
                FileDescriptor fd = MemoryFileHelper.getMemoryFileDescriptor(tempMemoryFile);
                if (null != fd) {
                    fillingBitmap.bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                }
                MemoryFileHelper.safelyCloseMemoryFile(tempMemoryFile);
            }else{
                byte[] jpegBuffer = null;
                if (Phenix.instance().getByteArrayPool() != null) {
                    jpegBuffer = Phenix.instance().getByteArrayPool().getBuf(EmptyJpegGenerator.FIXED_JPG_LENGTH);
                }
                byte[] tmpbuf = EmptyJpegGenerator.generateBytes(width, height, jpegBuffer);
                if (tmpbuf != null) {
                    // Decodes exactly FIXED_JPG_LENGTH bytes of the generated data, whatever width
                    // and height are.
                    fillingBitmap.bitmap = BitmapFactory.decodeByteArray(tmpbuf, 0, EmptyJpegGenerator.FIXED_JPG_LENGTH, options);
                }
                if (Phenix.instance().getByteArrayPool() != null) {
                    Phenix.instance().getByteArrayPool().putBuf(jpegBuffer);
                }
            }

            // Set even if decoding produced no bitmap; pixelsAddr is then 0 and the check below
            // discards the attempt.
            fillingBitmap.purgeable = true;
            fillingBitmap.pixelsAddr = getBitmapPixelsAddr(fillingBitmap.bitmap);
        }
        // Also true for every non-purgeable request that reaches here, since pixelsAddr is still
        // 0, so those requests always end in createBitmap.
        if (0 == fillingBitmap.pixelsAddr) {
            fillingBitmap.bitmap = null;
        }
        // purgeable 空位图失败，尝试new dalvik位图
        if (fillingBitmap.bitmap == null) {
            fillingBitmap.bitmap = Bitmap.createBitmap(width, height, hasAlphaChannel ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            fillingBitmap.purgeable = false;
            // For a heap bitmap, writes go to its mBuffer array when reflection finds it;
            // otherwise resetFillingBitmap flags invalidOutput.
            fillingBitmap.backBuffer = getBitmapBuffer(fillingBitmap.bitmap);
        }
        return resetFillingBitmap(fillingBitmap, hasAlphaChannel);
    }

    /**
     * Chooses the config from the alpha flag and makes results mutable. The purgeable and
     * input-shareable flags are left untouched for bounds-only decodes.
     */
    private static void updateBitmapOptions(BitmapFactory.Options options, boolean hasAlphaChannel, boolean createReusePurgeableBitmap) {
        options.inDither = true;
        options.inMutable = true;

        options.inPreferredConfig = hasAlphaChannel ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        if (!options.inJustDecodeBounds) {
            options.inPurgeable = createReusePurgeableBitmap;
            options.inInputShareable = createReusePurgeableBitmap;
        }
    }

    public static boolean needWebPSoDecode(EncodedImage encodedresult) {
        // True only for alpha WebP on SDK 17 or lower; opaque WebP or a newer SDK returns false.
        return encodedresult != null && encodedresult.isWebpWithAlpha() && android.os.Build.VERSION.SDK_INT <= 17;
    }

    public static boolean isSupportAshmem() {
        // Ashmem decoding requires the flag not yet cleared by the retry counter, a loaded
        // NdkCore, and an SDK below 21.
        return sEnabledAshmemSupport && NdkCore.isLoadedSuccess() && android.os.Build.VERSION.SDK_INT < 21;
    }

    /**
     * Routes by data mode to the address or array overload, passing isSupportAshmem() as the
     * purgeable request; an unavailable image or an unknown mode yields null.
     */
    public static Bitmap decodeWebP(EncodedImage encodedresult) throws Exception {
        Bitmap bitmap = null;
        if (encodedresult != null && encodedresult.isAvailable()) {
            switch (encodedresult.getDataMode()) {
                case EncodedImage.MEMORY_FILE_MODE:
                    long addr = MemoryFileHelper.getMemoryFileAddress(encodedresult.getInputMemoryFile());
                    // Uses the whole memory file length as the input length.
                    bitmap = decodeWebP(addr, encodedresult.getInputMemoryFile().length(), isSupportAshmem());
                    break;
                case EncodedImage.BYTE_ARRAY_MODE:
                    byte[] webpInput = encodedresult.getInputByteArray();
                    int webpOffset = encodedresult.getInputOffset();
                    // Copies the slice out only for a non-zero offset, because the array overload
                    // passes the array as is; with offset 0 the original array goes through with
                    // getInputLength as the length.
                    if (webpInput != null && webpOffset > 0) {
                        webpInput = Arrays.copyOfRange(webpInput, webpOffset, webpOffset + encodedresult.getInputLength());
                    }
                    bitmap = decodeWebP(webpInput, encodedresult.getInputLength(), isSupportAshmem());
                    Logger.d("PHENIX.ALL","[DecodeHelper] decode so-webp with byte array, length: %d, url:%s, result: %b", encodedresult.getInputLength(), encodedresult.getUrl(), bitmap != null);
                    break;
                default:
                    break;
            }
        }
        return bitmap;
    }

    /**
     * Tries once with the current ashmem setting. If that returns null for a full decode while
     * ashmem is on, it decodes again as a heap bitmap; bounds-only decodes are excluded because
     * they normally return null. Successful fallbacks are counted across all calls, and the tenth
     * makes isSupportAshmem return false from then on.
     */
    public static Bitmap decode(EncodedImage encodedReslt, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (encodedReslt != null && encodedReslt.isAvailable()) {
            if (options == null) {
                // A fresh Options is used for a null argument; a caller's Options is modified in
                // place by updateBitmapOptions.
                options = new BitmapFactory.Options();
            }

            bitmap = decode(encodedReslt, options, isSupportAshmem());
            if (bitmap == null && !options.inJustDecodeBounds && isSupportAshmem()) {
                bitmap = decode(encodedReslt, options, false);
                Logger.d("PHENIX.ALL","decode ashmem bitmap failed, try dalvik bitmap, result:%b, url:%s", bitmap != null, encodedReslt.getUrl());
                if (bitmap != null) {
                    sRetrySuccessCount++;
                }
                if (sRetrySuccessCount >= 10) {
                    sEnabledAshmemSupport = false;
                    Logger.e("PHENIX.ALL","ashmem bitmap failed more than 10 times, downgrade to dalvik bitmap always");
                }

            }
        }
        return bitmap;
    }

    /**
     * The config follows isWebpWithAlpha, so any image not flagged as alpha WebP is requested as
     * RGB_565. With ashmemSupport the result is pinned, and a pin failure turns it into null so
     * the public decode can retry without ashmem.
     */
    private static Bitmap decode(EncodedImage encodedresult, BitmapFactory.Options options, boolean ashmemSupport) {
        updateBitmapOptions(options, encodedresult.isWebpWithAlpha(), ashmemSupport);
        Bitmap bitmap = null;
        switch (encodedresult.getDataMode()) {
            case EncodedImage.MEMORY_FILE_MODE:
                bitmap = BitmapFactory.decodeFileDescriptor(MemoryFileHelper.getMemoryFileDescriptor(encodedresult.getInputMemoryFile()),null,options);
                break;
            case EncodedImage.BYTE_ARRAY_MODE:
                bitmap = BitmapFactory.decodeByteArray(encodedresult.getInputByteArray(), encodedresult.getInputOffset(), encodedresult.getInputLength(), options);
                Logger.d("PHENIX.ALL", "[DecodeHelper] decode image with byte array, justDecodeBounds: %b, purgeable: %b, extend: %s, length: %d, url:%s, result: %b", options.inJustDecodeBounds, options.inPurgeable, encodedresult.getImageExt(), encodedresult.getInputLength(), encodedresult.getUrl(), bitmap != null);
                break;
            default:
                break;
        }

        if (bitmap != null && ashmemSupport) {
            try {
                NdkCore.nativePinBitmap(bitmap);
                Logger.d("PHENIX.ALL","NdkCore nativePinBitmap success url:%s", encodedresult.getUrl());
            } catch (Exception e) {
                bitmap = null;
                Logger.e("PHENIX.ALL","NdkCore nativePinBitmap error:%s url:%s", e.getMessage(), encodedresult.getUrl());
            }
        }
        return bitmap;
    }

    public static native boolean nativeTestLibraryLoaded();
    public static native int nativeGetWebPDecoderVersion();
    private static native int nativeGetWebPFeatures(byte[] image, long imageLen, int[] int_width, int[] int_height, int[] int_hasAlpha) throws Exception;
    private static native int nativeGetWebPFeaturesWithInputAddr(long addr, long length, int[] width, int[] height, int[] hasAlpha) throws Exception;
    private static native int nativeDecodeARGBWebPWithInputAddr(long addr, long length, int[] int_width, int[] int_height, byte[] output) throws Exception;
    private static native int nativeDecodeRGBWebPWithInputAddr(long addr, long length, int[] int_width, int[] int_height, byte[] output) throws Exception;
    private static native int nativeDecodeRGBWebP(byte[] image, long imageLen, int[] int_width, int[] int_height, byte[] output) throws Exception;
    private static native int nativeDecodeARGBWebP(byte[] image, long imageLen, int[] int_width, int[] int_height,byte[] output) throws Exception;
    private static native int nativeDecodeRGBWebPWithOutputAddr(byte[] image, long imageLen, int[] int_width, int[] int_height, long addr) throws Exception;
    private static native int nativeDecodeARGBWebPWithOutputAddr(byte[] image, long imageLen, int[] int_width, int[] int_height, long addr) throws Exception;
    private static native int nativeDecodeRGBWebPWithInAndOutAddr(long input, long length, int[] int_width, int[] int_height, long addr) throws Exception;
    private static native int nativeDecodeARGBWebPWithInAndOutAddr(long inputAddr, long length, int[] int_width, int[] int_height, long addr) throws Exception;
}
