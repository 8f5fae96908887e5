/*
 * An IntentService that declares no binding and takes no action on the intents it receives.
 */
package com.taobao.quatavio.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

public class ForeService extends IntentService {

    public ForeService(String name) {
        super(name);
    }
    
    public ForeService(){
        // The no-argument constructor names the worker thread "ForeService".
        super("ForeService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
    }

}
