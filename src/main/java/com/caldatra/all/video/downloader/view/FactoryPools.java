/*
 * Builds object pools that make a new instance from a factory when the wrapped pool is empty and
 * run a resetter on each instance as it goes back. For Poolable objects, acquire clears and
 * release sets the recycled flag on their StateVerifier, so code still holding a released object
 * can find out through throwIfRecycled. List pools clear each list on release, and the other pools
 * use a resetter that does nothing.
 */
package com.caldatra.all.video.downloader.view;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        public final void reset(Object object) {
        }
    };

    public static <T> Pool<List<T>> newListPool() {
        Factory factory = new Factory<List<T>>() {
            public final List<T> create() {
                return new ArrayList();
            }
        };
        Resetter resetter = new Resetter<List<T>>() {
            public final void reset(List<T> list) {
                list.clear();
            }
        };
        // At most 20 released lists are kept, and a release past that returns false without
        // keeping the list. SynchronizedPool allows acquire and release from several threads.
        Pool pool = new SynchronizedPool(20);
        return newFactoryPool(pool, factory, resetter);
    }

    public static <T extends Poolable> Pool<T> newPool(int size, Factory<T> factory) {
        SynchronizedPool pool = new SynchronizedPool(size);
        return withNoOpResetter(pool, factory);
    }

    private static <T extends Poolable> Pool<T> withNoOpResetter(Pool<T> pool, Factory<T> factory) {
        return newFactoryPool(pool, factory, (Resetter) NO_OP_RESETTER);
    }

    private static <T> Pool<T> newFactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    public static <T extends Poolable> Pool<T> newSimplePool(Factory<T> factory) {
        // SimplePool has no locking, unlike the SynchronizedPool used by newPool, and it keeps up
        // to 150 instances.
        SimplePool pool = new SimplePool(150);
        return withNoOpResetter(pool, factory);
    }

    static final class FactoryPool<T> implements Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pool<T> pool;

        FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        public final T acquire() {
            // A null from the wrapped pool means it is empty, so the factory supplies a fresh
            // instance.
            Object instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    new StringBuilder("Created new ").append(instance.getClass());
                }
            }

            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(false);
            }

            return (T) instance;
        }

        public final boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }

            // The resetter runs before the instance is offered back, even when the wrapped pool is
            // full and refuses it.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }
}
