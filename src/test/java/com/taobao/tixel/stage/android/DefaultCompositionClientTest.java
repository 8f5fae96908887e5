/*
 * Tests that DefaultCompositionClient hands a document's view box to its composition as edges. A
 * composition subclass records the snapshot's viewBox when content changes, and a document
 * subclass returns a fixed box. The client is notified, the main looper is idled and the recorded
 * edges are compared.
 */
package com.taobao.tixel.stage.android;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The composition gets the document's view box as its edges: left, top, right, bottom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultCompositionClientTest {

    @Test
    public void aViewBoxAwayFromTheOriginReachesTheCompositionAsItsEdges() {
        // A one-element array gives the anonymous class a slot it can write the result into.
        final int[][] seen = new int[1][];
        AbstractConfiguredComposition composition = new AbstractConfiguredComposition(new Handler(Looper.getMainLooper())) {
            @Override
            public void onContentChanged(DocumentSnapshot snapshot, int changeFlags) {
                // A copy is kept so later changes to the snapshot's array cannot alter the value
                // under test.
                seen[0] = snapshot.viewBox.clone();
            }

            @Override
            public <T extends Layer> T getLayer(Class<T> type) {
                return null;
            }
        };
        // view box [minX, minY, width, height]
        DefaultTixelDocument document = new DefaultTixelDocument(null) {
            @Override
            public int[] getViewBox() {
                return new int[]{100, 50, 720, 1280};
            }
        };
        // The client is built with a null argument, and the composition is set separately.
        DefaultCompositionClient client = new DefaultCompositionClient(null);
        client.setComposition(composition);

        client.notifyContentChanged(document, 0x400);
        // The composition runs on a main-looper Handler, so the looper is idled before the value
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // right = 100 + 720 = 820 and bottom = 50 + 1280 = 1330, while left and top stay 100 and
        // 50.
        assertArrayEquals(new int[]{100, 50, 820, 1330}, seen[0]);
    }
}
