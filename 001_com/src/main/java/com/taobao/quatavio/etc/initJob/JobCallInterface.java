package com.taobao.quatavio.etc.initJob;

/**
 * A callback that runs once a job and the jobs merged into it have ended.
 */
public interface JobCallInterface {

    void call();
}
