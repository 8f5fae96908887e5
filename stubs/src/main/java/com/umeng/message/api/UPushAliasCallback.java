/* Stand-in for the Umeng push SDK (com.umeng.message.*): registers nothing and receives nothing; a test hands a message to PushAgent.deliver or PushAgent.click, which reach the app's handlers as the SDK would. */
package com.umeng.message.api;

/** Hears how an alias change ended. */
public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
