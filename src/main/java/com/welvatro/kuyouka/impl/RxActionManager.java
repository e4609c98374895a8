/*
 * Contract for registering, removing and cancelling RxJava Disposables by tag.
 */
package com.welvatro.kuyouka.impl;

import io.reactivex.disposables.Disposable;

public interface RxActionManager<T> {
    void add(T tag, Disposable sub);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();
}
