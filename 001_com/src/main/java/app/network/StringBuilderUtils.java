/*
 * Returns a new StringBuilder that starts with the given text; a null base is appended as the text
 * null.
 */
package app.network;

public final class StringBuilderUtils {

    public static StringBuilder createBuilder(String base) {
        return new StringBuilder().append(base);
    }

}
