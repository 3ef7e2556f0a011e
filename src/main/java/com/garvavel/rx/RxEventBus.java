/*
 * Keeps one lazily created bus for the whole process. post feeds a serialized publish subject, and
 * toObservable hands out that same subject, so a subscriber sees only the events posted after it
 * subscribes.
 */
package com.garvavel.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Application-wide event bus: whatever is posted reaches every current subscriber.
 */
public final class RxEventBus {

    private static RxEventBus instance;

    /**
     * Serialized, so posts made from several threads reach subscribers one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxEventBus() {
    }

    public static synchronized RxEventBus getInstance() {
        if (instance == null) {
            instance = new RxEventBus();
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
