/*
 * Tests DefaultProject's folder handling and its snapshot job. Setting a project directory creates
 * it on disk and derives a "cache" subfolder, and setting null clears both. getSnapshotVideoTrack
 * hands back the same Single while the document's clip stays unchanged, and a new one once the
 * clip changes.
 */
package com.taobao.tixel.nle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The project's folders and the reuse of its joined snapshot video. */
@RunWith(RobolectricTestRunner.class)
public class DefaultProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void projectDirSetsCacheDirAndIsMadeOnDemand() throws Exception {
        DefaultProject project = new DefaultProject(null);
        assertFalse(project.hasProjectDir());

        File dir = new File(tmp.getRoot(), "p1");
        // After this call the directory exists, so setProjectDir creates it.
        project.setProjectDir(dir);
        assertEquals(new File(dir, "cache"), project.getProjectCacheDir());
        assertTrue(project.hasProjectDir());
        assertTrue(dir.isDirectory());

        project.setProjectDir(null);
        // A null project directory leaves no cache directory either.
        assertNull(project.getProjectCacheDir());
    }

    @Test
    public void snapshotJobIsReusedOnlyWhileClipsStayTheSame() {
        DefaultProject project = new DefaultProject(null);
        project.setProjectDir(tmp.getRoot());
        DefaultVideoTrack clip = new DefaultVideoTrack();
        clip.setPath("/sdcard/a.mp4");
        clip.setInPoint(0f);
        clip.setOutPoint(2f);
        // The clip goes straight under the document's root track group.
        project.getDocument().getDocumentElement().appendChild(clip);

        Single<VideoTrack> first = project.getSnapshotVideoTrack();
        // Two calls with no change in between return the very same Single instance.
        assertSame(first, project.getSnapshotVideoTrack());

        // Moving the out point from 2 to 3 changes the clip, so the next call builds a new Single.
        clip.setOutPoint(3f);
        assertNotSame(first, project.getSnapshotVideoTrack());
    }
}
