/* Stand-in for the HMS task API (com.huawei.hmf.tasks.*): a result delivered to listeners on the main thread. See README. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
