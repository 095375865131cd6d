/*
 * Checks that EmojiInfo survives a LoganSquare parse and serialize round trip. The JSON carries an
 * unknown nested field that parsing must skip, and a diversities value of "none" that the
 * assertions expect to read back as null. A null added to keywords before serializing is gone from
 * the parsed copy, while every named field and the order keep their values.
 */
package com.obrara.smileyapplibrary.model.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bluelinelabs.logansquare.LoganSquare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmojiInfoTest {

    @Test
    public void roundTripThroughLoganSquare() throws Exception {
        EmojiInfo emoji = LoganSquare.parse("{\"name\":\"grinning face\",\"shortname\":\":grinning:\","
                + "\"code_points\":\"1f600\",\"category\":\"people\",\"order\":7,\"unknown\":{\"a\":[1]},"
                + "\"keywords\":[\"face\",\"grin\"],\"diversities\":\"none\",\"unicode_version\":\"6.1\"}", EmojiInfo.class);
        assertEquals("grinning face", emoji.name);
        assertEquals(7, emoji.order);
        assertEquals(Arrays.asList("face", "grin"), emoji.keywords);
        assertNull(emoji.diversities);

        emoji.keywords.add(null);
        EmojiInfo copy = LoganSquare.parse(LoganSquare.serialize(emoji), EmojiInfo.class);
        assertEquals(":grinning:", copy.shortname);
        assertEquals("1f600", copy.code_points);
        assertEquals("people", copy.category);
        assertEquals("6.1", copy.unicode_version);
        assertEquals(7, copy.order);
        assertEquals(Arrays.asList("face", "grin"), copy.keywords);
        assertNull(copy.ascii);
    }

    @Test
    public void nonObjectInputGivesNull() throws Exception {
        // A JSON array where an object is expected gives null rather than an exception.
        assertNull(LoganSquare.parse("[1,2]", EmojiInfo.class));
    }
}
