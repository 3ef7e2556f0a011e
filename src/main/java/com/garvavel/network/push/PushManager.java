package com.garvavel.network.push;

import com.garvavel.rx.RxEventBus;
import com.garvavel.rx.model.PushListener;
import com.garvavel.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Hands the push events posted on the event bus to the registered listeners (the attached
 * presenters), on the main thread. Made at application start, so no event is missed.
 */
public final class PushManager {

    private static PushManager instance;

    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();

    private PushManager() {
        RxEventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyListeners, e -> LogUtils.e("Push event delivery failed: " + e.getMessage()));
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void addListener(PushListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(Object event) {
        for (PushListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
