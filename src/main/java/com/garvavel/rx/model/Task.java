/*
 * Bundles an Observable with its onNext and onError handlers so that TaskManager can subscribe to
 * it later. Each setter returns this, so a task can be built in one chained expression. The
 * getters return the stored references as they are, and any field never set stays null.
 */
package com.garvavel.rx.model;

import rx.Observable;
import rx.functions.Action1;

public final class Task<T> {

    private Observable<T> observable;
    private Action1<T> onNext;
    private Action1<Throwable> onError;

    public Task<T> setObservable(Observable<T> observable) {
        this.observable = observable;
        return this;
    }

    public Task<T> setOnNext(Action1<T> onNext) {
        this.onNext = onNext;
        return this;
    }

    public Task<T> setOnError(Action1<Throwable> onError) {
        this.onError = onError;
        return this;
    }

    public Observable<T> getObservable() {
        return this.observable;
    }

    public Action1<T> getOnNext() {
        return this.onNext;
    }

    public Action1<Throwable> getOnError() {
        return this.onError;
    }
}
