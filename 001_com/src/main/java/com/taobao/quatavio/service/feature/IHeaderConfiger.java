/*
 * Contract for objects that adjust header items through a layer transactor's header interface.
 */
package com.taobao.quatavio.service.feature;

import android.content.Context;

import com.taobao.message.container.common.layer.LayerTransactor;

public interface IHeaderConfiger {

    void onConfig(Context context,LayerTransactor transactor);
}
