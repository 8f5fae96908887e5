package com.quanoto.android.dynamic_card.protocol;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A template content version: {@code N-release}, {@code N-snapshot-M}, either of them with a local
 * {@code -echo-K} suffix. Ordered by N, then snapshots before the release of the same N, then M,
 * then K.
 */
public final class DCardContentVersion implements Comparable<DCardContentVersion> {
    private static final Pattern FORMAT = Pattern.compile(
            "([1-9][0-9]{0,8})-(?:(release)|snapshot-([1-9][0-9]{0,8}))(?:-echo-([1-9][0-9]{0,2}))?");

    private final String value;
    private final int number;
    private final boolean release;
    private final int snapshot;
    private final int echo;

    private DCardContentVersion(String value, int number, boolean release, int snapshot, int echo) {
        this.value = value;
        this.number = number;
        this.release = release;
        this.snapshot = snapshot;
        this.echo = echo;
    }

    public static DCardContentVersion parse(String value) throws DCardProtocolException {
        Matcher matcher = value == null ? null : FORMAT.matcher(value);
        if (matcher == null || !matcher.matches()) {
            throw new DCardProtocolException("$.template.version", "invalid template version: " + value);
        }
        return new DCardContentVersion(
                value,
                Integer.parseInt(matcher.group(1)),
                matcher.group(2) != null,
                matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3)),
                matcher.group(4) == null ? 0 : Integer.parseInt(matcher.group(4)));
    }

    /** A release version without an echo suffix. */
    public boolean isRelease() {
        return release && echo == 0;
    }

    /** A snapshot version without an echo suffix. */
    public boolean isSnapshot() {
        return !release && echo == 0;
    }

    /** A local echo of a release or snapshot version. */
    public boolean isEcho() {
        return echo > 0;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int compareTo(DCardContentVersion other) {
        if (number != other.number) {
            return Integer.compare(number, other.number);
        }
        if (release != other.release) {
            return release ? 1 : -1;
        }
        if (snapshot != other.snapshot) {
            return Integer.compare(snapshot, other.snapshot);
        }
        return Integer.compare(echo, other.echo);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DCardContentVersion && value.equals(((DCardContentVersion) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
