/* Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.*): no experiment reaches the device, so every variation is absent and callers keep their defaults. */
package com.alibaba.ut.abtest;

/** How experiments would reach the device. */
public enum UTABMethod {
    Pull, Push
}
