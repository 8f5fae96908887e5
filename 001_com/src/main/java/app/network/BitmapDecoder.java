/*
 * Decodes a response body's byte stream into a Bitmap with BitmapFactory. A body that isn't a
 * decodable image gives null, which RxJava's map reports as an error.
 */
package app.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.functions.Function;

import okhttp3.ResponseBody;

public final class BitmapDecoder implements Function<ResponseBody, Bitmap> {
    @Override
    public final Bitmap apply(@NonNull ResponseBody responseBody) throws Throwable {
        return BitmapFactory.decodeStream(responseBody.byteStream());
    }
}
