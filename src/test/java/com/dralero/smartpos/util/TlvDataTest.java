/*
 * Checks TlvData lookups by one- and two-byte tags and long-form lengths, tag positions, and what
 * getIc55 returns.
 */
package com.dralero.smartpos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TlvDataTest {
    // 57 (track 2), then the two-byte tag 9F26, then 50 with a long-form length (81 03).
    private static final String TLV = "5704AABBCCDD" + "9F26021122" + "508103414243";
    /**
     * Forty-two zero characters placed before the data given to the one-argument constructor.
     */
    private static final String PREFIX = "000000000000000000000000000000000000000000";

    @Test
    public void valuesByOneAndTwoByteTagsAndLongFormLength() {
        TlvData data = new TlvData(PREFIX + TLV);
        assertEquals("AABBCCDD", data.getValueByTag("57"));
        assertEquals("1122", data.getValueByTag("9F26"));
        assertEquals("414243", data.getValueByTag("50"));
        // A tag must match the whole tag width.
        assertNull(data.getValueByTag("9F"));
        assertNull(data.getValueByTag("82"));
    }

    @Test
    public void tagIndexAndIc55() {
        TlvData data = new TlvData(TLV, true);
        // The index counts characters: 9F26 begins after the 12 of 5704AABBCCDD.
        assertEquals(12, data.getTagIndex("9F26"));
        assertEquals(-1, data.getTagIndex("9F"));
        // getIc55 returns the data from the 9F26 element onward, leaving out the leading 57
        // element.
        assertEquals("9F26021122508103414243", data.getIc55());
        assertEquals("9F26021122", new TlvData("9F26021122", true).getIc55());
    }

    @Test
    public void shortInputHasNoTags() {
        // With false, the same data that true parses yields no tags.
        TlvData data = new TlvData(TLV, false);
        assertNull(data.getValueByTag("57"));
        assertEquals(-1, data.getTagIndex("57"));
    }
}
