/*
 * Classifies image data by its leading bytes into an ImageType and tests for WebP header variants.
 * getType first combines the first two bytes big-endian for the JPEG check. It then combines the
 * first four bytes for the PNG and GIF checks and hands anything else to isWebpHeader. Each WebP
 * test guards on the caller-given header size and delegates the byte comparison to
 * matchBytePattern. The WebP patterns are built at class load by asciiBytes, and a pattern that
 * failed to encode is null, which makes every match against it fail.
 */
package com.taobao.phenix.decode;

import com.taobao.phenix.toolbox.Logger;
import com.taobao.verify.Verifier;

import java.nio.charset.Charset;

public class ImageFormatChecker {
    private static final int PNG_HEADER = -1991225785;
    private static final int GIF_HEADER = 4671814;
    private static final String JPEG_EXIF_SEGMENT_PREAMBLE = "";
    private static final byte[] JPEG_EXIF_SEGMENT_PREAMBLE_BYTES = JPEG_EXIF_SEGMENT_PREAMBLE.getBytes(Charset.forName("UTF-8"));
    private static final int EXIF_MAGIC_NUMBER = 65496;

    public static final int MINIMUM_HEADER_LENGTH = 4;
    /**
     * Bytes a caller must declare before isWebpHeader, isSimpleWebpHeader or isLosslessWebpHeader
     * will test anything; a smaller headerSize gives false.
     */
    public static final int SIMPLE_WEBP_HEADER_LENGTH = 20;
    /**
     * One more than the simple length because isExtendedWebpHeaderWithAlpha reads the flag byte at
     * index 20.
     */
    public static final int EXTENDED_WEBP_HEADER_LENGTH = 21;

    public ImageFormatChecker() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static boolean isWebpHeader(
            final byte[] imageHeaderBytes,
            final int headerSize) {
        // Needs both the pattern at offset 0 and the one at offset 8; headerSize is the count of
        // valid bytes the caller vouches for, while matchBytePattern separately checks the real
        // array length.
        return headerSize >= SIMPLE_WEBP_HEADER_LENGTH &&
                matchBytePattern(
                        imageHeaderBytes,
                        0,
                        WEBP_RIFF_BYTES) &&
                matchBytePattern(
                        imageHeaderBytes,
                        8,
                        WEBP_NAME_BYTES);
    }

    public static boolean isSimpleWebpHeader(
            final byte[] imageHeaderBytes,
            final int headerSize) {
        // Checks only the tag at offset 12, not the container bytes at 0 and 8 that isWebpHeader
        // tests.
        return headerSize >= SIMPLE_WEBP_HEADER_LENGTH &&
                matchBytePattern(
                        imageHeaderBytes,
                        12,
                        WEBP_VP8_BYTES);
    }

    public static boolean isLosslessWebpHeader(
            final byte[] imageHeaderBytes,
            final int headerSize) {
        return headerSize >= SIMPLE_WEBP_HEADER_LENGTH &&
                matchBytePattern(
                        imageHeaderBytes,
                        12,
                        WEBP_VP8L_BYTES);
    }

    public static boolean isExtendedWebpHeaderWithAlpha(
            final byte[] imageHeaderBytes,
            final int headerSize) {
        // Once the tag at offset 12 matches, bit 0x10 of byte 20 decides the result; for example a
        // byte 20 of 0x18 gives true and 0x08 gives false.
        return headerSize >= EXTENDED_WEBP_HEADER_LENGTH &&
                matchBytePattern(
                        imageHeaderBytes,
                        12,
                        WEBP_VP8X_BYTES) &&
                (imageHeaderBytes[20] & 0x10) == 0x10;
    }

    private static boolean matchBytePattern(
            final byte[] imageHeaderBytes,
            final int offset,
            final byte[] pattern) {
        // Returns false rather than throwing when either array is null, the offset is negative, or
        // the pattern would run past the end; for example, a 4-byte pattern at offset 12 needs at
        // least 16 bytes.
        if (imageHeaderBytes != null && pattern != null && offset >= 0 && pattern.length + offset <= imageHeaderBytes.length) {
            for (int i = 0; i < pattern.length; i++) {
                if (imageHeaderBytes[i + offset] != pattern[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static byte[] asciiBytes(String string) {
        byte[] bytes = null;
        try {
            // On failure the result stays null, and matchBytePattern treats a null pattern as no
            // match.
            bytes = string.getBytes("ASCII");
        } catch (Exception e) {
            Logger.e("PHENIX.ALL", "[DecodeHelper] check image format asciiBytes error:%s", e.getMessage());
        }
        return bytes;
    }

    public static ImageType getType(byte[] imageHeaderBytes) {
        // Needs at least five bytes; null or shorter input is UNKNOWN without inspection.
        if (imageHeaderBytes != null && imageHeaderBytes.length > 4) {
            int b1 = (imageHeaderBytes[0] << 8) & 0xFF00;
            int b2 = imageHeaderBytes[1] & 0xFF;
            // Bytes 0 and 1 as an unsigned big-endian 16-bit value; the 0xFF00 and 0xFF masks
            // strip the sign extension of Java's signed bytes, so bytes 0x12 0x34 give 0x1234.
            int exifMagic = b1 | b2;
            ImageType result = null;
            if (exifMagic == EXIF_MAGIC_NUMBER) {
                result = ImageType.JPEG;
            } else {
                int b3 = (imageHeaderBytes[2] << 8) & 0xFF00;
                int b4 = imageHeaderBytes[3] & 0xFF;
                // Extends exifMagic with bytes 2 and 3 into a 32-bit big-endian value; for
                // example, 0x12 0x34 0x56 0x78 gives 0x12345678.
                int header = ((b3 | b4) & 0xFFFF) | ((exifMagic << 16) & 0xFFFF0000);
                // Byte 25 must exist, so a header of 26 bytes or fewer falls through to the GIF
                // and WebP tests. Byte 25 is signed, so values 0x80 and above are negative and
                // give PNG, while 3 to 127 give PNG_A.
                if (header == PNG_HEADER && 25 < imageHeaderBytes.length) {
                    result = imageHeaderBytes[25] >= 0x3 ? ImageType.PNG_A : ImageType.PNG;
                } else if (header >> 8 == GIF_HEADER) {
                    result = ImageType.GIF;
                } else if (isWebpHeader(imageHeaderBytes, imageHeaderBytes.length)) {
                    result = ImageType.WEBP;
                } else {
                    result = ImageType.UNKNOWN;
                }
            }
            return result;
        }
        return ImageType.UNKNOWN;
    }

    public enum ImageType {
        /**
         * hasAlpha is fixed per type, and WEBP reports false; WebP alpha is instead found by
         * isExtendedWebpHeaderWithAlpha and stored on EncodedImage through setWebpWithAlpha.
         */
        GIF(true), JPEG(false), PNG_A(true), PNG(false), UNKNOWN(false), WEBP(false);

        private final boolean hasAlpha;

        ImageType(boolean hasAlpha) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.hasAlpha = hasAlpha;
        }

        public boolean hasAlpha() {
            return hasAlpha;
        }
    }

    /**
     * Declared after the methods but initialised with the other static fields before any static
     * method can be called from outside the class.
     */
    private static final byte[] WEBP_RIFF_BYTES = asciiBytes("RIFF");
    private static final byte[] WEBP_NAME_BYTES = asciiBytes("");
    private static final byte[] WEBP_VP8_BYTES = asciiBytes("");
    private static final byte[] WEBP_VP8L_BYTES = asciiBytes("");
    private static final byte[] WEBP_VP8X_BYTES = asciiBytes("");
}
