/*
 * Runs the uploads of every artifact of one publication and serves as the PublicationStatus passed
 * to callbacks. start gives each artifact's task to the uploader, with its UploaderArtifactJob as
 * listener, and those listeners call back here. Intermediate events set the state to running and
 * forward an update. A terminal artifact event forwards an update, recomputes the state from all
 * artifacts, and calls onJobFinish once the merged state is terminal.
 */
package com.taobao.taopai.publish;

import android.os.Handler;

import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.uploader.export.IUploaderManager;

import io.reactivex.functions.Cancellable;

import java.util.Arrays;
import java.util.List;

class UploaderPublicationJob implements PublicationStatus, Cancellable {

    private static final String TAG = "UploaderPublicationJob";

    private final UploaderPublication publication;

    private final List<UploaderArtifactJob> artifactJobs;

    private final IUploaderManager uploaderManager;

    /**
     * Stays 0 until the first artifact event; set to 2 by any intermediate event and to the merged
     * value by terminal ones.
     */
    private int state = 0;

    /**
     * Set once by start; a second start throws IllegalStateException.
     */
    private JobCallback callback;

    public UploaderPublicationJob(IUploaderManager uploaderManager, UploaderPublication publication) {
        this.uploaderManager = uploaderManager;
        this.publication = publication;

        List<UploaderTask> artifacts = publication.getArtifacts();
        UploaderArtifactJob[] artifactJobs = new UploaderArtifactJob[artifacts.size()];
        for (int i = 0; i < artifactJobs.length; ++i) {
            artifactJobs[i] = new UploaderArtifactJob(i, artifacts.get(i), this);
        }

        this.artifactJobs = Arrays.asList(artifactJobs);

    }

    /**
     * Derives the overall job state from the states of the artifact jobs.
     */
    @JobState
    private int getMergedJobState()
    {

        // Counts the artifacts in each state; values outside the known codes are not counted.
        int cPending = 0, cSucceeded = 0, cFailed = 0, cAborted = 0, cPaused = 0, cActive = 0;
        for (UploaderArtifactJob job : artifactJobs) {
            @JobState int state = job.getState();
            switch(state) {
                case -1 : {
                    cFailed++;
                } break;
                case -2: {
                    cAborted++;
                } break;
                case 2: {
                    cActive++;
                } break;
                case 3: {
                    cPaused++;
                } break;
                case 1: {
                    cSucceeded++;
                } break;
                case 0: {
                    cPending++;
                } break;
                default: {
                }
            }
        }

        // no artifact is pending or running any more
        if (cActive + cPaused + cPending == 0) {
            // Priority is aborted, then failed, then succeeded. For example, artifacts in states
            // 1, -1 and -2 give -2, while 1, 1 and -1 give -1. An empty artifact list has all
            // counts at zero and yields 1.
            if (cAborted > 0) {
                // one of the artifacts is aborted
                return -2;
            }

            if (cFailed > 0) {
                return -1;
            }

            // all succeeded
            return 1;
        }

        // 0 only if every artifact still waits. For example, one succeeded and two pending gives
        // 2.
        if (cPending == artifactJobs.size()) {
            return 0;
        }

        // otherwise, job runs.
        return 2;
    }

    @Override
    public void cancel()
    {
        // Asks the uploader to cancel every task, including finished ones. Outcomes come back
        // through each artifact's onCancel.
        for (UploaderArtifactJob job : artifactJobs) {
            uploaderManager.cancelAsync(job.getArtifact());
        }
    }

    @Override
    public List<UploaderArtifactJob> getArtifacts()
    {
        return artifactJobs;
    }

    /**
     * Returns the exception of the lowest-index failed artifact, or null if none failed.
     */
    @Override
    public PublicationException getException()
    {
        for (UploaderArtifactJob job : artifactJobs) {
            PublicationException exception = job.getException();
            if (null != exception) {
                return exception;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        return publication.getId();
    }

    public UploaderPublication getPublication() {
        return publication;
    }

    @JobState
    @Override
    public int getState() {
        return state;
    }

    /**
     * check aggregated state
     */
    void onArtifactJobFinish(UploaderArtifactJob job) {
        // The update goes out before the state is recomputed, so listeners see the previous state;
        // the finish callback then carries the merged terminal state.
        callback.onJobUpdate(this);

        int postState = getMergedJobState();

        this.state = postState;

        if (isFinished(this.state)) {
            callback.onJobFinish(this);
        }
    }

    void onArtifactJobUpdate(UploaderArtifactJob job)
    {
        // Forced to running for every intermediate event, including wait and pause.
        this.state = 2;
        this.callback.onJobUpdate(this);
    }

    public void start(JobCallback callback, Handler handler) {
        if (null != this.callback) {
            throw new IllegalStateException();
        }

        this.callback = callback;

        for (UploaderArtifactJob job : artifactJobs) {
            // The handler is given to the uploader so listener callbacks arrive on its thread.
            uploaderManager.uploadAsync(job.getArtifact(), job, handler);
        }
    }

    /**
     * Only failed, cancelled and succeeded count as finished.
     */
    public static boolean isFinished(@JobState  int state)
    {
        switch (state) {
            case -2:
            case -1:
            case 1: {
               return true;
            }
            default: {
                return false;
            }
        }
    }
}
