/*
 * Presenter lifecycle: attach, detach, toggle activity and synchronize.
 */
package com.garvavel.screens.base;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V myView);
    void onDetach();
    void setActive(boolean active);

    /* Synchronize information */
    void sync();

}
