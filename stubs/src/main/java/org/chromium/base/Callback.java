/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base;

public interface Callback {
    void onResult(long a0);
}
