/*
 * Round-trips values through three column converters and pins their edge cases. A Date is stored
 * as its epoch milliseconds as a Long, null is stored as 0, and 0 reads back as null. A string
 * array is joined with commas, keeping empty entries, and an empty column reads back as null. A
 * string list is joined the same way, and a null column reads back as an empty list rather than
 * null.
 */
package com.talvetra.framework.storage.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvetra.framework.storage.db.convert.DateConverter;
import com.talvetra.framework.storage.db.convert.StringArrayConverter;
import com.talvetra.framework.storage.db.convert.StringListConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void datesAndStringListsToColumnsAndBack() {
        DateConverter dates = new DateConverter();
        assertEquals(Long.valueOf(1542345354000L), dates.convertToDatabaseValue(new Date(1542345354000L)));
        assertEquals(new Date(1542345354000L), dates.convertToEntityProperty(1542345354000L));
        // Null is stored as 0 and 0 reads back as null, so a Date at epoch millisecond 0 reads
        // back as null as well.
        assertEquals(Long.valueOf(0), dates.convertToDatabaseValue(null));
        assertNull(dates.convertToEntityProperty(0L));

        StringArrayConverter arrays = new StringArrayConverter();
        // The empty third element shows up as ",," and is split back out as "", so empty tokens
        // between commas are kept in both directions.
        assertEquals("a,b,,c", arrays.convertToDatabaseValue(new String[]{"a", "b", "", "c"}));
        assertArrayEquals(new String[]{"a", "b", "", "c"}, arrays.convertToEntityProperty("a,b,,c"));
        assertNull(arrays.convertToEntityProperty(""));

        StringListConverter lists = new StringListConverter();
        assertEquals("x,y", lists.convertToDatabaseValue(Arrays.asList("x", "y")));
        assertEquals(Arrays.asList("x", "y"), lists.convertToEntityProperty("x,y"));
        // A null column gives an empty list here, while the array converter above gives null for
        // an empty column.
        assertTrue(lists.convertToEntityProperty(null).isEmpty());
    }
}
