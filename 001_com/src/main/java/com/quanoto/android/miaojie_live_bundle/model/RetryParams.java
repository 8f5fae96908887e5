/*
 * Holds four retry settings with built-in defaults, so a new instance is usable before any setter
 * runs; the setters accept any value without range checks.
 */
package com.quanoto.android.miaojie_live_bundle.model;

public class RetryParams {
    /**
     * Defaults are 5 for maxRetries, 3000 and 10000 for the two phase delays, and 2 for
     * phaseIndex; the fields are package-private, so code in this package can also change them
     * directly.
     */
    int maxRetries = 5;
    long firstPhaseDelayed = 3000;
    long secondPhaseDelayed = 10000;
    int phaseIndex = 2;
    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public long getFirstPhaseDelayed() {
        return firstPhaseDelayed;
    }

    public void setFirstPhaseDelayed(long firstPhaseDelayed) {
        this.firstPhaseDelayed = firstPhaseDelayed;
    }

    public long getSecondPhaseDelayed() {
        return secondPhaseDelayed;
    }

    public void setSecondPhaseDelayed(long secondPhaseDelayed) {
        this.secondPhaseDelayed = secondPhaseDelayed;
    }

    public int getPhaseIndex() {
        return phaseIndex;
    }

    public void setPhaseIndex(int phaseIndex) {
        this.phaseIndex = phaseIndex;
    }
}
