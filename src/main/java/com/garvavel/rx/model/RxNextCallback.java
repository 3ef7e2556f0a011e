/*
 * Generic callback that handles each next value of type T.
 */
package com.garvavel.rx.model;

public interface RxNextCallback<T> {
    void handle(T next);
}
