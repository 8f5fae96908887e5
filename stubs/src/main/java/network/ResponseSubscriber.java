/* Stand-in for the shop SDK's response subscriber (network.ResponseSubscriber): a ResponseCallback whose answer type comes from typeReference(). See README. */
package network;

import android.content.Context;

import app.network.ResponseCallback;

import com.alibaba.fastjson.TypeReference;

/** Receives the answer of a shop API call as an Object; subclasses name its type in {@link #typeReference}. */
public abstract class ResponseSubscriber extends ResponseCallback<Object> {

    public ResponseSubscriber(Context context) {
        super(context);
    }

    /** The type the answer's JSON is parsed into. */
    public abstract TypeReference typeReference();

    @Override
    public final TypeReference getTypeReference() {
        return typeReference();
    }
}
