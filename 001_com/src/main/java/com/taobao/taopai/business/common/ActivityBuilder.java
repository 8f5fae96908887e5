/*
 * Builds an explicit Intent for a fixed Activity class and attaches the TaopaiParams given through
 * the chainable setParams under the taopai_enter_param key; subclasses can override fill to add
 * more extras, and unset params are put as null.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.taopai.business.common.model.TaopaiParams;

abstract public class ActivityBuilder {

    private final Class<? extends Activity> clazz;

    private TaopaiParams params;

    public ActivityBuilder(Class<? extends Activity> clazz) {
        this.clazz = clazz;
    }

    public Intent get(Context packageContext) {
        final Intent intent = new Intent(packageContext, this.clazz);
        return this.fill(intent);
    }

    protected Intent fill(Intent intent) {
        return intent.putExtra("taopai_enter_param", this.params);
    }

    public ActivityBuilder setParams(TaopaiParams params) {
        this.params = params;
        return this;
    }
}
