/*
 * Holds the mutable inputs that AliHaConfigHelper copies into an AliHaParam. isAliyunos is a boxed
 * Boolean, so setting it to null would throw on unboxing there.
 */
package com.taobao.quatavio.etc.initutils;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {

    public Application application = null;
    public Context context = null;
    public String appKey = null;
    public String appVersion = null;
    public Boolean isAliyunos = false;
    public String channel = null;
    public String userNick = null;
}
