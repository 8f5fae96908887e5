/*
 * Client-side publish manager that binds to ServiceHostService to get the in-process
 * PublishManagerService and forwards publish, cancel and remove calls to it. The binding is
 * wrapped in a cached Single that is subscribed in the constructor, so binding starts at once and
 * every later call reuses the one connected service. The inner Connection registers itself as a
 * client of that service. Job updates and finishes arrive through it and are pushed into
 * per-publication BehaviorSubjects, kept in a map keyed by publication id. close unregisters the
 * client and unbinds.
 */
package com.taobao.taopai.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.tixel.api.function.Consumer;
import com.uploader.export.IUploaderManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;

final public class DefaultPublishManager implements PublishManager {

    private final PublishModuleTracker tracker;

    private final static String TAG = "DefaultPublishManager";

    final private Connection connection;

    /**
     * One subject per publication id, created on first request by getPublicationStatusObservable
     * or publish. Finishing a job completes its subject but leaves it in the map.
     */
    final private HashMap<String, BehaviorSubject<PublicationStatus>> subjects = new HashMap<>();

    final private Single<PublishManagerService> serviceSingle;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DefaultPublishManager(Context context, PublishModuleTracker tracker) {
        this.tracker = tracker;
        connection = new Connection(context);
        // cache() makes Connection.subscribe, and so bindService, run only once; every later
        // subscriber gets the same service or the same error. The empty subscription below starts
        // the bind before any caller needs the service.
        serviceSingle = Single.create(connection)
            .subscribeOn(AndroidSchedulers.mainThread())
            // subscribe now!!!! and connect to service ASAP.
            .cache()
            ;
        // sink, force service connect now....
        serviceSingle.subscribe(result -> {}, exception -> {});
    }

    /**
     * Emits the final status and then completes. Because the subject is a BehaviorSubject, anyone
     * subscribing after completion receives only the completion. A status for an id with no
     * subject is dropped.
     */
    private void doJobFinish(Publication publication, PublicationStatus status)
    {
        String ptId = publication.getId();

        BehaviorSubject<PublicationStatus> subject = subjects.get(ptId);
        if (null != subject) {
            subject.onNext(status);
            subject.onComplete();
        }
    }

    /**
     * BehaviorSubject keeps the latest status, so a late subscriber first sees the most recent
     * update.
     */
    private void doJobUpdate(Publication publication, PublicationStatus status)
    {
        String ptId = publication.getId();
        BehaviorSubject<PublicationStatus> subject = subjects.get(ptId);
        if (null != subject) {
            subject.onNext(status);
        }
    }

    /**
     * Waits for the bound service, then cancels on the main thread. Both the result and any error
     * go to an empty callback, so the caller gets no feedback.
     */
    @Override
    public void cancelPublication(@NonNull String id)
    {
        // single-shot always.
        serviceSingle
            .map(service->{
                return service.cancelPublication(id);
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe((result, exception) -> {
            })
            ;
    }

    @Override
    public void close()
    {
        connection.close();
    }

    /**
     * Does not go through the bound service: the job uses the uploader manager from
     * ServiceHostService and callbacks posted to the main looper. It is not added to subjects or
     * to the service's active jobs, so cancelPublication and getPublicationStatusObservable cannot
     * reach it; disposing the returned Observable cancels it.
     */
    @Override
    public Observable<? extends PublicationStatus> createSimpleJob(@NonNull MutablePublication mutablePublication) {
        IUploaderManager uploaderManager = ServiceHostService.getUploaderManager();
        Handler handler = new Handler(Looper.getMainLooper());
        return PublishManagerService.createJob(uploaderManager, mutablePublication, tracker, handler);
    }

    /**
     * Creates and stores a subject on first request, so a caller can subscribe before any status
     * for that id has arrived.
     */
    @Nullable
    @Override
    public Observable<PublicationStatus> getPublicationStatusObservable(String ptId)
    {
        BehaviorSubject<PublicationStatus> subject = subjects.get(ptId);
        if (null == subject) {
            subject = BehaviorSubject.create();
            subjects.put(ptId, subject);
        }
        return subject;
    }

    /**
     * The map runs on the main thread because the service throws CalledFromWrongThreadException
     * for calls made off its handler's thread.
     */
    @NonNull
    @Override
    public Single<Publication> publish(@NonNull Consumer<MutablePublication> builder) {
        return serviceSingle
                .map(service-> {
                    Publication result = service.publish(builder);
                    String ptId = result.getId();
                    // Registers the subject for the new id so that later updates and finishes from
                    // the service have somewhere to go.
                    getPublicationStatusObservable(ptId);
                    return result;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Same pattern as cancelPublication: it runs on the main thread once connected, and errors are
     * swallowed.
     */
    @Override
    public void removePublication(@NonNull String id)
    {
        serviceSingle
                .map(service -> {
                    service.removePublication(id);
                    return id;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((result, exception) -> {
                });
    }

    /**
     * Acts in three roles: it is the ServiceConnection for bindService, the SingleOnSubscribe that
     * starts binding, and the Client that receives job events.
     */
    private final class Connection implements ServiceConnection, SingleOnSubscribe<PublishManagerService>, PublishManagerService.Client {

        private final Context context;

        /**
         * Null until onServiceConnected, and again after disconnect or close.
         */
        private PublishManagerService service;

        public Connection(Context context)
        {
            this.context = context;
        }

        /**
         * Unregisters from the service first so no more job events arrive, then unbinds.
         * unbindService is called even if the service never connected.
         */
        public void close()
        {
            if (null != service) {
                service.removeClient(this);
                service = null;
            }
            context.unbindService(this);
        }

        @Override
        public void onJobFinish(Publication publication, PublicationStatus status) {
            doJobFinish(publication, status);
        }

        @Override
        public void onJobUpdate(Publication publication, PublicationStatus status) {
            doJobUpdate(publication, status);
        }

        /**
         * Set by subscribe before bindService is called, so it is in place when onServiceConnected
         * fires.
         */
        private SingleEmitter<PublishManagerService> emitter;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "service connected ");
            // The cast relies on the binder being the PublishManagerService object itself, which
            // extends Binder.
            this.service = (PublishManagerService) service;
            this.service.addClient(this);
            emitter.onSuccess(this.service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        /**
         * If bindService returns false, the thrown exception becomes the Single's error; because
         * of cache, that error is replayed to every later caller.
         */
        @Override
        public void subscribe(SingleEmitter<PublishManagerService> emitter) {
            this.emitter = emitter;
            Intent intent = new Intent(context, ServiceHostService.class);
            intent.setAction("com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER");
            if (context.bindService(intent, this, Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_IMPORTANT
                    | Context.BIND_ABOVE_CLIENT | Context.BIND_AUTO_CREATE)) {

            } else {
                throw new RuntimeException("service not connected");
            }
        }
    }

}
