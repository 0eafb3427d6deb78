package com.valrenix.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrenix.cache.CacheEntry;
import com.valrenix.paging.PagerState;
import com.valrenix.text.TextUtils2;
import com.valrenix.xml.parser.XmlNode;
import com.valrenix.xml.parser.XmlParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class SupportRulesTest {

    @Test
    public void xmlPathPicksTheNthMatchingChild() {
        XmlNode doc = new XmlParser().parse("<?xml version=\"1.0\"?>\n<categories>"
                + "<categoryClass name=\"apps\"/><categoryClass name=\"games\"><category>x</category></categoryClass>"
                + "</categories>");
        XmlNode second = doc.findByPath("categories/categoryClass", new int[] {1, 2});
        assertEquals("games", second.attributes.get("name"));
        assertNull(doc.findByPath("categories/categoryClass", new int[] {1, 3}));
    }

    @Test
    public void xmlTagAtTheEndOfInputKeepsItsName() {
        XmlNode doc = new XmlParser().parse("<a>");
        assertEquals("a", doc.findByPath("a", new int[] {1}).name);
    }

    @Test
    public void splitAndParseHelpers() {
        assertArrayEquals(new String[] {"a", "", "b"}, TextUtils2.split(",a,,b,", ','));
        assertNull(TextUtils2.split("", ','));
        assertEquals(0, TextUtils2.parseIntSafe("12x"));
        assertEquals("a\nb\\q", TextUtils2.unescape("a\\nb\\q"));
    }

    @Test
    public void pagingWindowMovesByLimitAndStep() {
        PagerState pager = new PagerState();
        pager.reset();
        pager.setDefaultStep();
        pager.setPageSize(10);
        pager.setTotalCount(23);
        assertEquals("0,10", pager.first().toString());
        assertEquals("10,5", pager.next().toString());
        assertEquals("15,5", pager.next().toString());
        assertEquals(false, pager.isEnd());
        assertEquals("20,5", pager.next().toString());
        assertEquals(true, pager.isEnd());
        assertEquals("10,10", pager.previous().toString());
    }

    @Test
    public void cacheEntryRoundTripsFullAndEmpty() throws Exception {
        for (byte[] data : new byte[][] {{1, 2, 3}, null}) {
            CacheEntry entry = new CacheEntry(data, 7L);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            entry.writeFields(new DataOutputStream(bytes));
            CacheEntry read = new CacheEntry();
            read.readFields(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            assertEquals(7L, read.id);
            assertArrayEquals(data, read.getData());
        }
    }
}
