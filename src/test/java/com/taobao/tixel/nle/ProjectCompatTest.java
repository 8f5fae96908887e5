/*
 * Tests ProjectCompat's search for the active track by shard mask. Groups and filter tracks under
 * the document root each carry a mask, and the search takes a mask to match. A track is found only
 * when its own group also matches the requested mask.
 */
package com.taobao.tixel.nle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.tixel.dom.nle.impl.DefaultFilterTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shard mask rule of the track search that the editors rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCompatTest {

    @Test
    public void activeTrackSearchSkipsGroupsOfOtherShards() {
        DefaultTixelDocument doc = new DefaultTixelDocument(null);
        TrackGroup root = doc.getDocumentElement();

        DefaultTrackGroup recorderGroup = new DefaultTrackGroup();
        // Group and filter both carry mask 1, while the editor pair below carries mask 2.
        recorderGroup.setShardMask(1);
        DefaultFilterTrack recorderFilter = new DefaultFilterTrack();
        recorderFilter.setShardMask(1);
        recorderGroup.appendChild(recorderFilter);

        DefaultTrackGroup editorGroup = new DefaultTrackGroup();
        editorGroup.setShardMask(2);
        DefaultFilterTrack editorFilter = new DefaultFilterTrack();
        editorFilter.setShardMask(2);
        editorGroup.appendChild(editorFilter);

        root.appendChild(recorderGroup);
        root.appendChild(editorGroup);

        // Each mask finds the filter in its own group. Mask 4 matches neither group, so the result
        // is null.
        assertSame(editorFilter, ProjectCompat.getActiveFilter(doc, 2));
        assertSame(recorderFilter, ProjectCompat.getActiveFilter(doc, 1));
        assertNull(ProjectCompat.getActiveFilter(doc, 4));
    }

    @Test
    public void trackInMatchingShardUnderOtherShardGroupIsNotFound() {
        DefaultTixelDocument doc = new DefaultTixelDocument(null);
        DefaultTrackGroup group = new DefaultTrackGroup();
        group.setShardMask(1);
        DefaultFilterTrack filter = new DefaultFilterTrack();
        // Here the group has mask 1 but its filter has mask 2.
        filter.setShardMask(2);
        group.appendChild(filter);
        doc.getDocumentElement().appendChild(group);

        // The search for mask 2 does not look inside the mask-1 group, so the filter is not found
        // even though its own mask matches.
        FilterTrack found = ProjectCompat.findActiveTrackByType(doc.getDocumentElement(), FilterTrack.class, 2);
        assertNull(found);
    }
}
