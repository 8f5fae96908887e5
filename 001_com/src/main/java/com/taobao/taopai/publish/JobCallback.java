package com.taobao.taopai.publish;

/**
 * Hears a publication job: each state change, then its end (whatever the outcome).
 */
public interface JobCallback {

    void onJobUpdate(UploaderPublicationJob job);

    void onJobFinish(UploaderPublicationJob job);
}
