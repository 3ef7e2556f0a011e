package com.garvavel.rx;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Scheduler transformers for compose(). Both deliver results on the main thread; they differ in
 * where the subscription, and so the work, runs.
 */
public final class RxUtils {

    /**
     * One daemon thread, so work sent here runs in order and never keeps the process alive.
     */
    private static final Scheduler EXECUTOR = Schedulers.from(Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RxUtils-executor");
        thread.setDaemon(true);
        return thread;
    }));

    private RxUtils() {
    }

    public static <T> Observable.Transformer<T, T> applySchedulersExecutorThread() {
        return observable -> observable.subscribeOn(EXECUTOR).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> applySchedulersMainThread() {
        return observable -> observable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
