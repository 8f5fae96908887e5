package com.quanoto.android.dynamic_card.protocol;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An SDK version MAJOR.MINOR.PATCH, compared numerically. */
public final class DCardSemanticVersion implements Comparable<DCardSemanticVersion> {
    private static final Pattern FORMAT =
            Pattern.compile("(0|[1-9][0-9]{0,8})\\.(0|[1-9][0-9]{0,8})\\.(0|[1-9][0-9]{0,8})");

    private final int major;
    private final int minor;
    private final int patch;

    private DCardSemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public static DCardSemanticVersion parse(String value, String path) throws DCardProtocolException {
        Matcher matcher = value == null ? null : FORMAT.matcher(value);
        if (matcher == null || !matcher.matches()) {
            throw new DCardProtocolException(path, "SDK version must be MAJOR.MINOR.PATCH");
        }
        return new DCardSemanticVersion(
                Integer.parseInt(matcher.group(1)),
                Integer.parseInt(matcher.group(2)),
                Integer.parseInt(matcher.group(3)));
    }

    @Override
    public int compareTo(DCardSemanticVersion other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        return Integer.compare(patch, other.patch);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DCardSemanticVersion && compareTo((DCardSemanticVersion) other) == 0;
    }

    @Override
    public int hashCode() {
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
