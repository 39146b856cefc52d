/*
 * Grants timed try-locks on string keys. The map stores each key's expiry time; lock returns a
 * Lock handle on success, or null when the key is held. lock never retries: on a held key it waits
 * at most until the holder's expiry or an unlock notify, then returns null, so the caller must
 * call again. unlock clears an entry only when the stored expiry still matches the handle's.
 */
package com.sellarel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleLockByKey {
    private Object createLock = new Object();
    private Map<String, Long> cellLock = new ConcurrentHashMap<>();
    private long timeout;

    public SimpleLockByKey(long timeout) {
        this.timeout = timeout;
    }

    public Lock lock(String key) {
        long time = System.currentTimeMillis();
        Lock lock = new Lock();
        lock.key = key;
        // The expiry doubles as the owner's identity, since unlock compares it with the stored
        // value.
        lock.tillDtm = time + this.timeout;
        Long oldTimeValue = cellLock.get(key);
        if (oldTimeValue == null) {
            oldTimeValue = lockSync(lock.key, lock.tillDtm);
            if (oldTimeValue == null)
                return lock;
        }
        // Waits at most until the other holder's deadline, and wakes early when unlock notifies on
        // the same Long. It then drops that entry once it has lapsed.
        if (oldTimeValue - time > 0) {
            synchronized (oldTimeValue) {
                try {
                    oldTimeValue.wait(oldTimeValue - time);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (oldTimeValue - System.currentTimeMillis() <= 0)
                    cellLock.remove(key, oldTimeValue);
            }
        } else if (lockSync(lock.key, lock.tillDtm) == null) {
            // the previous lock has already expired
            return lock;
        }
        // Reached after a wait, or when another thread retook a lapsed entry between the two
        // checks.
        return null;
    }

    private Long lockSync(String key, long tillDtm) {
        Long object;
        synchronized (createLock) {
            object = cellLock.get(key);
            // tillDtm minus timeout is the current time, so a stored expiry before now counts as
            // lapsed. With timeout 500 at now 1000, a stored 999 fails 999 >= 1000 and is
            // overwritten. A null return means the caller now holds the key.
            if (object == null || !(object >= tillDtm - this.timeout)) {
                cellLock.put(key, tillDtm);
                object = null;
            }
        }
        return object;
    }

    public boolean unlock(Lock lock) {
        Long object = cellLock.get(lock.key);
        // Matching the expiry stops a handle whose entry lapsed and was retaken from releasing the
        // new holder's lock.
        if (object != null && object.longValue() == lock.tillDtm) {
            synchronized (object) {
                object.notifyAll();
            }
            return cellLock.remove(lock.key, object);
        }
        return false;
    }

    /**
     * Handle returned by lock; its fields are set only by the enclosing class and are read back by
     * unlock.
     */
    public class Lock {
        private String key;
        private long tillDtm;
    }
}
