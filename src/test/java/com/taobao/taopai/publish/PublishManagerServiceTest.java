/*
 * Each test builds a fresh service over the application context, the uploader from
 * UploaderCreator.a() and the publish tracker. UploaderCreator.tasks() is read before publishing
 * and indexed from that count, so tasks from earlier tests do not matter. publish takes a lambda
 * that fills in the publication. The job ends through the main looper, so clients hear its end
 * only after the looper is idled.
 */
package com.taobao.taopai.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish manager behind the service host: a publication needs its scene, its files go to the
 * uploader, and its clients hear the job end (failed: there is no upload server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublishManagerServiceTest {

    /**
     * Builds a new service for each test, so no publications or clients carry over between tests.
     */
    private PublishManagerService newService() {
        return new PublishManagerService(RuntimeEnvironment.getApplication(), UploaderCreator.a(), PublishModuleTracker.TRACKER);
    }

    @Test
    public void publicationUploadsItsFileAndClientHearsTheFailedEnd() {
        PublishManagerService service = newService();
        final List<PublicationStatus> finished = new ArrayList<>();
        PublishManagerService.Client client = new PublishManagerService.Client() {
            @Override
            public void onJobFinish(Publication publication, PublicationStatus status) {
                finished.add(status);
            }

            @Override
            public void onJobUpdate(Publication publication, PublicationStatus status) {
            }
        };
        service.addClient(client);
        int before = UploaderCreator.tasks().size();

        // The lambda sets the scene, then adds one file artifact with its path, biz type and file
        // type. The new upload task must carry this same path.
        Publication publication = service.publish(p -> p.setBizScene("guangguang").addFileArtifact()
                .setFilePath("/sdcard/v.mp4").setBizType("video-biz").setFileType("video"));

        assertSame(publication, service.findPublication(publication.getId()));
        List<IUploaderTask> tasks = UploaderCreator.tasks();
        assertEquals(before + 1, tasks.size());
        assertEquals("/sdcard/v.mp4", tasks.get(before).getFilePath());

        // The job's end is delivered through the main looper, so onJobFinish is heard only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, finished.size());
        // The status handed to the client is cast to UploaderPublicationJob, so the job itself is
        // passed as the status. Its state reads -1 for this failed end.
        assertEquals(-1, ((UploaderPublicationJob) finished.get(0)).getState());
    }

    @Test
    public void publicationWithoutSceneIsRefusedAndNotKept() {
        PublishManagerService service = newService();
        int before = UploaderCreator.tasks().size();

        try {
            // Without setBizScene, publish throws IllegalArgumentException before any upload task
            // is made. fail() is reached only if it does not throw.
            service.publish(p -> p.addFileArtifact().setFilePath("/sdcard/v.mp4"));
            fail();
        } catch (IllegalArgumentException expected) {
        }

        assertEquals(before, UploaderCreator.tasks().size());
        // Looking up an arbitrary id returns null, and the task count above is unchanged.
        assertNull(service.findPublication("any"));
    }

    @Test
    public void clientThatLeavesWhenTheJobEndsDoesNotStopTheOthersHearingIt() {
        PublishManagerService service = newService();
        final List<PublicationStatus> finished = new ArrayList<>();
        // This client removes itself from inside onJobFinish, while the service is still telling
        // clients the job has ended. The other client must still hear the finish exactly once.
        service.addClient(new PublishManagerService.Client() {
            @Override
            public void onJobFinish(Publication publication, PublicationStatus status) {
                // as a manager closed on the finished status does
                service.removeClient(this);
            }

            @Override
            public void onJobUpdate(Publication publication, PublicationStatus status) {
            }
        });
        PublishManagerService.Client other = new PublishManagerService.Client() {
            @Override
            public void onJobFinish(Publication publication, PublicationStatus status) {
                finished.add(status);
            }

            @Override
            public void onJobUpdate(Publication publication, PublicationStatus status) {
            }
        };
        service.addClient(other);

        service.publish(p -> p.setBizScene("guangguang").addFileArtifact()
                .setFilePath("/sdcard/v.mp4").setBizType("video-biz").setFileType("video"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, finished.size());
    }

    @Test
    public void removedPublicationIsNoLongerFound() {
        PublishManagerService service = newService();
        Publication publication = service.publish(p -> p.setBizScene("guangguang").addFileArtifact()
                .setFilePath("/sdcard/v.mp4").setBizType("video-biz").setFileType("video"));
        assertSame(publication, service.findPublication(publication.getId()));

        // Removes by the id that getId returned. After this, looking up that same id returns null.
        service.removePublication(publication.getId());

        assertNull(service.findPublication(publication.getId()));
    }
}
