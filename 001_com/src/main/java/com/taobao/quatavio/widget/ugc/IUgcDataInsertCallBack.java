/*
 * Callback for an insert request: success with a list, or an error.
 */
package com.taobao.quatavio.widget.ugc;

import java.util.List;

public interface IUgcDataInsertCallBack {

    void onInsertSuccess(List<UgcDataModel> list);

    void onInsertloadError();
}
