/* Stand-in for the video SDK's publish manager contract (com.taobao.taopai.api.publish): the calls its implementation answers. */
package com.taobao.taopai.api.publish;

import androidx.annotation.NonNull;
import com.taobao.tixel.api.function.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.io.Closeable;

/**
 * Publishes works: a publication is built, its artifacts are uploaded and its state can be
 * followed by id.
 */
public interface PublishManager extends Closeable {

    Single<Publication> publish(@NonNull Consumer<MutablePublication> builder);

    Observable<? extends PublicationStatus> createSimpleJob(@NonNull MutablePublication mutablePublication);

    Observable<PublicationStatus> getPublicationStatusObservable(String id);

    void cancelPublication(@NonNull String id);

    void removePublication(@NonNull String id);

    @Override
    void close();
}
