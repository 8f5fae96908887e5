/*
 * Builds a FreshAtModels with one store and two users, writes it with getJsonString, then reads
 * the text both as a plain JSON tree and back into the class with fastjson. The store's isChecked
 * flag is set true before writing, yet it must be absent from the JSON and false after reading.
 * Only user u1 may come back.
 */
package com.taobao.quatavio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "@" mentions travel as JSON through fastjson: written with getJsonString and read back. */
@RunWith(RobolectricTestRunner.class)
public class FreshAtModelsJsonTest {

    @Test
    public void mentionsRoundTripWithoutTheirUiState() {
        FreshAtModels models = new FreshAtModels();
        FreshAtModels.Model store = new FreshAtModels.Model(FreshAtModels.Model.StoreType, "s1", "Shop", null, null);
        store.isChecked = true;
        models.addStore(store);
        models.addUser(new FreshAtModels.Model(FreshAtModels.Model.UserType, null, null, "u1", "Ann"));
        // u2 has an empty name, and after the round trip only u1 remains, so the user list holds
        // one entry.
        models.addUser(new FreshAtModels.Model(FreshAtModels.Model.UserType, null, null, "u2", ""));

        String json = FreshAtModels.getJsonString(models);
        JSONObject tree = JSON.parseObject(json);
        assertEquals(1, tree.getJSONArray("store").size());
        assertFalse(tree.getJSONArray("store").getJSONObject(0).containsKey("isChecked"));

        // Reading back into FreshAtModels works only if the JSON keys, store and user among them,
        // match the properties fastjson sets.
        FreshAtModels back = JSON.parseObject(json, FreshAtModels.class);
        assertEquals("Shop", back.getStore().get(0).getStoreName());
        assertEquals(1, back.getUser().size());
        assertEquals("u1", back.getUser().get(0).getUserId());
        assertFalse(back.getStore().get(0).isChecked);
    }

    @Test
    public void storeMentionsOfDifferentShopsDiffer() {
        // The three-argument constructor takes the type, id and name of a store; two mentions
        // differing in id and name must not be equal.
        FreshAtModels.Model a = new FreshAtModels.Model(FreshAtModels.Model.StoreType, "s1", "Shop A");
        FreshAtModels.Model b = new FreshAtModels.Model(FreshAtModels.Model.StoreType, "s2", "Shop B");
        assertNotEquals(a, b);
    }
}
