/*
 * Orders objects by comparing their String.valueOf text, and treats a null on either side as
 * equal.
 */
package api.request;

import java.util.Comparator;

public final class StringValueComparator implements Comparator<Object> {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        if (first == null || second == null) {
            return 0;
        }
        // Numbers compare as text, so 10 sorts before 9.
        return String.valueOf(first).compareTo(String.valueOf(second));
    }
}
