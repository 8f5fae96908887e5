/* Stand-in for the Agoo push SDK (org.android.agoo.*, com.taobao.agoo.*): registers nothing and receives nothing unless a test hands a message to TaobaoBaseIntentService.deliver (or ACCSManager.deliver for an agoo service id), which reaches the app's TaobaoBaseIntentService as the SDK would. */
package org.android.agoo.accs;

import android.content.Context;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.nio.charset.Charset;

/** The ACCS service of the agoo ids: a message that arrives goes to the app's receive service. */
public class AgooService extends TaoBaseService {
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (data != null) {
            Context context = getApplicationContext() == null ? this : getApplicationContext();
            TaobaoBaseIntentService.deliver(context, new String(data, Charset.forName("UTF-8")));
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }
}
