package com.quanoto.android.dynamic_card.protocol;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK versions, per platform, that a descriptor declares it renders on. */
public final class DCardCompatibility {
    private final Map<String, SDKRange> ranges;

    public DCardCompatibility(Map<String, SDKRange> ranges) {
        this.ranges = Collections.unmodifiableMap(new LinkedHashMap<>(ranges));
    }

    /** The range for "android", "ios" or "ohos"; null for an unknown platform. */
    public SDKRange getRange(String platform) {
        return ranges.get(platform);
    }

    public Map<String, SDKRange> getRanges() {
        return ranges;
    }

    /** Whether the platform's range holds the given SDK version (MAJOR.MINOR.PATCH). */
    public boolean isCompatible(String platform, String sdkVersion) throws DCardProtocolException {
        SDKRange range = ranges.get(platform);
        return range != null && range.contains(DCardSemanticVersion.parse(sdkVersion, "$.sdkVersion"));
    }

    /** An inclusive SDK range; a null maximum is open. */
    public static final class SDKRange {
        private final DCardSemanticVersion min;
        private final DCardSemanticVersion max;

        public SDKRange(DCardSemanticVersion min, DCardSemanticVersion max) {
            this.min = min;
            this.max = max;
        }

        public DCardSemanticVersion getMin() {
            return min;
        }

        public DCardSemanticVersion getMax() {
            return max;
        }

        public boolean contains(DCardSemanticVersion version) {
            return (min == null || version.compareTo(min) >= 0)
                    && (max == null || version.compareTo(max) <= 0);
        }
    }
}
