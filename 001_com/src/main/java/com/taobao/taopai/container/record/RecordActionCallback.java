package com.taobao.taopai.container.record;

/**
 * Told of an action of the recording page's components: a command name and its argument.
 */
public interface RecordActionCallback {

    void onAction(String command, Object arg);
}
