/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base;

/** Receives one result. */
public interface Callback<T> {
    void onResult(T result);
}
