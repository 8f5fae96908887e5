package app.network;

import android.content.Context;

/** A {@link ResponseCallback} that gets the parsed answer as an Object (callers cast it). */
public abstract class ApiCallback extends ResponseCallback<Object> {

    public ApiCallback(Context context) {
        super(context);
    }
}
