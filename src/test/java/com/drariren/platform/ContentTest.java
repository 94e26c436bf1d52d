/*
 * Loads a JSON content tree from the assets and checks its lookups. These cover UUID search at any
 * depth, typed getters with an empty-string default, and child counts. Deactivating a child is
 * still seen by a second, fresh load, and the index lookups that count only active children then
 * skip it.
 */
package com.drariren.platform;

import static org.junit.Assert.*;

import com.drariren.platform.data.Content;
import com.drariren.platform.widgets.images.ImageWidget;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Appends a single digit, so only n from 0 to 9 give a valid id; id(4) ends in 0004.
     */
    private static UUID id(int n) {
        return UUID.fromString("00000000-0000-0000-0000-00000000000" + n);
    }

    @Test
    public void treeFromJsonFoundByIdAndActiveIndexWithFlagsKept() throws Exception {
        // Adds content.json from the test resources to the app's assets, where fromFile with
        // Source.Assets reads it.
        Sliders.assets(new File(ContentTest.class.getResource("content.json").toURI()));
        Content root = Content.fromFile("content.json", ImageWidget.Source.Assets);

        assertEquals(id(1), root.getUuid());
        assertEquals("Корень", root.getString("ru"));
        assertEquals(2, root.getInt("type"));
        assertTrue(root.getBool("subscribed"));
        // An unknown key gives an empty string, not null.
        assertEquals("", root.getString("unknown"));
        assertEquals(3, root.getContentSize());
        // id(4) is found from the root, so the search reaches past the direct children.
        assertEquals("Deep", root.getContent(id(4)).getString("en"));
        assertEquals("first.png", root.getContent(id(2)).getString("file"));
        assertNull(root.getContent(UUID.randomUUID()));

        root.getContent(id(2)).activate(false);
        Content again = Content.fromFile("content.json", ImageWidget.Source.Assets);
        // The second load sees the first object's deactivation.
        assertFalse(again.getContent(id(2)).isActive());
        // Of the three children, two stay active; active index 0 is Second, 1 is Third, and 2 is
        // past the end, so null.
        assertEquals(2, again.getContentSize(true));
        assertEquals("Second", again.getContent(0, true).getString("en"));
        assertEquals("Third", again.getContent(1, true).getString("en"));
        assertNull(again.getContent(2, true));
    }
}
