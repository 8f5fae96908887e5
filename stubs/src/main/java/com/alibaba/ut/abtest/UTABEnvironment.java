/* Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.*): no experiment reaches the device, so every variation is absent and callers keep their defaults. */
package com.alibaba.ut.abtest;

/** Server environment the experiments would come from. */
public enum UTABEnvironment {
    Product, Prepare, Daily
}
