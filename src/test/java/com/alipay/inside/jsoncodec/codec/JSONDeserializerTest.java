/*
 * Feeds JSON text with a target class to JSONDeserializer.deserialize and checks the objects it
 * builds. Order extends Base to show that inherited fields are filled. It mixes a long, a boolean,
 * an enum, a Date, a list of nested beans, a set, a map, an int array and a transient field.
 * Further tests cover top-level scalars and arrays, empty and null input, and malformed text.
 */
package com.alipay.inside.jsoncodec.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** JSON text becomes objects of the asked type: beans (with inherited fields), lists, sets, maps, arrays, enums, dates and simple values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONDeserializerTest {
    enum Level { LOW, HIGH }

    static class Base {
        String id;
    }

    static class Item {
        String name;
        int count;
    }

    static class Order extends Base {
        long total;
        boolean paid;
        Level level;
        Date created;
        List<Item> items;
        Set<String> tags;
        Map<String, Integer> stock;
        int[] codes;
        /**
         * Being transient, this field is expected to stay null even though the input has a note.
         */
        transient String note;
    }

    @Test
    public void beanWithNestedValues() throws Exception {
        // Worked cases: 12345678901 exceeds int range, so total must be read as a long. Tags
        // repeats a, so the set keeps 2 of 3 values. The map value "7" is a string that must
        // become Integer 7, and created 1000 becomes a Date at 1000 ms. The null list element
        // stays null, and extra has no field and must not break the read.
        Order order = (Order) JSONDeserializer.deserialize("{\"id\":\"o1\",\"total\":12345678901,\"paid\":true,"
                + "\"level\":\"HIGH\",\"created\":1000,\"items\":[{\"name\":\"tea\",\"count\":2},null],"
                + "\"tags\":[\"a\",\"a\",\"b\"],\"stock\":{\"tea\":\"7\"},\"codes\":[3,4],\"note\":\"x\",\"extra\":1}",
                Order.class);

        assertEquals("o1", order.id);
        assertEquals(12345678901L, order.total);
        assertTrue(order.paid);
        assertEquals(Level.HIGH, order.level);
        assertEquals(new Date(1000), order.created);
        assertEquals(2, order.items.size());
        assertEquals("tea", order.items.get(0).name);
        assertEquals(2, order.items.get(0).count);
        assertNull(order.items.get(1));
        assertEquals(2, order.tags.size());
        assertEquals(Integer.valueOf(7), order.stock.get("tea"));
        assertArrayEquals(new int[]{3, 4}, order.codes);
        assertNull(order.note);
    }

    @Test
    public void topLevelValuesAndEmptyInput() throws Exception {
        // Surrounding spaces are accepted, and the Integer class selects the boxed result.
        assertEquals(42, JSONDeserializer.deserialize(" 42 ", Integer.class));
        assertArrayEquals(new String[]{"x", "y"}, (String[]) JSONDeserializer.deserialize("[\"x\",\"y\"]", String[].class));
        // Both empty and null text give null instead of an exception.
        assertNull(JSONDeserializer.deserialize("", Order.class));
        assertNull(JSONDeserializer.deserialize(null, Order.class));
    }

    @Test(expected = Exception.class)
    public void malformedObjectThrows() throws Exception {
        // A key with no value must throw; any Exception type satisfies the test.
        JSONDeserializer.deserialize("{\"id\":}", Order.class);
    }
}
