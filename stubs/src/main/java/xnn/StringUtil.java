/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

public class StringUtil {
    /** Writes every character outside ASCII as a \\uXXXX escape. */
    public static String convertUnicodeToAscii(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
