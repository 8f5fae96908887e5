/* Stand-in for the shop SDK's typed JSON callback (network.JsonCallback): a ResponseCallback that gets the parsed answer as T. See README. */
package network;

import android.content.Context;

import app.network.ResponseCallback;

/** Receives the answer of a shop API call parsed into T (the type of {@link #getTypeReference}). */
public abstract class JsonCallback<T> extends ResponseCallback<T> {

    public JsonCallback(Context context) {
        super(context);
    }
}
