/*
 * Callbacks for a component's start, and for errors, messages and percentage progress while it
 * loads.
 */
package com.uc.webview.internal.setup.component;

interface ComponentListener {
    
    void onStart2();
    
    interface StateListener {
        
        void onError(int stage, Throwable error);
        
        void onMessage(int what, String message);
        
        void onProgress(int percentage);
    }
}
