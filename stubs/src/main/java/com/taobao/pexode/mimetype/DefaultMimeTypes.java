/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode.mimetype;

/** The image formats the decoder knows. */
public class DefaultMimeTypes {
    public static final MimeType JPEG = new MimeType("JPEG");
    public static final MimeType PNG = new MimeType("PNG");
    public static final MimeType GIF = new MimeType("GIF");
    public static final MimeType WEBP = new MimeType("WEBP");
    public static final MimeType WEBP_A = new MimeType("WEBP_A");
}
