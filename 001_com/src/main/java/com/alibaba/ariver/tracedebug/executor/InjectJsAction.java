/*
 * Callback that receives a JS string and returns a string in its place.
 */
package com.alibaba.ariver.tracedebug.executor;

public interface InjectJsAction {
    public String onInject(String js);
}
