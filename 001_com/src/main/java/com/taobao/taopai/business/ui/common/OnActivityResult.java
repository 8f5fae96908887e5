package com.taobao.taopai.business.ui.common;

import android.content.Intent;

/**
 * A host activity that takes results handed on by its dialog and response fragments.
 */
public interface OnActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
