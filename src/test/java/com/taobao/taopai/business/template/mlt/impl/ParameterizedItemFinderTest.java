/*
 * Builds MLT producer trees in memory and passes each, with a document, to
 * ParameterizedItemFinder.find, which returns one VideoClip per video producer. Playlist items
 * advance a running position by their length, while every tractor track starts again at zero.
 * Positions and lengths in frames become seconds by dividing by the document's frame rate. The
 * first test leaves frameRate unset and gets 3 s from 75 frames, so a document's default rate is
 * 25. Helpers set only the fields these cases read.
 */
package com.taobao.taopai.business.template.mlt.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.taobao.taopai.business.template.mlt.MLTAttributeSet;
import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * How a video template's producer tree becomes the clips the user fills: playlists lay their
 * items end to end (blanks take time), tractor tracks start together, frames become seconds at the
 * document's frame rate, and clips come out sorted by start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParameterizedItemFinderTest {

    /**
     * The frame count goes into out and in keeps its default, so the length equals out: 50 frames
     * give 2 s at 25 fps.
     */
    private static MLTBasicProducerElement video(String resource, float frames) {
        MLTBasicProducerElement p = new MLTBasicProducerElement();
        p.property = new MLTBasicProducerElement.Property();
        p.property.type = MLTMediaType.video;
        p.property.resource = resource;
        p.out = frames;
        return p;
    }

    /**
     * A blank advances the playlist position by its length but gives no clip.
     */
    private static MLTBlankElement blank(float frames) {
        MLTBlankElement b = new MLTBlankElement();
        b.length = frames;
        return b;
    }

    /**
     * Each clip found in this playlist carries its tag.
     */
    private static MLTPlaylistElement playlist(String tag, MLTProducer... items) {
        MLTPlaylistElement p = new MLTPlaylistElement();
        p.attr = new MLTAttributeSet();
        p.attr.tag = tag;
        p.list = items;
        return p;
    }

    @Test
    public void playlistItemsFollowEachOtherAndTractorTracksStartTogether() {
        MLTDocumentElement doc = new MLTDocumentElement();
        // Relative resources resolve against baseDir, which is why clips[2] expects the absolute
        // path /tpl/b.mp4.
        doc.baseDir = new File("/tpl");
        MLTTractorElement tractor = new MLTTractorElement();
        // Main has a at frame 0, a 25-frame gap after its 50 frames, then b at frame 75; side has
        // c at frame 0.
        tractor.multitrack = new MLTProducer[]{
                playlist("main", video("a.mp4", 50), blank(25), video("b.mp4", 30)),
                playlist("side", video("c.mp4", 10)),
        };

        // The constructor argument is null; it is not needed to find clips.
        VideoClip[] clips = new ParameterizedItemFinder(null).find(doc, tractor);

        // The blank gives no clip, leaving a, c and b; sorted by start, the two clips at 0 come
        // first, with no order asserted between them, and b at 3 s comes last.
        assertEquals(3, clips.length);
        assertEquals(0f, clips[0].defaultInPoint, 1e-6);
        assertEquals(0f, clips[1].defaultInPoint, 1e-6);
        assertEquals(new File("/tpl", "b.mp4").getAbsolutePath(), clips[2].resourceVideo);
        assertEquals(3f, clips[2].defaultInPoint, 1e-6);       // (50 + 25) / 25
        assertEquals(1.2f, clips[2].defaultDuration, 1e-6);    // 30 / 25
        assertEquals("main", clips[2].tag);
        // The clip holds the same playlist object it came from, not a copy.
        assertSame(tractor.multitrack[0], clips[2].targetPlaylist);
    }

    @Test
    public void otherMediaGiveNoClipNorTimeAndTheFrameRateIsTheDocuments() {
        MLTDocumentElement doc = new MLTDocumentElement();
        // With 10 fps, the 20-frame video lasts 2 s.
        doc.frameRate = 10;
        MLTBasicProducerElement image = video("p.jpg", 40);
        // As an image this producer gives no clip, and the in point of 0 below shows that its 40
        // frames do not move the video after it.
        image.property.type = MLTMediaType.image;

        VideoClip[] clips = new ParameterizedItemFinder(null).find(doc, playlist("t", image, video("v.mp4", 20)));

        assertEquals(1, clips.length);
        // only video producers count their length in a playlist
        assertEquals(0f, clips[0].defaultInPoint, 1e-6);
        assertEquals(2f, clips[0].defaultDuration, 1e-6);
    }
}
