/*
 * Keeps a single shared registry mapping a caller-chosen tag to the RxJava Disposable of its
 * request, so work can be cancelled by tag. get() creates the instance lazily with double-checked
 * locking, and the volatile field makes the finished object visible to other threads. Adding to a
 * tag that already holds a Disposable disposes the old one before replacing it.
 */
package com.welvatro.kuyouka.net;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArrayMap;

import com.welvatro.kuyouka.impl.RxActionManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Set;

public class RxApiManager implements RxActionManager<Object> {

    private static volatile RxApiManager sInstance;
    private ArrayMap<Object, Disposable> maps = new ArrayMap<>();

    public static RxApiManager get() {
        if (null == sInstance) {
            synchronized (RxApiManager.class) {
                if (null == sInstance) {
                    sInstance = new RxApiManager();
                }
            }
        }
        return sInstance;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private RxApiManager(){
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void add(Object tag, Disposable d) {
        if (maps.get(tag) != null) {
            maps.get(tag).dispose();
        }
        maps.put(tag, d);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void remove(Object tag) {
        // remove, like removeAll, only drops the entry without disposing it; cancel is the call
        // that disposes.
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void removeAll() {
        if (!maps.isEmpty())
            maps.clear();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        if (maps.get(tag) == null) {
            return;
        }

        // An entry whose Disposable is already disposed stays in the map, because removal happens
        // only inside this branch.
        if (!maps.get(tag).isDisposed()) {
            maps.get(tag).dispose();
            maps.remove(tag);
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        Set<Object> set = maps.keySet();
        // cancel() removes entries, so iterate over a copy of the keys
        for (Object key : new ArrayList<>(set)) {
            cancel(key);
        }
    }
}
