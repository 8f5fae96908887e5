/*
 * Drives the beauty panel controller with hand-built items whose type codes pick the tab: 12000,
 * 23000, 11000, 22000 and 55555 for an unknown type. The controller writes into the parameter
 * object from QueenParamHolder.getParam(), and that object is shared by every test here, so one
 * test clears the fields it checks before acting. Notifications are counted through an
 * AtomicInteger passed as the change listener. The last test sets a global app context so tab
 * lists can load, and clears it in a finally block.
 */
package com.melranix.queen.menu.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melranix.queen.menu.model.bean.TabInfo;
import com.melranix.queen.menu.model.bean.TabItemInfo;
import com.melranix.queen.menu.utils.BeautyContextUtils;
import com.melranix.queen.param.QueenParamFactory;
import com.melranix.queen.param.QueenParamHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The beauty panel's controller routes each item to its tab's action and tells the listener after every change. */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelControllerTest {

    /**
     * Fills in only the type, id and name, because those are the fields the controller's routing
     * reads in these tests.
     */
    private static TabItemInfo item(int type, int id, String name) {
        TabItemInfo info = new TabItemInfo();
        info.itemType = type;
        info.itemId = id;
        info.itemName = name;
        return info;
    }

    @Test
    public void faceShapeItemSelectsItsPresetAndNotifies() {
        BeautyPanelController controller = new BeautyPanelController();
        AtomicInteger changes = new AtomicInteger();
        // The method reference turns each listener call into one count, so the final count equals
        // the number of notifications.
        controller.setParamChangeListener(changes::incrementAndGet);

        // The name carries the preset key after an "@" prefix, and that key is what the face shape
        // record is looked up by.
        controller.setItemValue(item(12000, 3, "@" + QueenParamFactory.FaceShapeParams.GRACE), 1);
        assertSame(QueenParamFactory.FaceShapeParams.getRecord(QueenParamFactory.FaceShapeParams.GRACE),
                QueenParamHolder.getParam().faceShape);

        // the close item (itemId -1) selects the "close" preset
        controller.setItemValue(item(12000, -1, "@close"), 0);
        assertSame(QueenParamFactory.FaceShapeParams.getRecord(QueenParamFactory.FaceShapeParams.CLOSE),
                QueenParamHolder.getParam().faceShape);
        // Two setItemValue calls were made, so the count should be 2: one notification per change.
        assertEquals(2, changes.get());
    }

    @Test
    public void faceEffectSliderWritesSavedIntensityOnly() {
        BeautyPanelController controller = new BeautyPanelController();
        // Snapshot the live intensity first, to prove that the slider leaves it alone.
        float live = QueenParamHolder.getParam().faceEffects.intensity;

        // Progress 70 is stored as 70 / 100 = 0.7 in savedIntensity.
        controller.onProgressChanged(item(23000, 1, "@intensity"), 70);

        assertEquals(0.7f, QueenParamHolder.getParam().faceEffects.savedIntensity, 1e-6f);
        assertEquals(live, QueenParamHolder.getParam().faceEffects.intensity, 0f);
        // Reading the item back turns the saved 0.7 into 70 again.
        assertEquals(70, controller.getItemValue(item(23000, 1, "@intensity")));
    }

    @Test
    public void lipstickPreset104TurnsLipstickOnWithItsColour() {
        BeautyPanelController controller = new BeautyPanelController();
        // Reset the shared fields first, so the assertions below can only pass if preset 104 set
        // them itself.
        QueenParamHolder.getParam().basicBeauty.enableFaceBuffingLipstick = false;
        QueenParamHolder.getParam().basicBeauty.faceBuffingLipstickColorParams = 0f;

        controller.setItemValue(item(11000, 104, "@preset"), 1);

        assertTrue(QueenParamHolder.getParam().basicBeauty.enableFaceBuffingLipstick);
        assertEquals(-0.2f, QueenParamHolder.getParam().basicBeauty.faceBuffingLipstickColorParams, 1e-6f);
    }

    @Test
    public void unknownItemTypeChangesNothingButStillNotifies() {
        BeautyPanelController controller = new BeautyPanelController();
        AtomicInteger changes = new AtomicInteger();
        controller.setParamChangeListener(changes::incrementAndGet);

        // Type 55555 matches no tab, so nothing is written, but the listener is still told once.
        controller.setItemValue(item(55555, 1, "@x"), 1);

        assertEquals(1, changes.get());
        // For the unknown type the defaults come back: value 0, visible, and no resources loaded
        // with a null second argument.
        assertEquals(0, controller.getItemValue(item(55555, 1, "@x")));
        assertTrue(controller.isItemVisible(55555));
        assertFalse(controller.loadItemResources(item(55555, 1, "@x"), null));
    }

    @Test
    public void fullHairColourChannelGivesOne() {
        BeautyPanelController controller = new BeautyPanelController();

        // Each channel in the name is FF, which is 255, and 255 / 255 gives 1.
        controller.setItemValue(item(22000, 1, "@hair_FFFFFF"), 1);

        assertEquals(1f, QueenParamHolder.getParam().hair.colorRed, 0f);
        assertEquals(1f, QueenParamHolder.getParam().hair.colorGreen, 0f);
        assertEquals(1f, QueenParamHolder.getParam().hair.colorBlue, 0f);
    }

    @Test
    public void repeatedTabListsMoveDefaultIndexPastCloseItemOnce() {
        // getTabItemList needs the app context. The finally block below resets it to null so later
        // tests do not inherit it.
        BeautyContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        BeautyPanelController controller = new BeautyPanelController();
        TabInfo hair = new TabInfo();
        hair.tabType = 22000;
        TabInfo body = new TabInfo();
        body.tabType = 19000;

        try {
            // Three rounds per tab show that the default index moves past the close item only
            // once, not once per call.
            for (int i = 0; i < 3; i++) {
                controller.getTabItemList(hair);
                controller.getTabItemList(body);
            }
        } finally {
            BeautyContextUtils.setAppContext(null);
        }

        // An index of 1 is the slot right after the close item at 0.
        assertEquals(1, hair.tabDefaultSelectedIndex);
        assertEquals(1, body.tabDefaultSelectedIndex);
    }
}
