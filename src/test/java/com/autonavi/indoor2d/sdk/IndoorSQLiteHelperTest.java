/*
 * Writes shop POIs of one building into the indoor search database and queries them by type and by
 * name. Each test uses a new building ID and first creates that building's cache folder. The first
 * test saves through the static saveFloorToDB and then reads through a new helper. The second
 * opens, creates the table and inserts by hand, with one floor holding a shop that has neither
 * name nor type.
 */
package com.autonavi.indoor2d.sdk;

import static org.junit.Assert.assertEquals;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.AsFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndoorSQLiteHelperTest {

    /**
     * The find ID and source ID are set to the same value.
     */
    private static IndoorFunc shop(String name, String type, String findId) {
        IndoorFunc func = new IndoorFunc();
        func.mStrNameZn = name;
        func.mStrSNDTType = type;
        func.mStrFindID = findId;
        func.mStrSourceID = findId;
        return func;
    }

    @Test
    public void searchesSavedPoisByTypeAndName() {
        // nanoTime makes the ID unique, so runs and tests do not share rows.
        String pid = "B0TEST" + System.nanoTime();
        AsFolders.createDirs(AsFolders.getPublicCacheFolder() + File.separator + pid + "_1_1");

        IndoorBuilding building = new IndoorBuilding(pid);
        building.mStrAutonaviPID = pid;
        IndoorFloor floor = new IndoorFloor();
        floor.setFloorNo(2);
        floor.mIndoorfuncList.add(shop("星巴克", "AM1010", "S1_2_1"));
        floor.mIndoorfuncList.add(shop("电梯厅", "AM1020", "S2_2_1"));
        floor.mIndoorfuncList.add(shop("无类型", "", "S3_2_1"));
        building.getFloorList().add(floor);
        // Saving is static and keyed by the building; the helper made next reads back what it
        // stored.
        IndoorSQLiteHelper.saveFloorToDB(building);

        IndoorSQLiteHelper helper = new IndoorSQLiteHelper(pid);
        // a single type must match exactly
        assertEquals(0, helper.selectBySNDTType("AM10").size());
        // "A|B" matches either type
        List<IndoorSearchResult> both = helper.selectBySNDTType("AM1010|AM1020");
        assertEquals(2, both.size());
        // Results carry the floor number that was set on the floor.
        assertEquals(2, both.get(0).mFloor);
        // a shop without a type is not stored
        assertEquals(0, helper.selectByKeywords("无类型").size());
        // Part of a name is enough for a keyword match.
        assertEquals("S1_2_1", helper.selectByKeywords("星巴").get(0).mFindId);
        // Closes the database so it is not left open for later tests.
        helper.closeDB();
    }

    @Test
    public void aFloorThatFailsToSaveLeavesTheOtherFloorsSearchable() {
        String pid = "B0TEST" + System.nanoTime();
        AsFolders.createDirs(AsFolders.getPublicCacheFolder() + File.separator + pid + "_1_1");

        IndoorBuilding building = new IndoorBuilding(pid);
        building.mStrAutonaviPID = pid;
        IndoorFloor first = new IndoorFloor();
        first.setFloorNo(1);
        // an empty shop: the server gives it neither a name nor a type
        first.mIndoorfuncList.add(shop("", null, "S1_1_1"));
        IndoorFloor second = new IndoorFloor();
        second.setFloorNo(2);
        second.mIndoorfuncList.add(shop("星巴克", "AM1010", "S2_2_1"));
        building.getFloorList().add(first);
        building.getFloorList().add(second);

        IndoorSQLiteHelper helper = new IndoorSQLiteHelper(pid);
        // Opening, creating the table and inserting are done in this order on the same helper.
        helper.openOrCreateDatabase();
        helper.createTable();
        helper.insertSearchData(building);

        List<IndoorSearchResult> found = helper.selectByKeywords("星巴");
        // Only the second floor's shop is found, so the first floor's failure did not stop the
        // rest of the insert.
        assertEquals(1, found.size());
        assertEquals(2, found.get(0).mFloor);
        helper.closeDB();
    }
}
