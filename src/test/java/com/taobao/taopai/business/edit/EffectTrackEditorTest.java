/*
 * Tests of EffectTrackEditor on a fresh document from Sessions. One test builds a track group
 * through repeated insert calls, feeding each returned group into the next call, and checks the
 * final region list. The other ends an effect on a new editor and expects no overlay. A helper
 * renders a group's children as "effect:in-out" pairs in child order.
 */
package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertEquals;

import com.taobao.taopai.business.session.Sessions;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The effect track's rules: a new effect region cuts the regions it covers, and releasing an
 * effect on an editor with no player yet is turned down as "not ready".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectTrackEditorTest {

    @Test
    public void newRegionCutsTheRegionsItCovers() {
        TixelDocument doc = Sessions.newDocument();
        // Effect 1 spans 0–2 with no earlier group (null); effect 2 then spans 3–8 on the group
        // that call returned.
        TrackGroup base = EffectTrackEditor.insert(doc, null, 1, 0, 2);
        base = EffectTrackEditor.insert(doc, base, 2, 3, 8);

        // Effect 3 over 4–6 lies inside effect 2's 3–8, so effect 2 is split into 3–4 and 6–8
        // around it, while effect 1's 0–2 is left as it was.
        TrackGroup updated = EffectTrackEditor.insert(doc, base, 3, 4, 6);

        assertEquals("1:0-2 2:3-4 3:4-6 2:6-8", regions(updated));
    }

    @Test
    public void endingAnEffectBeforeThePlayerIsSetDoesNothing() {
        EffectTrackEditor editor = new EffectTrackEditor();
        editor.endEffect();
        assertEquals(null, editor.getEffectTrackOverlay());
    }

    private static String regions(TrackGroup group) {
        StringBuilder sb = new StringBuilder();
        for (Node n : group.getChildNodes()) {
            EffectTrack t = (EffectTrack) n;
            // In and out points are cast to int, so non-negative fractional points print rounded
            // down; pairs are separated by one space, with no leading space.
            sb.append(sb.length() == 0 ? "" : " ").append(t.getEffect()).append(':')
                    .append((int) t.getInPoint()).append('-').append((int) t.getOutPoint());
        }
        return sb.toString();
    }
}
