/*
 * Tests two helpers. SimpleCacheable loads and keeps one value per key through a callable, and
 * SimpleLockByKey hands out one lock per key with a timeout.
 */
package com.sellarel;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SharedHelpersTest {

    @Test
    public void cacheRefreshesOncePerKeyUntilExpiry() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // The counter is shared by every loader in this test, so each load appends the next
        // number. "a" gives a1 and stays a1, "b" gives b2, and the null key is cached like any
        // other key as "null3".
        SimpleCacheable<String, String> cache = new SimpleCacheable<>(k -> k + calls.incrementAndGet(), null, null, false);
        assertEquals("a1", cache.getByKey("a"));
        assertEquals("a1", cache.getByKey("a"));
        assertEquals("b2", cache.getByKey("b"));
        assertEquals("null3", cache.getByKey(null));
        assertEquals("null3", cache.getByKey(null));

        SimpleCacheable<String, String> expiring = new SimpleCacheable<>(k -> k + calls.incrementAndGet(), 1L, null, false);
        assertEquals("c4", expiring.getByKey("c"));
        Thread.sleep(5);
        // The entry has a lifetime of 1 and the test sleeps 5 ms, so the entry has expired and the
        // loader runs again, taking the counter from 4 to 5.
        assertEquals("c5", expiring.getByKey("c"));
    }

    @Test
    public void cacheReportsFailedRefreshAndCachesItOnlyWhenAsked() {
        AtomicInteger calls = new AtomicInteger();
        List<Throwable> errors = new ArrayList<>();
        SimpleCacheable.CustomCallable<String, String> failing = k -> {
            calls.incrementAndGet();
            throw new IllegalStateException("down");
        };
        SimpleCacheable<String, String> retrying = new SimpleCacheable<>(failing, null, errors::add, false);
        assertNull(retrying.getByKey("k"));
        assertNull(retrying.getByKey("k"));
        // With caching of failures off, every call runs the loader again and reports to the error
        // list, so two calls give two loads and two errors.
        assertEquals(2, calls.get());
        assertEquals(2, errors.size());

        SimpleCacheable<String, String> caching = new SimpleCacheable<>(failing, null, errors::add, true);
        assertNull(caching.getByKey("k"));
        assertNull(caching.getByKey("k"));
        // With caching on, only the first call runs the loader and the second returns the cached
        // null. The shared counter therefore moves only from 2 to 3.
        assertEquals(3, calls.get());
    }

    @Test
    public void lockIsHeldPerKeyUntilUnlockOrTimeout() {
        SimpleLockByKey locks = new SimpleLockByKey(200);
        SimpleLockByKey.Lock first = locks.lock("k");
        assertNotNull(first);
        assertNotNull(locks.lock("other"));
        // held: waits up to the holder's deadline, then the caller has to retry
        assertNull(locks.lock("k"));
        // The wait above ran past first's timeout, so the key is free again and a new lock is
        // granted.
        SimpleLockByKey.Lock second = locks.lock("k");
        assertNotNull(second);
        assertFalse(locks.unlock(first));
        assertTrue(locks.unlock(second));
        assertNotNull(locks.lock("k"));
    }
}
