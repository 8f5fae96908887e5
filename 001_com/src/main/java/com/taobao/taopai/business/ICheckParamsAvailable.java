package com.taobao.taopai.business;

import android.content.Intent;

/**
 * A page that checks the parameters it was opened with before it shows anything.
 */
public interface ICheckParamsAvailable {

    boolean isParamsAvailable(Intent intent);
}
