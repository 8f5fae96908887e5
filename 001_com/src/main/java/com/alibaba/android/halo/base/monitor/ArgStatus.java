package com.alibaba.android.halo.base.monitor;

/**
 * Step of a reported process: its start (commit), its success or its failure.
 */
public enum ArgStatus {
    commit,
    success,
    failure
}
