/* Stand-in for the XNN inference kit (xnn.*): no neural engine is there, so models load as failed; model downloads are recorded, not fetched. See README. */
package xnn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * Whether now lies between the two times (inclusive). A time is either milliseconds since
     * 1970 or a date text; a time that cannot be read gives false.
     */
    public static boolean isBelongCalendar(String start, String end) {
        Long from = parse(start);
        Long to = parse(end);
        if (from == null || to == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= from && now <= to;
    }

    private static Long parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        if (t.matches("\\d{10,}")) {
            return Long.parseLong(t);
        }
        for (String f : FORMATS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f, Locale.US);
                format.setLenient(false);
                return format.parse(t).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
