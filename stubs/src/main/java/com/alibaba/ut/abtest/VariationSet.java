/* Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.*): no experiment reaches the device, so every variation is absent and callers keep their defaults. */
package com.alibaba.ut.abtest;

import java.util.Collections;
import java.util.Map;

/** The variations of one activated experiment; empty when the device is in no experiment. */
public class VariationSet {
    private final Map<String, Variation> variations;

    VariationSet(Map<String, Variation> variations) {
        this.variations = variations == null ? Collections.<String, Variation>emptyMap() : variations;
    }

    /** The variation of that name, or null. */
    public Variation getVariation(String name) {
        return variations.get(name);
    }
}
