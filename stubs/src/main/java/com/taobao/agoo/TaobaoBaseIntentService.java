/* Stand-in for the Agoo push SDK (org.android.agoo.*, com.taobao.agoo.*): registers nothing and receives nothing unless a test hands a message to TaobaoBaseIntentService.deliver (or ACCSManager.deliver for an agoo service id), which reaches the app's TaobaoBaseIntentService as the SDK would. */
package com.taobao.agoo;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's Agoo receive service. The SDK starts it with an intent whose "command"
 * extra is "message" (the message in "body"), "registration" or "unregistered" (the token in
 * "token") or "error" (the reason in "error"); {@link #onHandleIntent} calls the matching method.
 */
public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String COMMAND_MESSAGE = "message";
    public static final String COMMAND_REGISTRATION = "registration";
    public static final String COMMAND_UNREGISTERED = "unregistered";
    public static final String COMMAND_ERROR = "error";

    protected TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String error);

    protected abstract void onRegistered(Context context, String token);

    protected abstract void onUnregistered(Context context, String token);

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if (COMMAND_MESSAGE.equals(command)) {
            onMessage(this, intent);
        } else if (COMMAND_REGISTRATION.equals(command)) {
            onRegistered(this, intent.getStringExtra("token"));
        } else if (COMMAND_UNREGISTERED.equals(command)) {
            onUnregistered(this, intent.getStringExtra("token"));
        } else if (COMMAND_ERROR.equals(command)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    /**
     * Hands a message body to the app's receive service as if it had arrived (for tests): starts
     * the service named by {@link TaobaoRegister#getAgooMsgReceiveService} and returns the intent.
     */
    public static Intent deliver(Context context, String body) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), TaobaoRegister.getAgooMsgReceiveService(context)));
        intent.putExtra("command", COMMAND_MESSAGE);
        intent.putExtra("body", body);
        context.startService(intent);
        return intent;
    }
}
