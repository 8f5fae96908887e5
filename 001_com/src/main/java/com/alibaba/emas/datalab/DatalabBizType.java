package com.alibaba.emas.datalab;

/**
 * The businesses datalab serves: zcache (package prediction and its metrics) and update (app
 * update notices). A listener is registered per type.
 */
public enum DatalabBizType {
    zcache,
    update
}
