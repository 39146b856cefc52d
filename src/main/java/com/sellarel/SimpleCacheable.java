/*
 * Loads one value per key on demand, caches it, and reloads it once its age passes the timeout;
 * null is treated as a key of its own. getByKey first checks without locking, then checks again
 * under a per-key monitor, so concurrent callers of one expired key run the loader once. The error
 * callback runs only after that monitor is released. A null timeout makes every stored entry stay
 * fresh for good.
 */
package com.sellarel;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class SimpleCacheable<S, T> {
    /**
     * Entry for the null key, kept apart because ConcurrentHashMap rejects null keys; it is
     * written only while holding nullLock.
     */
    private Instance<T> nullValue = null;
    private Object nullLock = new Object();
    private Map<S, Instance<T>> hash = new ConcurrentHashMap<>();
    /**
     * One monitor object per non-null key, added by putIfAbsent and never removed, so every caller
     * of a key synchronizes on the same object.
     */
    private Map<S, Object> lock = new ConcurrentHashMap<>();
    private CustomCallable<S, T> refreshAction;
    private Long timeout;
    private ErrorCallback errorCallback;
    /**
     * When true, a failed load stores an entry whose value is null, and that entry counts as fresh
     * until the timeout passes.
     */
    private boolean cacheOnError;

    public SimpleCacheable(CustomCallable<S, T> refreshAction, Long timeout, ErrorCallback onError, boolean cacheOnError) {
        this.refreshAction = refreshAction;
        this.timeout = timeout;
        this.errorCallback = onError;
        this.cacheOnError = cacheOnError;
    }

    public T getByKey(S key) {
        Instance<T> instance;
        if (key == null)
            instance = nullValue;
        else
            instance = hash.get(key);
        if (isExpired(instance)) {
            if (key != null)
                lock.putIfAbsent(key, new Object());
            Throwable e = null;
            // The second read under the monitor lets a thread that waited for another thread's
            // load reuse that result instead of loading again.
            synchronized (key == null ? nullLock : lock.get(key)) {
                if (key == null) {
                    instance = nullValue;
                } else {
                    instance = hash.get(key);
                }
                if (isExpired(instance)) {
                    instance = new Instance<>();
                    // Stamped before the load, so age counts from when loading began: with timeout
                    // 1000 and a stamp of 5000, the entry expires once the time exceeds 6000.
                    instance.refreshDtm = new Date().getTime();
                    try {
                        instance.instance = this.refreshAction.call(key);
                    } catch (Throwable e1) {
                        e = e1;
                    }
                    if (e == null || cacheOnError)
                        if (key == null) {
                            nullValue = instance;
                        } else {
                            hash.put(key, instance);
                        }
                }
            }
            // The callback runs outside the monitor; with cacheOnError false nothing was stored,
            // so the next call retries the load.
            if (e != null && this.errorCallback != null)
                this.errorCallback.onError(e);
        }
        // After a failed load, instance is the new entry whose value is still null, so null is
        // returned whether or not it was cached.
        return instance != null ? instance.instance : null;
    }

    private boolean isExpired(Instance<T> instance) {
        long time = new Date().getTime();
        // Expired means no entry, or a timeout is set and stamp plus timeout is below now; for
        // example 5000 + 1000 < 6001 is true.
        return instance == null || this.timeout != null && (instance.refreshDtm == null || instance.refreshDtm + this.timeout < time);
    }

    private class Instance<W> {
        public W instance;
        public Long refreshDtm;
    }

    public interface CustomCallable<U, V> {
        V call(U arg) throws Throwable;
    }

    public interface ErrorCallback {
        void onError(Throwable e);
    }
}
