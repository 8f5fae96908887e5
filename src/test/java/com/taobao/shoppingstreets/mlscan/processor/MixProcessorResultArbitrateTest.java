/*
 * Checks that MixProcessorResultArbitrate, created for album recognition, hands a single appended
 * barcode straight to its listener. The listener lambda stores each result list it receives, and
 * the test reads the text of the first entity in the first list.
 */
package com.taobao.shoppingstreets.mlscan.processor;

import static org.junit.Assert.assertEquals;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.taobao.quatavio.mlscan.utils.RecognitionType;
import com.taobao.shoppingstreets.mlscan.model.ScanActionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A picture picked from the album is analysed once, so the code found in it is reported at once. */
@RunWith(RobolectricTestRunner.class)
public class MixProcessorResultArbitrateTest {

    @Test
    public void anAlbumPictureWithOneCodeReportsIt() {
        // Each element is one list of ScanActionEntity that the arbitrate passed to the listener.
        List<List<ScanActionEntity>> reported = new ArrayList<>();
        MixProcessorResultArbitrate arbitrate = new MixProcessorResultArbitrate(
                (container, bitmap, result) -> reported.add(result), RecognitionType.ALBUM_RECOGNITION_CODE);
        Barcode code = new Barcode(new MjBarcodeSource() {
            @Override
            public String getDisplayValue() {
                return "6901234567892";
            }
        });

        // Container and bitmap are null, so only the code list drives the result.
        arbitrate.appendResult(null, null, Collections.singletonList(code));

        // Exactly one call must have happened right after one append, with no waiting in between.
        assertEquals(1, reported.size());
        assertEquals("6901234567892", reported.get(0).get(0).getText());
    }
}
