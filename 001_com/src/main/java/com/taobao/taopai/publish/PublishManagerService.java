/*
 * In-process Binder that owns publish jobs. publish builds a MutablePublication through the
 * caller's consumer and wraps it in an UploaderPublication with a random UUID id. It then starts
 * an UploaderPublicationJob and keeps it in activeJobs. The service is the JobCallback of those
 * jobs and passes each update and finish to the registered clients. Clients are held through weak
 * references, so one that is garbage-collected drops out without unregistering. Guarded calls must
 * run on the thread of the Handler created at construction. The static createJob runs a job
 * outside this bookkeeping and reports it through an Observable instead.
 */
package com.taobao.taopai.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CollectionUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.function.Consumer;
import com.uploader.export.IUploaderManager;

import io.reactivex.Observable;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public
class PublishManagerService extends Binder implements Closeable, JobCallback {

    private final static String TAG = "PublishManagerService";

    /**
     * Jobs started by publish, keyed by publication id. Entries are added by publish and
     * removed by removePublication.
     */
    final private HashMap<String, UploaderPublicationJob> activeJobs = new HashMap<>();

    /**
     * Weak references; cleared entries are purged on each addClient and removeClient.
     */
    final private ArrayList<WeakReference<Client>> clients = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the service. It serves both as the thread
     * check in mutationGuard and as the handler on which uploader callbacks are delivered.
     */
    final private Handler handler = new Handler();

    final private IUploaderManager uploaderManager;

    private final PublishModuleTracker tracker;

    public PublishManagerService(Context context, IUploaderManager uploaderManager, PublishModuleTracker tracker)
    {
        this.uploaderManager = uploaderManager;
        this.tracker = tracker;
    }

    /**
     * The id and publication are created once, but each subscription builds and starts a new job
     * for them. Failures do not reach onError: the emitter completes on any terminal state, and
     * the job's state and exception carry the outcome. tracker.onPublishStart is not called here.
     */
    static Observable<? extends PublicationStatus> createJob(IUploaderManager uploaderManager, MutablePublication mutablePublication, PublishModuleTracker tracker, Handler handler)
    {
        String id = createJobId();
        final UploaderPublication publication = new UploaderPublication(id, mutablePublication);
        return Observable.create(emitter ->{
            final JobCallback o = new JobCallback() {
                @Override
                public void onJobUpdate(UploaderPublicationJob job) {
                    emitter.onNext(job);
                }

                @Override
                public void onJobFinish(UploaderPublicationJob job) {
                    tracker.onPublishEnd(job.getPublication(), job);
                    emitter.onComplete();
                }
            };
            final UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, publication);
            job.start(o, handler);
            // Disposing the subscription cancels every artifact upload of this job.
            emitter.setCancellable(job::cancel);
        });
    }

    @NonNull
    private static String createJobId() {
        return UUID.randomUUID().toString();
    }

    private void mutationGuard()
    {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new CalledFromWrongThreadException();
        }
    }

    private void removeStaleClients()
    {
        CollectionUtil.removeAll(clients, client -> null == client.get());
    }

    /**
     * TextUtils.isEmpty rejects both a null and an empty bizScene.
     */
    private static void sanityCheck(UploaderPublication publication)
    throws IllegalArgumentException
    {
        if (TextUtils.isEmpty(publication.getBizScene())) {
            throw new IllegalArgumentException("bizScene not set");
        }
    }

     /**
      * Clients are compared by identity, so registering the same client twice keeps a single
      * entry.
      */
     public void addClient(@NonNull Client client)
    {
        mutationGuard();
        removeStaleClients();
        WeakReference existed = (WeakReference) CollectionUtil.findFirst(clients, it -> it.get() == client);
        if (null == existed) {
            clients.add(new WeakReference<>(client));
        }
    }

    /**
     * Unknown ids are ignored. A cancelled job stays in activeJobs, so findPublication still
     * returns it. Returning the id lets the caller use the call inside a map.
     */
    @NonNull
    public String cancelPublication(@NonNull String id)
    {
        mutationGuard();
        UploaderPublicationJob activeJob = activeJobs.get(id);
        if (null != activeJob) {
            activeJob.cancel();
        }
        return id;
    }

    /**
     * Only performs the thread check; jobs and clients are left as they are.
     */
    public void close()
    {
        mutationGuard();
    }

    /**
     * Returns null for ids never published or already removed; finished jobs remain findable until
     * removed.
     */
    @Nullable
    public Publication findPublication(@NonNull String id)
    {
        mutationGuard();

        UploaderPublicationJob job = activeJobs.get(id);

        if (null != job) {
            return job.getPublication();
        }

        return null;
    }

    /**
     * Iterates over a copy so a client may call removeClient from inside its callback. Finished
     * jobs are not removed from activeJobs here.
     */
    @Override
    public void onJobFinish(UploaderPublicationJob job) {
        tracker.onPublishEnd(job.getPublication(), job);
        for (WeakReference<Client> reference : new ArrayList<>(clients)) {
            Client client = reference.get();
            if (null != client) {
                client.onJobFinish(job.getPublication(), job);
            }
        }
    }

    /**
     * Not thread-guarded; it is reached from uploader callbacks delivered on the handler.
     */
    @Override
    public void onJobUpdate(UploaderPublicationJob job) {
        for (WeakReference<Client> reference : clients) {
            Client client = reference.get();
            if (null != client) {
                client.onJobUpdate(job.getPublication(), job);
            }
        }
    }

    /**
     * The order matters: the builder and sanityCheck run before anything is stored or tracked. An
     * exception from either leaves no entry in activeJobs and no start event.
     */
    public Publication publish(Consumer<MutablePublication> builder) {

        Log.d(TAG, "creating a new publish job");

        mutationGuard();

        // create job and start it.
        MutablePublication mutablePublication = new MutablePublication();
        builder.accept(mutablePublication);
        String id = createJobId();
        UploaderPublication publication = new UploaderPublication(id, mutablePublication);
        sanityCheck(publication);
        UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, publication);
        // The job is stored before start so it can be cancelled or found as soon as uploads begin.
        activeJobs.put(id, job);

        // track
        tracker.onPublishStart(publication);

        job.start(this, handler);

        return publication;
    }

    public void removeClient(@NonNull Client client)
    {
        mutationGuard();
        removeStaleClients();
        CollectionUtil.removeFirst(clients, it -> it.get() == client);
    }

    /**
     * Removal happens even if cancel does not finish the uploads at once. Later callbacks still
     * reach clients, but findPublication returns null.
     */
    public void removePublication(@NonNull String id)
    {
        mutationGuard();
        UploaderPublicationJob activeJob = activeJobs.remove(id);
        // Cancels the job and drops it from activeJobs.
        if (null != activeJob) {
            activeJob.cancel();
        }
    }

    interface Client {

        void onJobFinish(Publication publication, PublicationStatus status);

        void onJobUpdate(Publication publication, PublicationStatus status);
    }
}
