/*
 * Declares an empty public class that has no fields or methods.
 */
package com.ali.adapt.api.monitor;

public class AliMonitorBehavior {
}
