/*
 * Tests the child lists of DefaultTrackGroup using DefaultVideoTrack nodes. The cases are
 * replacing a middle child, appending a child that already has another parent, and removing the
 * last child. Each case checks the list length and order as well as the parent and sibling links
 * on the moved node and on its neighbours.
 */
package com.taobao.tixel.dom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timeline's child lists: the links stay right when children move. */
@RunWith(RobolectricTestRunner.class)
public class DefaultNodeTest {

    @Test
    public void replaceChildKeepsPlaceAndDetachesOld() {
        DefaultTrackGroup group = new DefaultTrackGroup();
        DefaultVideoTrack a = new DefaultVideoTrack();
        DefaultVideoTrack b = new DefaultVideoTrack();
        DefaultVideoTrack c = new DefaultVideoTrack();
        DefaultVideoTrack d = new DefaultVideoTrack();
        group.appendChild(a);
        group.appendChild(b);
        group.appendChild(c);

        // replaceChild takes the new node first and returns the node it replaced.
        assertSame(b, group.replaceChild(d, b));

        assertEquals(3, group.getChildNodes().getLength());
        assertSame(a, group.item(0));
        assertSame(d, group.item(1));
        assertSame(c, group.item(2));
        // Both neighbours now link to d in place of b.
        assertSame(d, a.getNextSibling());
        assertSame(d, c.getPreviousSibling());
        // The replaced node loses its parent and its sibling link.
        assertNull(b.getParentNode());
        assertNull(b.getNextSibling());
    }

    @Test
    public void appendMovesChildOutOfItsOldParent() {
        DefaultTrackGroup first = new DefaultTrackGroup();
        DefaultTrackGroup second = new DefaultTrackGroup();
        DefaultVideoTrack a = new DefaultVideoTrack();
        DefaultVideoTrack b = new DefaultVideoTrack();
        first.appendChild(a);
        first.appendChild(b);

        // Appending a child that already has a parent takes it out of that parent first; no
        // removeChild call is needed.
        second.appendChild(a);

        assertEquals(1, first.getChildNodes().getLength());
        assertSame(b, first.getFirstChild());
        // b becomes the first child, so its previous link is cleared.
        assertNull(b.getPreviousSibling());
        assertSame(second, a.getParentNode());
    }

    @Test
    public void removingLastChildMovesLastToPrevious() {
        DefaultTrackGroup group = new DefaultTrackGroup();
        DefaultVideoTrack a = new DefaultVideoTrack();
        DefaultVideoTrack b = new DefaultVideoTrack();
        group.appendChild(a);
        group.appendChild(b);

        group.removeChild(b);

        // The last-child pointer moves back to a, and a's next link is cleared.
        assertSame(a, group.getLastChild());
        assertNull(a.getNextSibling());
        assertEquals(1, group.getChildNodes().getLength());
    }
}
