package com.valrenix.push.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCacheTest {

    @Test
    public void storedFileComesBackUntilItExpires() {
        FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        byte[] banner = {1, 2, 3, 4};
        CachedContent stored = new CachedContent(banner, now + 60000);
        stored.getMeta().setNames("/img/banner.png", "banner.png");
        stored.getMeta().version = now + 60000;
        assertTrue(cache.write(stored));

        CacheMeta wanted = new CacheMeta();
        wanted.setNames("/img/banner.png", "banner.png");
        wanted.version = now;
        CachedContent found = new CachedContent();
        cache.fillContent(wanted, found);
        assertArrayEquals(banner, found.getData());

        wanted.version = now + 120000;
        CachedContent expired = new CachedContent();
        cache.fillContent(wanted, expired);
        assertNull(expired.getData());
    }
}
