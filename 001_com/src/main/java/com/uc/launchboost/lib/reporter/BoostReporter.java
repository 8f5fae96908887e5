/*
 * Two result callbacks, one for profile writing, one for compiling.
 */
package com.uc.launchboost.lib.reporter;

public interface BoostReporter {
    void onWriteProfileResult(int a0, String a1, long a2, long a3);
    void onCompileProfileResult(boolean a0, String a1, long a2, long a3);
}
