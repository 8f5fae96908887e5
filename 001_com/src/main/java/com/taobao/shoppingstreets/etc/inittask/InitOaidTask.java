/*
 * Fills GlobalVar.oaid from PhoneInfo.getOaid only when the field is null or empty. A value
 * already present is kept, so repeated runs do not query again.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.text.TextUtils;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.PhoneInfo;

import java.util.HashMap;

public class InitOaidTask extends TaggedTask {
    public final static String TAG = "InitOaidTask";

    public InitOaidTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap){
            if (TextUtils.isEmpty(GlobalVar.oaid)) {
                GlobalVar.oaid = PhoneInfo.getOaid(CommonApplication.application);
            }
    }
}
