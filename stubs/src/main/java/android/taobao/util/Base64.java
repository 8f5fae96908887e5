/* Stand-in for the old Taobao SDK's Base64 helper (android.taobao.util.Base64): standard Base64 through java.util. */
package android.taobao.util;

/** Standard Base64 (RFC 4648, with padding, no line breaks). */
public final class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
