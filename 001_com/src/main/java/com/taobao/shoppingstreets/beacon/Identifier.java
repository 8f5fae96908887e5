package com.taobao.shoppingstreets.beacon;

import java.util.Locale;

/**
 * One part of a beacon's identity: a UUID (id1) or a number (major, minor). Two identifiers are
 * equal when their text is, letter case aside.
 */
public class Identifier implements Comparable<Identifier> {

    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    /**
     * Reads "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", a hex number ("0x1a") or a decimal number.
     *
     * @throws IllegalArgumentException for null or anything else
     */
    public static Identifier parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("identifier is null");
        }
        String s = text.trim().toLowerCase(Locale.US);
        if (s.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")) {
            return new Identifier(s);
        }
        if (s.matches("[0-9a-f]{32}")) {
            return new Identifier(s.substring(0, 8) + "-" + s.substring(8, 12) + "-" + s.substring(12, 16)
                    + "-" + s.substring(16, 20) + "-" + s.substring(20));
        }
        if (s.matches("0x[0-9a-f]+")) {
            return new Identifier(String.valueOf(Long.parseLong(s.substring(2), 16)));
        }
        if (s.matches("[0-9]+")) {
            return new Identifier(String.valueOf(Long.parseLong(s)));
        }
        throw new IllegalArgumentException("not an identifier: " + text);
    }

    /** A number identifier (major or minor). */
    public static Identifier fromInt(int value) {
        return new Identifier(String.valueOf(value));
    }

    public int toInt() {
        return Integer.parseInt(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && value.equals(((Identifier) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public int compareTo(Identifier other) {
        return value.compareTo(other.value);
    }
}
